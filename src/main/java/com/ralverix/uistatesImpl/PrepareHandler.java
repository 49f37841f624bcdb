package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

import com.ralverix.externInterfaces.network.VideoTestManager;

import mlab.android.speedvideo.pro.R;

class PrepareHandler extends Handler {
    final PrepareUiState owner;

    PrepareHandler(PrepareUiState prepareState) {
        this.owner = prepareState;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.owner.dialView.showPreparation(this.owner.context.getString(R.string.videoPrepareTimeOut));
                break;
            case 2:
                // The count is decremented before the click, so the click's hasRemainingTests
                // check sees the new count.
                VideoTestManager.getInstance().decrementRemaining();
                this.owner.restartButton.performClick();
            // Case 2 falls through into default, which only breaks.
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
