/*
 * Starts a thread whose only job is to schedule a PlayTimeoutTask 30 seconds out, carrying the
 * play number given at creation.
 */
package com.norvedor.videoplayers;

import com.norvedor.qoe.cadence.PlayCadenceController;

class PlayTimeoutThread extends Thread {
   final int playId;
   final VitamioVideoPlayer outer;

   PlayTimeoutThread(VitamioVideoPlayer player, int playId) {
      this.outer = player;
      this.playId = playId;
   }

   @Override
   public void run() {
      PlayCadenceController.scheduleOnce(new PlayTimeoutTask(this), 30000L);
   }
}
