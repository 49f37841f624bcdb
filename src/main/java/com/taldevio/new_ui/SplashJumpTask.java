package com.taldevio.new_ui;

import android.content.Intent;

class SplashJumpTask implements Runnable{
    final SplashActivity activity;

    SplashJumpTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.permissionsRequested){
            Intent intent = new Intent(activity,
                    com.taldevio.dialog.ActivitySelectDialog
                    .class);

            /*
             * FLAG_ACTIVITY_CLEAR_TOP : If set, and the activity being launched is already running in
             * the current task, then instead of launching a new instance of that activity, all of the
             * other activities on top of it will be closed and this Intent will be delivered to the
             * (now on top) old activity as a new Intent.
             */
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
            activity.permissionsRequested = true;
        }

    }
}
