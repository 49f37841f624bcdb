/*
 * Shows long toasts for a UrlParsePresenter on the thread of the given Looper. Message 1 shows the
 * Youku not-testable text and message 2 the YouTube not-testable text. Other codes show nothing,
 * and every message is then passed to the base handler.
 */
package com.ralverix.uistatesImpl.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import mlab.android.speedvideo.pro.R;

class ToastHandler extends Handler {
    final UrlParsePresenter owner;

    ToastHandler(UrlParsePresenter paramTestScena, Looper paramLooper) {
        // The looper passed in decides which thread runs handleMessage, and the toasts need a
        // thread with a looper.
        super(paramLooper);
        this.owner = paramTestScena;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
        default:
            break;
        case 1:
            Toast.makeText(owner.context, this.owner.context.getString(R.string.custom_youku_not_test_toast), Toast.LENGTH_LONG).show();
            break;
        case 2:
            Toast.makeText(owner.context, this.owner.context.getString(R.string.custom_youtube_not_test_toast), Toast.LENGTH_LONG).show();
            break;
        }
        super.handleMessage(paramMessage);
    }
}
