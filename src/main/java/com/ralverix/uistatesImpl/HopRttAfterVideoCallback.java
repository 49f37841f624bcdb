package com.ralverix.uistatesImpl;

import com.norvedor.callback.OnResultListener;
import com.norvedor.bitrate.DnsPingInfo;
import com.norvedor.entity.VideoInfo;

class HopRttAfterVideoCallback implements OnResultListener {

    final VideoInfo a;
    final VideoPlayResultHandler b;

    HopRttAfterVideoCallback(VideoPlayResultHandler p, VideoInfo pvi) {
        b = p;
        a = pvi;
    }

    @Override
    public void onResult(int errorCode, DnsPingInfo info) {
        // hopDone is set even with no info. If an RTT string is not a number, parseLong throws and
        // hopDone stays unset.
        if (info != null) {
            a.setFirstReachableHopAvgRttAfterVideo(Long.parseLong(info.getPingAvgRtt()));
            a.setFirstReachableHopMaxRttAfterVideo(Long.parseLong(info.getPingMaxRtt()));
            a.setFirstReachableHopMinRttAfterVideo(Long.parseLong(info.getPingMinRtt()));
        }
        b.presenter.hopDone = true;
    }
}
