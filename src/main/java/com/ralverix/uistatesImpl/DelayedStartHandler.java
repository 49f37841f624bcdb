/*
 * Waits for message 0 and then schedules StartTestRunnable on the owner's handler with a
 * one-second delay; every other message only reaches the base handler.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

class DelayedStartHandler extends Handler {
    final DownloadTestView owner;

    DelayedStartHandler(DownloadTestView owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            owner.handler.postDelayed(new StartTestRunnable(this), 1000);
        }
        super.handleMessage(msg);
    }
}
