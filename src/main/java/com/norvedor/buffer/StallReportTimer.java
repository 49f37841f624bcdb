package com.norvedor.buffer;

import android.os.CountDownTimer;

import com.ralverix.externInterfaces.network.VideoTestManager;

class StallReportTimer extends CountDownTimer {

        final PlaybackBufferMonitor owner;

        StallReportTimer(PlaybackBufferMonitor monitor, long startTime, long countDownInterval) {
            super(startTime, countDownInterval);
            this.owner=monitor;
        }

        @Override
        public void onFinish() {
            // Same check as the 8 s timer. Because reported is set before sending, at most one of
            // the two timers sends event 4 for this monitor.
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
