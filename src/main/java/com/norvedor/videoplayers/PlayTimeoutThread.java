package com.norvedor.videoplayers;

import java.util.Timer;
import java.util.TimerTask;

class PlayTimeoutThread extends Thread {
   final int playId;
   final VitamioVideoPlayer outer;

   PlayTimeoutThread(VitamioVideoPlayer player, int playId) {
      this.outer = player;
      this.playId = playId;
   }

   @Override
   public void run() {
      final Timer timer = new Timer();
      final PlayTimeoutTask task = new PlayTimeoutTask(this);
      // The Timer runs the task on its own thread 30 s later. This thread ends at once.
      timer.schedule(new TimerTask() {
         @Override
         public void run() {
            try {
               task.run();
            } finally {
               timer.cancel();
            }
         }
      }, 30000L);
   }
}
