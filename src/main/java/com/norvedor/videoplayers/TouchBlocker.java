/*
 * Consumes every touch on the player web view by returning true, so user taps never reach the
 * page.
 */
package com.norvedor.videoplayers;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {
  final YouTubeVideoPlayer2 owner;

  TouchBlocker(YouTubeVideoPlayer2 player) {
    this.owner = player;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return true;
  }
}
