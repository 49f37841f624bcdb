/*
 * Opens ShareSpeedDetail with an intent that carries no extras. The video is handed over through
 * the static SpeedResultDetail.lastVideo instead.
 */
package com.taldevio.new_ui;

import android.content.Intent;
import android.view.View;

class SpeedResultShareListener implements View.OnClickListener {
    final SpeedResultDetail activity;

    SpeedResultShareListener(final SpeedResultDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ShareSpeedDetail.class);
        if (activity.video != null) {
            SpeedResultDetail.lastVideo = activity.video;
        } else {
            // Cleared when there is no video, so a video from an earlier screen is not passed on.
            SpeedResultDetail.lastVideo = null;
        }

        activity.startActivity(intent);
    }
}
