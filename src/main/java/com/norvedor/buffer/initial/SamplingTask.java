/*
 * Timer tick that samples received bytes during initial buffering and fires each buffer-threshold
 * event once. Each run checks the host's collected samples against several thresholds in a fixed
 * order: the second, the third (migu sites only), the fourth and the user-defined one. Each
 * threshold has its own reached flag on the host, so its listener call, videoInfo update and
 * optional probe report happen only on the first tick that passes it. Once the second and fourth
 * thresholds are reached, and the user-defined one too if enabled, the host is completed. Until
 * then, a new received-bytes sample is appended on every tick.
 */
package com.norvedor.buffer.initial;

import android.net.TrafficStats;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.traffic.TrafficCounter;

import java.util.TimerTask;

/**
 * Keeps no state of its own; every flag, threshold and sample list it reads or writes lives on the
 * shared host, so what one tick sets is seen by the host and by later ticks.
 */
class SamplingTask extends TimerTask {
   final InitialBufferCalculator host;

   SamplingTask(InitialBufferCalculator host) {
      this.host = host;
   }

   @Override
   public void run() {
      // A stopped host makes the whole tick a no-op; stopped is also rechecked before each
      // threshold, so a stop seen partway through a tick skips the remaining events.
      if(!this.host.stopped) {
         if(!this.host.stopped && !this.host.airSpeedReached && this.host.hasEnoughSamples(this.host.thresholdTwo)) {
            // The flag is set before the listener runs, so no later tick can fire this event a
            // second time.
            this.host.airSpeedReached = true;
            this.host.listener.onReachBufferThreshold2Seconds(this.host.calcBufferEndTraffic(this.host.thresholdTwo));
            this.host.videoInfo.setAvgAirUplinkSpeedForPlay(this.host.calcBufferEndTime(this.host.thresholdTwo, 0));
         }

         // The third threshold is tracked only for sites whose name contains migu, and it takes no
         // part in the completion test below.
         if(this.host.videoInfo.getWebsiteName().contains("migu") && !this.host.stopped && !this.host.miguThresholdReached && this.host.hasEnoughSamples(this.host.thresholdThree)) {
            this.host.miguThresholdReached = true;
            this.host.listener.onReachBufferThreshold3Seconds(this.host.calcBufferEndTraffic(this.host.thresholdThree));
            // Only probe builds under the PROBE remote controller in proxy simulate mode report
            // here; the time sent is that of the sample findEndIndex picks for this threshold, as
            // event 5 followed by action 4.
            if(AppConfig.probeEdition && VideoTestManager.getInstance().getRemoteController().equals("PROBE") && TestSettingPrefsActivity.isVideoProxySimulateMode()) {
               this.host.speedMeter.setType(4);
               int index = InitialBufferCalculator.findEndIndex(this.host.thresholdThree, this.host.samples);
               this.host.speedMeter.setTime(this.host.samples.get(index).timeMs + "");
               this.host.speedMeter.setEventId("5");
               VideoTestManager.getInstance().setQoeMeter(this.host.speedMeter);
               VideoTestManager.getInstance().performAction(4);
            }
         }

         if(!this.host.stopped && !this.host.peakThresholdReached && this.host.hasEnoughSamples(this.host.thresholdFour)) {
            this.host.peakThresholdReached = true;
            this.host.listener.onReachBufferThreshold(this.host.calcBufferEndTraffic(this.host.thresholdFour));
            this.host.videoInfo.setInitBufPeekThr(this.host.calcBufferEndTime(this.host.thresholdFour, 1));
            // Without the user-defined threshold enabled, the user-defined field is given the peak
            // value, so both fields carry the same figure.
            if(!this.host.enabled) {
               this.host.videoInfo.setInitBufPeekThrUserDefined(this.host.videoInfo.getInitBufPeekThr());
            }

            // The peak threshold is reported to the probe only when InitialBufferController says
            // not to use the initial buffer and the site is not migu.
            if(AppConfig.probeEdition && VideoTestManager.getInstance().getRemoteController().equals("PROBE") && !InitialBufferController.shouldUseInitialBuffer(this.host.videoInfo) && !this.host.videoInfo.getWebsiteName().contains("migu")) {
               this.host.speedMeter.setType(4);
               int index = InitialBufferCalculator.findEndIndex(this.host.thresholdFour, this.host.samples);
               this.host.speedMeter.setTime(this.host.samples.get(index).timeMs + "");
               this.host.speedMeter.setEventId("5");
               VideoTestManager.getInstance().setQoeMeter(this.host.speedMeter);
               VideoTestManager.getInstance().performAction(4);
            }
         }

         // The user-defined threshold is tracked when enabled, and also for migu sites outside
         // simulate mode even when not enabled.
         if(!this.host.stopped && !this.host.userDefinedThresholdReached && (this.host.enabled || (this.host.videoInfo.getWebsiteName().contains("migu") && !TestSettingPrefsActivity.isVideoProxySimulateMode())) && this.host.hasEnoughSamples(this.host.thresholdUserDefined)) {
            this.host.userDefinedThresholdReached = true;
            this.host.listener.onReachUserDefinedBufferThreshold(this.host.calcBufferEndTraffic(this.host.thresholdUserDefined));
            this.host.videoInfo.setInitBufPeekThrUserDefined(this.host.calcBufferEndTime(this.host.thresholdUserDefined, 2));
            // Reports unless the site is migu in simulate mode, which is the case already reported
            // by the third-threshold branch.
            if(AppConfig.probeEdition && VideoTestManager.getInstance().getRemoteController().equals("PROBE") && (!TestSettingPrefsActivity.isVideoProxySimulateMode() || (!this.host.videoInfo.getWebsiteName().contains("migu") && TestSettingPrefsActivity.isVideoProxySimulateMode()))) {
               this.host.speedMeter.setType(4);
               int index = InitialBufferCalculator.findEndIndex(this.host.thresholdUserDefined, this.host.samples);
               this.host.speedMeter.setTime(this.host.samples.get(index).timeMs + "");
               this.host.speedMeter.setEventId("5");
               VideoTestManager.getInstance().setQoeMeter(this.host.speedMeter);
               VideoTestManager.getInstance().performAction(4);
            }
         }

         // Migu's third threshold is not required for completion, and the tick that completes
         // takes no sample.
         if(this.host.airSpeedReached && this.host.peakThresholdReached && (!this.host.enabled || this.host.userDefinedThresholdReached) && !this.host.stopped) {
            this.host.complete();
         } else {
            BufferPoint point = new BufferPoint();
            point.timeMs = System.currentTimeMillis();
            // Device-wide received bytes when useTotalTraffic is set; otherwise, bytes received by
            // the uid that TrafficCounter returns for the site name.
            point.rxBytes = AppConfig.useTotalTraffic?TrafficStats.getTotalRxBytes():TrafficStats.getUidRxBytes(TrafficCounter.getAppUid(this.host.videoInfo.getWebsiteName()));
            // Added to samples at the end of the tick, so the next tick's threshold checks already
            // include it.
            this.host.appendLogLine(point);
            this.host.samples.add(point);
         }
      }
   }
}
