/*
 * Feeds VideoQoeMetrics the play time, start-up delay and ping delay of the owning VmosCalculator
 * through overrides, so its scores follow the running session.
 */
package com.ralverix.externInterfaces.network;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.metrics.VideoQoeMetrics;

class StatsCalculator extends VideoQoeMetrics {

   final VmosCalculator owner;
   final VideoInfo info;
   
   // VideoQoeMetrics scores in its constructor, which calls the overrides below before the two
   // fields above are assigned: until then they read the values held here.
   private static final ThreadLocal<Object[]> pending = new ThreadLocal<Object[]>();

   /**
    * Runs before the super constructor, stashing the fields for the overrides, and returns the
    * video unchanged so it can sit in the super(...) argument list.
    */
   private static POVideo hold(POVideo video, VmosCalculator owner, VideoInfo info) {
      pending.set(new Object[] {owner, info});
      return video;
   }

   private VmosCalculator owner() {
      return owner != null ? owner : (VmosCalculator) pending.get()[0];
   }

   private VideoInfo info() {
      return info != null ? info : (VideoInfo) pending.get()[1];
   }

   StatsCalculator(VmosCalculator owner, POVideo video, int video_Type, VideoInfo info) {
      super(hold(video, owner, info), video_Type);
      pending.remove();
      this.owner = owner;
      this.info = info;
   }
   
   @Override
   public int getTotalPlayTime() {
      int totalPlayTime = (int) owner().getPlayTime(info());
      // A zero play time is reported as 1, so this never returns 0.
      if (totalPlayTime == 0) {
         totalPlayTime = 1;
      }
      return totalPlayTime;
   }
   
   @Override
   public int getCreateToPlayTime() {
      // Start-up delay plus ping delay passes through the owner's smoothBitrate, so after the
      // owner's first call the result follows its drift, not this input.
      long smoothedBitrate = owner().smoothBitrate(info().getCreate_to_play_time() + getPingRtt());
      return (int) (smoothedBitrate);
   }
   
   @Override
   public int getPingRtt() {
      // Ping delays outside the open range from 0 to maxCreateToPlayMillis count as 0.
      if (owner().pingDelay > 0 && owner().pingDelay < maxCreateToPlayMillis) {
         return owner().pingDelay;
      }
      else {
         return 0;
      }
   }


}
