/*
 * Click listener that passes the share detail screen's back button to the activity's
 * onBackPressed.
 */
package com.taldevio.new_ui;

import android.view.View;

class ShareDetailBackListener implements View.OnClickListener {
    final ShareDetailActivity activity;

    ShareDetailBackListener(final ShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
