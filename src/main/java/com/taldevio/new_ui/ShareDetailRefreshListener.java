/*
 * Stateless click listener that calls the share detail activity's share method.
 */
package com.taldevio.new_ui;

import android.view.View;

class ShareDetailRefreshListener implements View.OnClickListener {
    final ShareDetailActivity activity;

    ShareDetailRefreshListener(final ShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.share();
    }
}
