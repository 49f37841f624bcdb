/*
 * Updates the splash skip label with the whole seconds left.
 */
package com.taldevio.new_ui;

import android.os.CountDownTimer;

import mlab.android.speedvideo.pro.R;

class SkipCountdownTimer extends CountDownTimer {
    final SplashActivity activity;

    public SkipCountdownTimer(SplashActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // The label ends on the same "0s" form the ticks use.
        activity.skipCountDownView.setText(activity.getString(R.string.skip) + " 0s");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division rounds down: 2999 ms shows "2s", and anything under 1000 ms shows "0s".
        activity.skipCountDownView.setText(activity.getString(R.string.skip) + " " + millisUntilFinished / 1000 + "s");

    }
}
