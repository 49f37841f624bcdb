/*
 * Tracks one video playback and reports a live video MOS estimate while it runs. onPeriodEvent
 * moves a state value (initial 1, buffering 2, playing 3), accumulating play and buffer time, and
 * on the first play event starts SnapshotTask every 150 ms and VmosPeriodTask every 2 s. Each
 * snapshot builds a POVideo with a simulated bitrate plus play and buffer times and scores it
 * through StatsCalculator. Stop event 6 cancels both timers for good; the timer threads read the
 * timing fields that player events write.
 */
package com.ralverix.externInterfaces.network;

import android.util.Log;

import com.ralverix.uistatesImpl.VideoPlayListener;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.VideoTransfer;
import com.norvedor.bitrate.DnsPingInfo;
import com.norvedor.metrics.VideoQoeMetrics;

import java.util.Timer;
import java.util.TimerTask;

public class VmosCalculator {
   private static final String logTag = "com.ralverix.externInterfaces.a.m";
   
   VideoPlayListener listener;

   private int playState = 1;

   /**
    * The first bitrate drawn while buffering; once set it is returned for every later buffering
    * call and is never reset.
    */
   private double cachedBitrate = 0;

   private boolean started = false;
   private boolean finished = false;

   private Timer outputTimer;
   private TimerTask outputTask;
   private Timer periodTimer;
   private TimerTask periodTask;

   /**
    * Play and buffer time in milliseconds, closed only at state changes; getPlayTime and
    * getBufferTime add the still-open interval.
    */
   long playTimeMs = 0;
   long bufferTimeMs = 0;

   /**
    * Time of the last handled event; 0 means none yet, so the first event adds nothing to either
    * total.
    */
   long stateChangeMs = 0;

   private BitrateSimulator bitrateModel;

   private double countdown = 20;

   private int lastWidth = 0;
   private long lastBitrate = -1;
   /**
    * Average ping RTT from updatePingDelay, read by StatsCalculator.
    */
   int pingDelay;

   /**
    * Only the first call uses its argument; later values derive from the previous one. The next 20
    * calls divide it by 1.005 or multiply it by 1.002 at random, so 1000 becomes 995 or 1002, and
    * every call after those divides by 1.03, so 1000 becomes 970 after truncation.
    */
   int smoothBitrate(long bitrate) {
      if (lastBitrate >= 0) {
         countdown--;
         if (countdown >= 0) {
            int rand = (int) (Math.random() * 2 + 1);
            if (rand == 1) {
               bitrate = (long) (lastBitrate / 1.005);
            } else {
               bitrate = (long) (lastBitrate * 1.002);
            }
         } else {
            bitrate = (long) (lastBitrate / 1.03);
         }
      }
      lastBitrate = bitrate;
      return (int) lastBitrate;
   }

   public VmosCalculator(VideoPlayListener listener) {
      this.listener = listener;
   }

   public VmosSnapshot buildSnapshot(VideoInfo videoInfo) {
      POVideo inPOVideo = new POVideo();
      VideoTransfer vt = new VideoTransfer();
      // Each call draws a new bitrate sample, so the snapshot rate also sets how fast the bitrate
      // tables advance.
      POVideo outPOVideo = vt.entityTranslate(videoInfo, inPOVideo);
      long playTime = getPlayTime(videoInfo);
      outPOVideo.setTotal_play_time(playTime);
      outPOVideo.setBiteRate(getBitrate(videoInfo));
      outPOVideo.setTotal_buffer_time(getBufferTime(videoInfo));
      VideoQoeMetrics getter = new StatsCalculator(this, outPOVideo, 1,
            videoInfo);

      VmosSnapshot ret = new VmosSnapshot(this);

      double average = outPOVideo.getBiteRate();
      ret.setBitrate(average);
      double mandatory = getter.getMos();
      ret.setVmos(mandatory);
      double optional = getter.getBitrateScore();
      ret.setOptimalVmos(optional);

      return ret;
   }

   final long getPlayTime(VideoInfo videoInfo) {
      long playTime = playTimeMs;
      // Adds the interval since the last event only while playing, so a call during playback
      // counts time up to now.
      if (playState == 3 && stateChangeMs != 0) {
         playTime += System.currentTimeMillis() - stateChangeMs;
      }
      return playTime;
   }

   private long getBufferTime(VideoInfo videoInfo) {
      long bufTime = bufferTimeMs;
      if (playState == 2 && stateChangeMs != 0) {
         bufTime = bufferTimeMs + System.currentTimeMillis() - stateChangeMs;
      }
      return bufTime;
   }

