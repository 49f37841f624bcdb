/*
 * Handler for ResultFragment whose handleMessage acts on no message; ResultLoadThread uses it only
 * to post ResultPopulateRunnable.
 */
package com.taldevio.new_ui;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
    final ResultFragment outer;

    ResultHandler(ResultFragment resultFragment) {
        this.outer = resultFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        }
    }
}
