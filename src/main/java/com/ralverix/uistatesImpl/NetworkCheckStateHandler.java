/*
 * Runs NetworkCheckState's screen and polling steps on the handler's thread, keyed by message
 * code. Code 0 finds the dial and shows the not-connected text. Code 1 checks connectivity and
 * either reschedules the check or requests a state change. Code 2 stops the dial animation.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

import com.taldevio.ui.event.UiEvent;
import com.norvedor.bitrate.NetworkUtil;

import mlab.android.speedvideo.pro.R;

import view.DialView;

class NetworkCheckStateHandler extends Handler
{
    /**
     * The handler reads and writes the state's package-private fields directly.
     */
    final NetworkCheckState state;

    NetworkCheckStateHandler(NetworkCheckState state)
    {
        super();
        this.state = state;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                state.dialView = ((DialView) state.layout.findViewById(R.id.dialView));
                state.dialView.showPreparation("Network Not Connected");
                break;
            case 1:
                if (!NetworkUtil.isNetworkConnected(state.context))
                {
                    state.scheduleCheck();
                } else {
                    // The state's handleRequest ignores the event's contents, so a default UiEvent
                    // is enough.
                    state.stateMachine.requestStateChange(new UiEvent(), state);
                }
                break;

            case 2:
                // Relies on dialView having been set earlier by message 0, which the constructor
                // queues before any request can post message 2.
                state.dialView.stopPreparation();
                break;

            default:
                break;
        }
        super.handleMessage(msg);
    }
}
