/*
 * Passes message code 1 to the YouTube player's endVideoPlay on the handler's thread and ignores
 * every other code.
 */
package com.norvedor.videoplayers;

import android.os.Handler;
import android.os.Message;

class EndPlayHandler extends Handler {
   final YouTubeVideoPlayer owner;

   EndPlayHandler(YouTubeVideoPlayer player) {
      this.owner = player;
   }

   @Override
   public void handleMessage(Message msg) {
      if(msg.what == 1) {
         this.owner.endVideoPlay();
      }

   }
}
