/*
 * Runs player events on the looper of the thread that built the player. Message 1, sent by an
 * external stop, tears the player down. Message 2, sent once the video sizes are summed, delivers
 * the video info to the listener.
 */
package com.norvedor.videoplayers;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
  final YouTubeVideoPlayer2 owner;

  MainHandler(YouTubeVideoPlayer2 player) {
    super();
    this.owner = player;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1: {
        owner.endVideoPlay();
        break;
      }
      case 2:
        // setCallback must have been called before message 2 arrives.
        owner.listener.onVideoInfo(owner.videoInfo);
        break;
      default:
        break;
    }
  }
}
