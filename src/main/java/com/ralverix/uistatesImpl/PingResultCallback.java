package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.norvedor.callback.OnResultListener;
import com.norvedor.bitrate.DnsPingInfo;
import com.norvedor.entity.VideoInfo;

class PingResultCallback implements OnResultListener {

    final VideoInfo a;
    final VideoPlayResultHandler b;

    PingResultCallback(VideoPlayResultHandler p, VideoInfo pvi) {
        b = p;
        a = pvi;
    }

    @Override
    public void onResult(int errorCode, DnsPingInfo info) {
        if (info != null) {
            a.setPingNumBytesVideoServerAvgRTT(info.pingAvgRtt);
            a.setNumBytesVideoServerIPs(info.webServerIps);
            a.setPingLostRate(info.pingLostRate);

            a.setPingMaxRTT(info.pingMaxRtt);
            a.setPingMinRTT(info.pingMinRtt);
            a.setPingAvgTTL(info.pingAvgTtl);
            a.setPingMaxTTL(info.pingMaxTtl);
            a.setPingMinTTL(info.pingMinTtl);

            if (a.getWebsiteName() != null && a.getWebsiteName().toLowerCase().equals("douyin")) {
                // Integer math truncates. A bitrate of 800 gives 800*2/8 = 200 here, and with an
                // initial buffer size of 4 the line below uses 800*4/8 = 400.
                a.setAvgAirUplinkSpeedForPlay(b.presenter.calcBufferEndTime(VideoTestManager.getInstance().getVideoList(), a, ((int) a.getBitrate()) * 2 / 8, 0));
                a.setInitBufPeekThr(b.presenter.calcBufferEndTime(VideoTestManager.getInstance().getVideoList(), a, 300, 1));
                a.setInitBufPeekThrUserDefined(b.presenter.calcBufferEndTime(VideoTestManager.getInstance().getVideoList(), a, ((int) a.getBitrate()) * a.getInitialBufferSizeUserDefined() / 8, 2));
            }
        }
        // pingDone is set whether or not info arrived, so the wait loop can end.
        b.presenter.pingDone = true;
    }
}
