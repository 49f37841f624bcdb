/*
 * Click listener that passes the speed result screen's back button to the activity's
 * onBackPressed.
 */
package com.taldevio.new_ui;

import android.view.View;

class SpeedResultBackListener implements View.OnClickListener {
    final SpeedResultDetail activity;

    SpeedResultBackListener(final SpeedResultDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
