/*
 * Handler bound to a VideoSpeedRecorder whose handleMessage does nothing; posted runnables still
 * run.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

class UiHandler2 extends Handler {
    final VideoSpeedRecorder owner;

    UiHandler2(VideoSpeedRecorder owner) {
        this.owner = owner;
    }

    public void handleMessage(Message message) {
    }
}
