/*
 * Click listener that passes the share speed screen's back button to the activity's onBackPressed.
 */
package com.taldevio.new_ui;

import android.view.View;

class ShareSpeedBackListener implements View.OnClickListener {
    final ShareSpeedDetail activity;

    ShareSpeedBackListener(final ShareSpeedDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
