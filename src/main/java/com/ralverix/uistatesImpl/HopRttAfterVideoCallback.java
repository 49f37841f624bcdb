/*
 * Takes the result of the after-video ping to the first reachable hop. It parses the average,
 * maximum and minimum round-trip texts into long values on the shared VideoInfo, then raises the
 * presenter's hopDone flag.
 */
package com.ralverix.uistatesImpl;

import com.norvedor.callback.OnResultListener;
import com.norvedor.bitrate.DnsPingInfo;
import com.norvedor.entity.VideoInfo;

class HopRttAfterVideoCallback implements OnResultListener {

    final VideoInfo videoInfo;
    final VideoPlayResultHandler resultHandler;

    HopRttAfterVideoCallback(VideoPlayResultHandler p, VideoInfo pvi) {
        resultHandler = p;
        videoInfo = pvi;
    }

    @Override
    public void onResult(int errorCode, DnsPingInfo info) {
        if (info != null) {
            videoInfo.setFirstReachableHopAvgRttAfterVideo(Long.parseLong(info.getPingAvgRtt()));
            videoInfo.setFirstReachableHopMaxRttAfterVideo(Long.parseLong(info.getPingMaxRtt()));
            videoInfo.setFirstReachableHopMinRttAfterVideo(Long.parseLong(info.getPingMinRtt()));
        }
        // Raised even when no info arrived, so the wait in WebServerPingCallback can still end.
        resultHandler.presenter.hopDone = true;
    }
}
