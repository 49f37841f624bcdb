/*
 * Runs a view change for DouyinPrepareUiState on this handler's thread: message 1 makes the
 * activity's main menu layout visible, undoing the hiding done in the owner's constructor.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import mlab.android.speedvideo.pro.R;

class MainMenuHandler extends Handler {
    final DouyinPrepareUiState owner;

    MainMenuHandler(DouyinPrepareUiState owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                RelativeLayout contentView = (RelativeLayout)owner.controller.getFragment().getActivity().findViewById(R.id.main_menu_layout);
                contentView.setVisibility(View.VISIBLE);
                break;
            }
        }

        // Other message codes change nothing here beyond the base Handler call.
        super.handleMessage(msg);
    }
}
