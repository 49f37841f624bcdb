/*
 * Ends the Vitamio test when a 30-second timeout fires and the play it was scheduled for is still
 * the current one.
 */
package com.norvedor.videoplayers;

import com.taldevio.new_ui.TestSettingPrefsActivity;

import java.util.TimerTask;

class PlayTimeoutTask extends TimerTask {
   final PlayTimeoutThread owner;

   PlayTimeoutTask(PlayTimeoutThread thread) {
      this.owner = thread;
   }

   @Override
   public void run() {
      // A fling or completion changes playCount, so a stale timeout finds a mismatch and does
      // nothing.
      if(this.owner.playId == this.owner.outer.playCount) {
         if(TestSettingPrefsActivity.getDouYinWebsite() == 4 && !TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer()) {
            ++this.owner.outer.playCount;
         }

         this.owner.outer.endVideoPlay();
      }

   }
}
