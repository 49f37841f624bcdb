/*
 * Runnable posted by VideoTestEngine that later passes one UI event to whichever state is current
 * when it runs, dropping the event if the fragment was detached meanwhile.
 */
package com.ralverix;

import android.util.Log;

import com.taldevio.ui.event.UiEvent;

class StateChangeTask implements Runnable {
  final VideoTestEngine engine;
  final UiEvent request;

  StateChangeTask(VideoTestEngine engine, UiEvent request) {
    this.engine = engine;
    this.request = request;
  }


  @Override
  public void run() {
    if (!engine.fragment.isAdded() || engine.fragment.isDetached()) {
      Log.i(VideoTestEngine.TAG, "videoTestFragment is detached, will not change test state");
      return;
    }
    engine.currentState.handleRequest(engine, request);
  }
}
