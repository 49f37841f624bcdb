/*
 * Opens SpeedResultDetail and finishes the share speed screen, so that screen leaves the back
 * stack.
 */
package com.taldevio.new_ui;

import android.content.Intent;
import android.view.View;

class ShareSpeedToResultListener implements View.OnClickListener {
    final ShareSpeedDetail activity;

    ShareSpeedToResultListener(final ShareSpeedDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, SpeedResultDetail.class);

        activity.startActivity(intent);
        activity.finish();
    }
}