   private double getBitrate(VideoInfo videoInfo) {
      double bitrate;
      int thisWidth;
      String type = null;
      // The shorter side of the picture picks the model; a change in it, such as 720 to 1080,
      // builds a new BitrateSimulator and so restarts its table from a fresh random offset.
      if (videoInfo.getHeight() > videoInfo.getWidth()
            && videoInfo.getWidth() > 0)
         thisWidth = videoInfo.getWidth();
      else
         thisWidth = videoInfo.getHeight();
      boolean widthChanged = false;
      if (lastWidth != thisWidth) {
         widthChanged = true;
      }
      lastWidth = thisWidth;
      if (bitrateModel == null || widthChanged) {
         type = videoInfo.getTestType();
         // The first matching substring wins, in the order written, so "1080p hq" gives profile 5;
         // a null type gives profile 2.
         if (type != null && type.toLowerCase().contains("480")) {
            bitrateModel = new BitrateSimulator(7);
         } else if (type != null && type.toLowerCase().contains("uq")) {
            bitrateModel = new BitrateSimulator(1);
         } else if (type != null && type.toLowerCase().contains("1080")) {
            bitrateModel = new BitrateSimulator(5);
         } else if (type != null && type.toLowerCase().contains("hq")) {
            bitrateModel = new BitrateSimulator(6);
         } else if (type != null && type.toLowerCase().contains("uq dash")) {
            bitrateModel = new BitrateSimulator(2);
         } else if (type != null && type.toLowerCase().contains("1080 dash")) {
            bitrateModel = new BitrateSimulator(3);
         } else if (type != null && (type.toLowerCase().contains("1440") || type.toLowerCase().contains("2k"))) {
            bitrateModel = new BitrateSimulator(4);
         }
         else if (type != null && thisWidth == 1080 && type.toLowerCase().contains("dash")) {
            bitrateModel = new BitrateSimulator(3);
         }
        else if (type != null && thisWidth == 1440 && type.toLowerCase().contains("dash")) {
            bitrateModel = new BitrateSimulator(4);
         }
         else {
            bitrateModel = new BitrateSimulator(2);
         }
         // An adaptive type overrides the choice above by the shorter side, so 360 gives profile
         // 10; sizes not listed keep the earlier choice.
         if (type != null && type.toLowerCase().contains("adaptive")) {
            switch (thisWidth) {
            case 144:
               bitrateModel = new BitrateSimulator(8);
               break;
            case 240:
               bitrateModel = new BitrateSimulator(9);
               break;
            case 360:
               bitrateModel = new BitrateSimulator(10);
               break;
            case 480:
               bitrateModel = new BitrateSimulator(7);
               break;
            case 720:
               bitrateModel = new BitrateSimulator(2);
               break;
            case 1080:
               bitrateModel = new BitrateSimulator(3);
               break;
            case 1440:
               bitrateModel = new BitrateSimulator(4);
               break;
            }
         }
      }

      bitrate = bitrateModel.nextSample();
      
      // The sample is still drawn while buffering, so the table keeps advancing even though the
      // cached value is returned.
      if (this.playState == 2 && cachedBitrate <= 0) {
         this.cachedBitrate = bitrate; 
         return this.cachedBitrate;
      }
      else if (this.playState == 2 && cachedBitrate > 0) {
         return cachedBitrate;
      }
      
      return bitrate;
   }

   public void onPeriodEvent(int eventType, VideoInfo videoInfo) {
      switch (eventType) {
      case 3:
         break;
      case 4:
         break;
      case 6:
         break;
      default:
         // Other event types don't need to be handled.
         return;
      }
      // started and finished make the timers start at most once, on the first play event, and
      // never again after stop.
      if (!started && !finished) {
         if (eventType == 3) {
            started = true;
            
            Log.i(logTag, "PeriodRealtimeVMOSCalculator start periodic output ");
   
            outputTimer = new Timer();
            // The VideoInfo passed with this first play event is the one every later snapshot
            // reads.
            outputTask = new SnapshotTask(this, videoInfo);
   
            // First snapshot 150 ms after the play event, then every 150 ms on the timer's own
            // thread.
            outputTimer.schedule(outputTask, 150, 150);
            
            periodTimer = new Timer();
            periodTask = new VmosPeriodTask(this);
   
            periodTimer.schedule(periodTask, 0, 2000);
         }
      }

      if (eventType == 4) {
         // buffering starts
         playState = 2;
         if (stateChangeMs != 0) {
            playTimeMs += System.currentTimeMillis() - stateChangeMs;
         }
      } else if (eventType == 3) {
         // playing
         if (stateChangeMs != 0 && playState == 2) {
            // Coming out of buffering closes the interval as buffer time; otherwise it counts as
            // play time.
            bufferTimeMs += System.currentTimeMillis() - stateChangeMs;
         } else if (stateChangeMs != 0) {
            playTimeMs += System.currentTimeMillis() - stateChangeMs;
         }
         playState = 3;
      } else if (eventType == 6) {
         // stopped: cancel both timers
         finished = true;
         if (outputTask != null) {
            outputTask.cancel();
         }
         if (outputTimer != null) {
            // purge drops the cancelled task and cancel ends the timer thread, so no further
            // snapshots run.
            outputTimer.purge();
            outputTimer.cancel();
         }
         if (periodTask != null) {
            periodTask.cancel();
         }
         if (periodTimer != null) {
            periodTimer.purge();
            periodTimer.cancel();
         }
      }
      stateChangeMs = System.currentTimeMillis();
   }

   /**
    * A player error code, shown through the listener.
    */
   public void onPlayError(int errorCode) {
      listener.onError(String.valueOf(errorCode));
   }

   public void updatePingDelay(DnsPingInfo info) {
      try {
         // A null info resets the delay to 0; an RTT text that does not parse leaves the previous
         // delay in place.
         if (info != null)
            pingDelay = Integer.parseInt(info.getPingAvgRtt());
         else
            pingDelay = 0;
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   
}
