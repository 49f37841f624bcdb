/*
 * One-shot countdown that, when it expires, reports an ongoing stall through VideoTestManager
 * using the owning PlaybackBufferMonitor's shared eventRecord, isBuffering and reported fields;
 * PlaybackBufferMonitor starts it with an 8000 ms delay.
 */
package com.norvedor.buffer;

import android.os.CountDownTimer;

import com.ralverix.externInterfaces.network.VideoTestManager;

class BufferReportTimer extends CountDownTimer {

        final PlaybackBufferMonitor owner;

        BufferReportTimer(PlaybackBufferMonitor monitor, long startTime, long countDownInterval) {
            super(startTime, countDownInterval);
            this.owner=monitor;
        }

        @Override
        public void onFinish() {
            // Reports only while a rebuffer is still open and nothing has been reported yet;
            // setting reported first means this timer and StallReportTimer cannot both send the
            // event.
            if (!this.owner.isBuffering || this.owner.reported) {
                return;
            }
            this.owner.reported = true;
            this.owner.eventRecord.setEventType(4);
            this.owner.eventRecord.setTimestamp("" + System.currentTimeMillis());
            this.owner.eventRecord.setEventId("" + 4);
            VideoTestManager.getInstance().setQoeMeter(this.owner.eventRecord);
            VideoTestManager.getInstance().performAction(4);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
}
