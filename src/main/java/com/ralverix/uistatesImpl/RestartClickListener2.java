package com.ralverix.uistatesImpl;

import android.view.View;

import com.ralverix.VideoTestEngine;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.ui.event.UiEvent;

/**
 * Click handler for the restart button, also triggered by PrepareHandler3 message 2.
 */
class RestartClickListener2
  implements View.OnClickListener
{
  final PrepareState2 state;
  final VideoTestEngine stateContext;
  
  RestartClickListener2(PrepareState2 paramPrepareState2, VideoTestEngine paramVideoTestEngine)
  {
    this.state = paramPrepareState2;
    this.stateContext = paramVideoTestEngine;
  }
  
  @Override
  public void onClick(View view)
  {
    // Dial preparation is stopped before the state change is requested.
    this.state.dialView.stopPreparation();
    VideoTestEngine localVideoTestEngine;
    UiEvent localUiEvent;
    // Event 7 while tests remain, otherwise event 1. handleRequest maps only 7 to the true flag.
    if (VideoTestManager.getInstance().hasRemainingTests()) {
      localVideoTestEngine = this.stateContext;
      localUiEvent = new UiEvent(7);
    } else {
      localVideoTestEngine = this.stateContext;
      localUiEvent = new UiEvent(1);
    }
    localVideoTestEngine.requestStateChange(localUiEvent, this.state);
  }
}
