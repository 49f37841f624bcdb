package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;

import com.ralverix.externInterfaces.network.VideoTestManager;

import mlab.android.speedvideo.pro.R;

/**
 * Handles the two messages PrepareState2 posts in its constructor. Both read fields assigned
 * there, so they must be set before sendEmptyMessage.
 */
class PrepareHandler3
  extends Handler
{
  final PrepareState2 state;
  
  PrepareHandler3(PrepareState2 paramPrepareState2)
  {
    this.state = paramPrepareState2;
  }
  
  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1: 
      this.state.dialView.showPreparation(this.state.context.getString(R.string.videoPrepareTimeOut));
      break;
    case 2: 
      // Decremented before the click so that the listener's hasRemainingTests check sees the
      // reduced count.
      VideoTestManager.getInstance().decrementRemaining();
      this.state.restartButton.performClick();
    }
    super.handleMessage(paramMessage);
  }
}
