/*
 * Marks the start of a Vitamio play. On its first onPrepared call it records the create event,
 * reports progress 1 and stores the start time on the player's VideoInfo. For probe builds with a
 * probe controller it also fills the player's ProbeData and hands it to VideoTestManager.
 */
package com.norvedor.videoplayers;

import android.util.Log;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.norvedor.debug.PrepareCallback;

class PlayStartCallback implements PrepareCallback {
   boolean called = false;
   final VitamioVideoPlayer outer;

   PlayStartCallback(VitamioVideoPlayer player) {
      this.outer = player;
   }

   @Override
   public void onPrepared() {
      // The called flag makes this work run once per callback instance, even if onPrepared fires
      // again.
      if(!this.called) {
         this.called = true;
         // Without a VideoInfo nothing is recorded, although called is already set.
         if(this.outer.videoInfo != null) {
            this.outer.playReporter.recordOnCreate();
            if(this.outer.statusListener != null) {
               this.outer.statusListener.onPlayProgress(1, this.outer.videoInfo);
            }

            Log.i(VitamioVideoPlayer.TAG, "set startcreatetime here: mMediaPlayer.prepareAsync() start ");
            // The same millisecond timestamp goes to the VideoInfo and, as a string, to the probe
            // data.
            long timeStamp = System.currentTimeMillis();
            this.outer.videoInfo.setStartCreateTime(timeStamp);
            boolean needQoEMeter = AppConfig.kqiMeterEdition || AppConfig.probeEdition;
            // Probe data is sent only with kqiMeterEdition or probeEdition and controller IBS or PROBE. PROBE
            // gets type 4 and IBS gets 16.
            if(needQoEMeter && (VideoTestManager.getInstance().getRemoteController().equals("IBS") || VideoTestManager.getInstance().getRemoteController().equals("PROBE"))) {
               if(VideoTestManager.getInstance().getRemoteController().equals("PROBE")) {
                  this.outer.probeInfo.setProbeType(4);
               } else {
                  this.outer.probeInfo.setProbeType(16);
               }

               this.outer.probeInfo.setTimestamp("" + timeStamp);
               this.outer.probeInfo.setHopCount("0");
               // The filled probe data is stored on the manager before the action call that
               // follows.
               VideoTestManager.getInstance().setQoeMeter(this.outer.probeInfo);
               VideoTestManager.getInstance().performAction(4);
            }
         }
      }

   }
}
