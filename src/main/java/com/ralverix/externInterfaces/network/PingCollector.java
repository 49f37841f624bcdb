package com.ralverix.externInterfaces.network;

import app.traceroute.PingResultListener;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.bitrate.DnsPingInfo;
import com.norvedor.entity.VideoInfo;

/**
 * Pings a primary host and an optional secondary host with 512-byte packets. Listener callbacks
 * replace the result fields when the answers arrive.
 */
public class PingCollector {
    DnsPingInfo primaryResult;
    DnsPingInfo secondaryResult;
    private String urlPrimary = null;
    private String urlSecondary = null;

    private final static String TAG = "com.ralverix.externInterfaces.a.u";

    /**
     * Placeholder results give the getters an object before any ping answers.
     */
    public PingCollector(String url) {
        urlPrimary = url;

        primaryResult = new DnsPingInfo();
        secondaryResult = new DnsPingInfo();
    }

    /**
     * Average RTT as a non-negative number. A null result, unparsable text or a negative value all
     * give 0.
     */
    private long parseResultValue(DnsPingInfo result) {
        long avgRTT = 0;
        try {
            avgRTT = result != null ? Integer.parseInt(result.getPingAvgRtt()) : 0; // the value comes as a String and may not be a valid integer
        } catch (Exception e) {

        }
        if (avgRTT >= 0)
            return avgRTT;
        else
            return 0;
    }

    /**
     * Copies first-hop traceroute figures into videoInfo and returns the same object. With no
     * traceroute it is returned unchanged. isPingAfterVideoMode chooses which set of RTT fields
     * receives the values.
     */
    public static VideoInfo applyTracerouteInfo(VideoInfo videoInfo, PingResultListener traceroute) {
        if (traceroute == null) {
            return videoInfo;
        }

        videoInfo.setIsFirstReachableHopRttAvailable(traceroute.isFirstReachableHopRttAvailable());
        videoInfo.setFirstReachableHopNum(traceroute.getFirstReachableHopNum());
        videoInfo.setFirstReachableHopIp(traceroute.getFirstReachableHopIp());
        if (TestSettingPrefsActivity.isPingAfterVideoMode()) {
            videoInfo.setFirstReachableHopAvgRtt(traceroute.getFirstReachableHopAvgRtt());
            videoInfo.setFirstReachableHopMinRtt(traceroute.getFirstReachableHopMinRtt());
            videoInfo.setFirstReachableHopMaxRtt(traceroute.getFirstReachableHopMaxRtt());
        } else{
            videoInfo.setFirstReachableHopAvgRttAfterVideo((traceroute.getFirstReachableHopAvgRtt()));
            videoInfo.setFirstReachableHopMinRttAfterVideo((traceroute.getFirstReachableHopMinRtt()));
            videoInfo.setFirstReachableHopMaxRttAfterVideo((traceroute.getFirstReachableHopMaxRtt()));
        }

        videoInfo.setIsFullTracerouteTest(traceroute.isFullTracerouteTest());
        videoInfo.setFirstReachableHopRttStandardDeviation(traceroute.getFirstReachableHopRttStandardDeviation());//基于tracert指令得到第一个可达跳即第一跳路由器的Rtt标准差
        videoInfo.setOriginalTracerouteInfo(traceroute.getOriginalTracerouteInfo());//获得traceroute测试原始信息

        //traceroute相关工具函数
        videoInfo.setTracerouteMethod(traceroute.getTracerouteMethod());//获得traceroute测试方法
        videoInfo.setTracerouteTimes(traceroute.getTracerouteTimes());//获得traceroute测试次数

        videoInfo.setPingNumBytesVideoServerSecondTryAvgRTT((int) traceroute.getSecondTryAvgRtt());
        //判断ping和traceroute结果的准确性，如果Ping的结果优于第一跳标记为无效
        String pingRTT = videoInfo.getPingNumBytesVideoServerAvgRTT();//ping视频服务器平均RTT

        // Stays 0 when the ping RTT is missing or not a number, which skips the check below.
        int pingRTTInt = 0;
        try {
            pingRTTInt = Integer.parseInt(pingRTT);
        } catch (Exception e) {

        }
        if (pingRTTInt > 0 && pingRTTInt < (traceroute.getFirstReachableHopAvgRtt())) {//如果ping的结果优于第一跳
            videoInfo.setIsFirstReachableHopRttAvailable(false);
        }

        return videoInfo;
    }

    /**
     * The secondary host is pinged first, each ping with its own launcher. Null or empty URLs are
     * skipped.
     */
    public void startPings() {
        if (urlSecondary != null && !urlSecondary.equals("")) {
            new PingLauncher().startPing(new SecondPingListener(this), urlSecondary, 512);
        }
        if (urlPrimary != null && !urlPrimary.equals(""))
        {
            new PingLauncher().startPing(new FirstPingListener(this), urlPrimary, 512);
        }
    }

    public void setSecondaryUrl(String url) {
        this.urlSecondary = url;
    }

    public long getPrimaryResultValue() {
        return parseResultValue(primaryResult);
    }

    public DnsPingInfo getSecondaryResult() {
        return secondaryResult;
    }
}
