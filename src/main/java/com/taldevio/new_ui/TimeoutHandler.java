/*
 * Handles the splash page timeout on the thread whose Looper was current when the handler was
 * created, since the no-argument Handler constructor binds to it.
 */
package com.taldevio.new_ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class TimeoutHandler extends Handler {
    final SplashActivity activity;

    TimeoutHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Only what 1, sent by TimeoutTask, is handled. If the WebView has not reached
                // 100% progress, loadSplashPage is called. The timer is then cancelled and purged
                // so it sends no further messages.
                if (activity.webView.getProgress() < 100) {
                    Log.d("testTimeout", "timeout...........");
                    activity.loadSplashPage();
                    if (activity.timer != null) {
                        activity.timer.cancel();
                        activity.timer.purge();
                    }
                }

        }
        super.handleMessage(msg);
    }

}
