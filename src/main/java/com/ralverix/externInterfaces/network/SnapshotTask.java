/*
 * Timer task that on each run asks VmosCalculator for a fresh snapshot and pushes its score,
 * bitrate and the picture's shorter side to the play listener; in presentation mode it also stores
 * the bitrate and bitrate score on the current test record.
 */
package com.ralverix.externInterfaces.network;

import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.ralverix.externInterfaces.chiba.TestManager;
import com.norvedor.entity.VideoInfo;

import java.util.TimerTask;

class SnapshotTask extends TimerTask {
   final VmosCalculator owner;
   final VideoInfo info;
   
   SnapshotTask(VmosCalculator owner, VideoInfo info) {
      super();
      this.owner = owner;
      this.info = info;
   }

   @Override
   public void run() {
      VmosSnapshot snapshot = owner.buildSnapshot(info);
      double mandatory = snapshot.getVmos();
      double optional = snapshot.getBitrate();
      int width;
      // Takes the shorter side, falling back to the height when the width is not positive;
      // 1920x1080 and 1080x1920 both give 1080.
      if (info.getHeight() > info.getWidth()
            && info.getWidth() > 0)
         width = info.getWidth();
      else
         width = info.getHeight();
      owner.listener.onRangeUpdate(mandatory, optional, width);
      if (TestSettingPrefsActivity.isVideoPresentationMode()) {
         TestManager.getInstance().getRecord().setBitrate(optional);
         TestManager.getInstance().getRecord().setOptimalVmos(snapshot.getOptimalVmos());
      }
   }

}
