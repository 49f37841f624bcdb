/*
 * Handler for UrlParseState. On message 0 it shows the localized file-preparing text on the
 * state's dial; any other code goes to the base Handler with no action here.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

import mlab.android.speedvideo.pro.R;

class UrlParseStateHandler extends Handler {
    UrlParseStateHandler(UrlParseState state) {
        super();
        this.state = state;
    }

    final UrlParseState state;

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0)// msg=0
        {
            // 显示准备对话框
            state.dialView.showPreparation(state.context.getResources().getString(R.string.file_preparing));
        }
        super.handleMessage(msg);
    }
}
