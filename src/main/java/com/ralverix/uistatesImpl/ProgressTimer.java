/*
 * Advances the ping dial's progress on a countdown timer. Each tick posts code 1 and then adds 2
 * while progress is below 96, and onFinish adds one more step below 98. So progress stops at 96 or
 * 98 unless a result sets it to 100.
 */
package com.ralverix.uistatesImpl;

import android.os.CountDownTimer;

class ProgressTimer extends CountDownTimer {
    final PingStateImpl owner;

    ProgressTimer(PingStateImpl pingStateImpl, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = pingStateImpl;
    }

    public void onFinish() {
        if (owner.progress < 98) {
            owner.handler.sendEmptyMessage(1);
            owner.progress = (2 + owner.progress);
        }
    }

    public void onTick(long millisUntilFinished) {
        if (owner.progress < 96) {
            owner.handler.sendEmptyMessage(1);
            owner.progress = (2 + owner.progress);
        }
    }
}
