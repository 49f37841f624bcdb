package com.norvedor.videoplayers;

import java.util.Timer;

class PlayTimeoutThread extends Thread {
   final int playId;
   final VitamioVideoPlayer outer;

   PlayTimeoutThread(VitamioVideoPlayer player, int playId) {
      this.outer = player;
      this.playId = playId;
   }

   @Override
   public void run() {
      Timer timer = new Timer();
      // The Timer runs the task on its own thread 30 s later. This thread ends at once.
      timer.schedule(new PlayTimeoutTask(this), 30000L);
   }
}
