/*
 * Timer task that samples the app's received bytes and posts throughput computed over a sliding
 * window of samples; once the recorder's static testing flag is set it stops the timers instead.
 */
package com.ralverix.uistatesImpl;

import android.net.TrafficStats;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.TimerTask;

class TrafficSampleTask2 extends TimerTask {
    final LinkedList samples;
    final VideoSpeedRecorder owner;

    TrafficSampleTask2(VideoSpeedRecorder owner, LinkedList list) {
        this.owner = owner;
        this.samples = list;
    }

    public void run() {
        if (VideoSpeedRecorder.testing) {
            this.owner.stopTimers();
            return;
        }
        this.owner.retryCount++;
        this.samples.add(Long.valueOf(TrafficStats.getUidRxBytes(this.owner.uid)));
        // The eleventh entry fills the window; polling the oldest keeps ten after each
        // computation.
        if (this.samples.size() > 10) {
            // Bytes received over the last ten samples, converted to megabits
            double d = (double) (((Long) this.samples.getLast()).longValue() - ((Long) this.samples.poll()).longValue());
            Double.isNaN(d);
            // Rounding mode 4 is half-up to two places, so 2,500,000 bytes over the window give
            // 20.00.
            double mbps = new BigDecimal(((d * 8.0d) / 1000.0d) / 1000.0d).setScale(2, 4).doubleValue();
            this.owner.handler.post(new ThroughputUpdater(this, mbps));
        }
    }
}
