/*
 * Flips between two address formats for the current video on each click and writes
 * activity.formatAddress(video, expanded) into the location text. Until setVideo is called, clicks
 * do nothing and expanded stays the same.
 */
package com.taldevio.new_ui;

import android.view.View;

import com.norvedor.entity.POVideo;

class ShareDetailToggleListener implements View.OnClickListener {
    POVideo video;
    boolean expanded;
    final ShareDetailActivity activity;

    ShareDetailToggleListener(final ShareDetailActivity activity) {
        this.activity = activity;
        this.expanded = false;
    }

    public void setVideo(POVideo video) {
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        if (video == null) {
            return;
        }

        // Toggle 展开状态
        expanded = !expanded;

        if (activity.locationText != null) {
            activity.locationText.setText(activity.formatAddress(video, expanded) + "");
        }

    }

}
