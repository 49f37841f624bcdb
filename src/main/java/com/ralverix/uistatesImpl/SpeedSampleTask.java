/*
 * Timer task that advances the owner's progress and posts it to the owner's handler; once the
 * recorder's static testing flag is set it stops the timers instead.
 */
package com.ralverix.uistatesImpl;

import java.util.TimerTask;

class SpeedSampleTask extends TimerTask {
    final VideoSpeedRecorder owner;

    SpeedSampleTask(VideoSpeedRecorder owner) {
        this.owner = owner;
    }

    public void run() {
        if (VideoSpeedRecorder.testing) {
            this.owner.stopTimers();
            return;
        }
        this.owner.downloadCount++;
        // Integer math makes this twice downloadCount, so 30 ticks give 60 and 50 ticks reach 100.
        double percent = (double) (((this.owner.downloadCount * 200) * 100) / 10000);
        // Capped at 100, but sampleCount wins when larger, so with percent 40 and sampleCount 55
        // the shown value is 55.
        double displayPercent = Math.max(percent > 100.0d ? 100.0d : percent, (double) this.owner.sampleCount);
        this.owner.handler.post(new ProgressUpdater(this, displayPercent));
    }
}
