/*
 * Handles clicks on the splash screen's skip view.
 */
package com.taldevio.new_ui;

import android.view.View;

import mlab.android.speedvideo.pro.R;

class SkipClickListener implements View.OnClickListener{
    final SplashActivity activity;

    SkipClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the first click acts. Setting permissionsRequested keeps SplashJumpTask from
        // opening the next screen, the label drops its seconds count and the countdown stops.
        if (! activity.permissionsRequested) {
            activity.permissionsRequested = true;
            activity.skipCountDownView.setText(activity.getString(R.string.skip));

            if (activity.countDownTimer != null) {
                activity.countDownTimer.cancel();
            }
        }
    }
}
