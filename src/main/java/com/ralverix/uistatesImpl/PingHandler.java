/*
 * Handles the integer codes that the ping state and its progress timer post, and turns them into
 * dial redraws, result delivery and the state change. Codes 0 and 1 redraw the dial with the
 * owner's current progress, and code 3 redraws it at zero. Code 2 sends the stored average
 * round-trip time, or -1 if no result was stored. Code 4 registers the owner and asks the engine
 * for the next state.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

import com.taldevio.ui.event.UiEvent;
import com.norvedor.bitrate.DnsPingInfo;

import mlab.android.speedvideo.pro.R;

class PingHandler extends Handler {
    final PingStateImpl owner;

    PingHandler(PingStateImpl pingStateImpl) {
        this.owner = pingStateImpl;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 0:
                this.owner.progress = 100;
                // falls through to refresh the dial with the full progress
            case 1:
                owner.dialView.showPing(owner.mContext.getResources().getString(R.string.testing_ping), owner.hostInfo, owner.progress);
                break;
            case 2:
                // onPingSuccess assigns result before it posts this code, and messages run in
                // posting order, so the value read here is the one just delivered.
                DnsPingInfo dnsPingInfo = (DnsPingInfo) owner.result;
                if (dnsPingInfo != null) {
                    owner.dialController.sendPingResult(Integer.parseInt(dnsPingInfo.pingAvgRtt));
                } else {
                    owner.dialController.sendPingResult(-1);
                }
                break;
            case 3:
                owner.dialView.showPing(owner.mContext.getResources().getString(R.string.testing_ping), owner.hostInfo, 0.0F);
                break;
            case 4:
                owner.videoTestEngine.addState(this.owner);
                UiEvent uiEvent = new UiEvent(2);
                this.owner.videoTestEngine.requestStateChange(uiEvent, this.owner);
        }
        super.handleMessage(message);
    }
}
