/*
 * Copies the video server ping figures (RTT, TTL, loss rate and server IPs) into the prepared
 * VideoInfo. For Douyin it also derives three buffer-end values through the presenter. Raising
 * pingDone at the end, together with hopDone, releases the wait in WebServerPingCallback.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.norvedor.callback.OnResultListener;
import com.norvedor.bitrate.DnsPingInfo;
import com.norvedor.entity.VideoInfo;

class PingResultCallback implements OnResultListener {

    final VideoInfo videoInfo;
    final VideoPlayResultHandler resultHandler;

    PingResultCallback(VideoPlayResultHandler p, VideoInfo pvi) {
        resultHandler = p;
        videoInfo = pvi;
    }

    @Override
    public void onResult(int errorCode, DnsPingInfo info) {
        if (info != null) {
            videoInfo.setPingNumBytesVideoServerAvgRTT(info.pingAvgRtt);
            videoInfo.setNumBytesVideoServerIPs(info.webServerIps);
            videoInfo.setPingLostRate(info.pingLostRate);

            videoInfo.setPingMaxRTT(info.pingMaxRtt);
            videoInfo.setPingMinRTT(info.pingMinRtt);
            videoInfo.setPingAvgTTL(info.pingAvgTtl);
            videoInfo.setPingMaxTTL(info.pingMaxTtl);
            videoInfo.setPingMinTTL(info.pingMinTtl);

            if (videoInfo.getWebsiteName() != null && videoInfo.getWebsiteName().toLowerCase().equals("douyin")) {
                // The amount is bitrate times two over eight in integer math, so a bitrate of 1001
                // gives 2002 / 8 = 250. The last argument (0, 1 or 2) tells the three calls apart.
                videoInfo.setAvgAirUplinkSpeedForPlay(resultHandler.presenter.calcBufferEndTime(VideoTestManager.getInstance().getVideoList(), videoInfo, ((int) videoInfo.getBitrate()) * 2 / 8, 0));
                videoInfo.setInitBufPeekThr(resultHandler.presenter.calcBufferEndTime(VideoTestManager.getInstance().getVideoList(), videoInfo, 300, 1));
                // Here the user-defined buffer size replaces the factor two: bitrate 800 and size
                // 5 give 500.
                videoInfo.setInitBufPeekThrUserDefined(resultHandler.presenter.calcBufferEndTime(VideoTestManager.getInstance().getVideoList(), videoInfo, ((int) videoInfo.getBitrate()) * videoInfo.getInitialBufferSizeUserDefined() / 8, 2));
            }
        }
        // Raised even without info, so the waiter is not blocked.
        resultHandler.presenter.pingDone = true;
    }
}
