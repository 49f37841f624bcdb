/*
 * The first touch stops the splash countdown: it sets the shared flag, replaces the countdown text
 * with the skip label and cancels the timer if one exists. Later touches only pass the flag check
 * and change nothing.
 */
package com.taldevio.new_ui;

import android.view.MotionEvent;
import android.view.View;

import mlab.android.speedvideo.pro.R;

class SplashTouchListener implements android.view.View.OnTouchListener {
    final SplashActivity activity;

    SplashTouchListener(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 停止倒计时
        if (!activity.permissionsRequested) {
            activity.permissionsRequested = true;
            activity.skipCountDownView.setText(activity.getString(R.string.skip));
            if (activity.countDownTimer != null) {
                activity.countDownTimer.cancel();
            }
        }

        // Returning true consumes every touch, so the view's own onTouchEvent, including any click
        // handling on it, does not run.
        return true;
    }
}
