/*
 * Shows the localized preparing text on the owning state's dial when message 0 arrives, which
 * SpeedVideoTestState sends from its constructor; all messages then go to the base Handler.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

import mlab.android.speedvideo.pro.R;

class  PreparingHandler extends Handler
{
    @Override
    public void handleMessage(Message msg)
    {
        if(msg.what == 0)
        {
            owner.dialView.showPreparation((new StringBuilder()).append(owner.context.getResources().getString(R.string.preparing)).toString());
        }
        super.handleMessage(msg);
    }
	final SpeedVideoTestState owner;
	PreparingHandler(SpeedVideoTestState state)
    {
		owner = state;
    }
}
