/*
 * Handler for StartUiState: message 1, sent by initViews for manual starts, shows the start prompt
 * on the owner's dial, and every code is then passed to the default handling.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

import mlab.android.speedvideo.pro.R;

class StartTestHandler extends Handler {
    final StartUiState owner;

    StartTestHandler(StartUiState owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            owner.dialView.showClickToStart(
                    owner.context.getResources().getString(R.string.start_test));
        }
        super.handleMessage(msg);
    }
}
