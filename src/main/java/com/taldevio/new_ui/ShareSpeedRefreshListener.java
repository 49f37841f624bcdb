/*
 * Stateless click listener that calls the share speed activity's share method.
 */
package com.taldevio.new_ui;

import android.view.View;

class ShareSpeedRefreshListener implements View.OnClickListener {
    final ShareSpeedDetail activity;

    ShareSpeedRefreshListener(final ShareSpeedDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.share();
    }
}
