/*
 * The skip button opens ActivitySelectDialog with FLAG_ACTIVITY_CLEAR_TOP and finishes the splash
 * screen. It then sets permissionsRequested, the same flag SplashTouchListener checks before
 * stopping the countdown.
 */
package com.taldevio.new_ui;

import android.content.Intent;
import android.view.View;

import com.taldevio.dialog.ActivitySelectDialog;

class SplashSkipListener implements View.OnClickListener {
    final SplashActivity activity;

    SplashSkipListener(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ActivitySelectDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
        activity.permissionsRequested = true;
    }
}
