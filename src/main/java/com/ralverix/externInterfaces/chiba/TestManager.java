package com.ralverix.externInterfaces.chiba;

import android.content.Context;

import com.norvedor.bitrate.SerialNumberManager;
import com.norvedor.entity.VideoInfo;

import java.text.SimpleDateFormat;

/**
 * Process-wide singleton holding a TrafficSink that a speed collector and an uploader write into
 * between init() and stop().
 */
public class TestManager {
    private Context context;

    private TrafficSpeedCollector networkMonitor;
    private TrafficUploader pingMonitor;
    private TrafficSink record;

    private static volatile TestManager instance;
    private boolean stopped;

    /**
     * Double-checked locking. volatile on instance ensures other threads see a fully built object.
     */
    public static TestManager getInstance() {
        if (instance == null) {
            synchronized(TestManager.class) {
                if (instance == null) {
                    instance = new TestManager();
                }
            }
        }
        return instance;
    }

    /**
     * A record exists before init(), so getRecord() never returns null.
     */
    private TestManager () {
        record = new TrafficSink();
        stopped = false;
    }

    /**
     * Each call replaces the record, so a reference taken earlier from getRecord() keeps pointing
     * at the previous one.
     */
    public void init(Context ctx) {
        this.context = ctx;
        stopped = false;
        record = new TrafficSink();

        networkMonitor = new TrafficSpeedCollector(ctx, record);
        networkMonitor.start();

        pingMonitor = new TrafficUploader(ctx, record);
        pingMonitor.startTimer();

        // 设置起始时间和序列号
        long now = System.currentTimeMillis();
        // The numeric start time and its text form come from the same instant.
        record.setStartTime(now);
        record.setStartTimeText(dateFormat.format(now));
        record.setSerialNumber(SerialNumberManager.getSerialNumber(ctx));
    }

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    //保存视频信息
    public void recordVideoInfoJson(VideoInfo videoInfo) {
        String videoInfoJson = "{\"VMOS\":\"" + videoInfo.getVMOS() + "\"," + "\"SQuality\":\"" + videoInfo.getSQuality() + "\"," + "\"SLoading\":\"" + videoInfo.getSLoading() + "\"," + "\"SStalling\":\"" + videoInfo.getSStalling() + "\"," + "\"InitialBufferingDownlinkRateUserperceived\":\"" + videoInfo.getInitialBufferingDownlinkRateUserperceived() + "\"," + "\"InitialBufferingDurationUserPercept\":\"" + videoInfo.getInitialBufferingDurationUserPercept() + "\"," + "\"StallingRatio\":\"" + videoInfo.getStallingRatio() + "\"," + "\"model\":\"" + videoInfo.getModel() + "\"," + "\"sdk\":\"" + videoInfo.getSdk() + "\"," + "\"UEResolution\":\"" + videoInfo.getUEResolution() + "\"," + "\"networktype\":\"" + videoInfo.getNetworktype() + "\"," + "\"PLMN\":\"" + videoInfo.getPLMN() + "\"," + "\"NetworkOperatorName\":\"" + videoInfo.getNetworkOperatorName() + "\"," + "\"Country\":\"" + (videoInfo.getCountry() == null ? "" : videoInfo.getCountry()) + "\"," + "\"City\":\"" + (videoInfo.getCity() == null ? "" : videoInfo.getCity()) + "\"," + "\"Street\":\"" + (videoInfo.getStreet() == null ? "" : videoInfo.getStreet()) + "\"," + "\"dbm\":\"" + videoInfo.getDbm() + "\"," + "\"SINR\":\"" + videoInfo.getSINR() + "\"," + "\"RSRQ\":\"" + videoInfo.getRSRQ() + "\"," + "\"lac\":\"" + (videoInfo.getLac() == null || videoInfo.getLac().contains("null") ? "" : videoInfo.getLac()) + "\"," + "\"ENodeBID\":\"" + videoInfo.getENodeBID() + "\"," + "\"bitrate\":\"" + videoInfo.getBitrate() + "\"," + "\"InitialBufferingDownlinkRateUserperceived\":\"" + videoInfo.getInitialBufferingDownlinkRateUserperceived() + "\"," + "\"InitPeekDLSpeed\":\"" + videoInfo.getInitPeekDLSpeed() + "\"," + "\"max_single_buffer_time\":\"" + videoInfo.getMax_single_buffer_time() + "\"," + "\"totalBufferTime\":\"" + videoInfo.getTotalBufferTime() + "\"," + "\"StallingRatio\":\"" + videoInfo.getStallingRatio() + "\"," + "\"avgDownlinkSpeedForPlay\":\"" + videoInfo.getAvgDownlinkSpeedForPlay() + "\"," + "\"DlSpeedForPlayUserPercept\":\"" + videoInfo.getDlSpeedForPlayUserPercept() + "\"," + "\"DLSpeedForTotalProcessFromCreate\":\"" + videoInfo.getDLSpeedForTotalProcessFromCreate() + "\"," + "\"DLSpeedForTotalProcessFromCreateUserPercept\":\"" + videoInfo.getDLSpeedForTotalProcessFromCreateUserPercept() + "\"," + "\"PeekDlSpeed\":\"" + videoInfo.getPeekDlSpeed() + "\"," + "\"total_play_time\":\"" + videoInfo.getTotal_play_time() + "\"," + "\"NumBytesVideoServerIPs\":\"" + videoInfo.getNumBytesVideoServerIPs() + "\"," + "\"VideoServerISPName\":\"" + videoInfo.getVideoServerISPName() + "\"," + "\"PingNumBytesVideoServerAvgRTT\":\"" + videoInfo.getPingNumBytesVideoServerAvgRTT() + "\"," + "\"FirstReachableHopIp\":\"" + videoInfo.getFirstReachableHopIp() + "\"," + "\"FirstReachableHopAvgRttAfterVideo\":\"" + videoInfo.getFirstReachableHopAvgRttAfterVideo() + "\"," + "\"TestType\":\"" + videoInfo.getTestType() + "\"," + "\"VideoEncoding\":\"" + videoInfo.getVideoEncoding() + "\"," + "\"duration\":\"" + videoInfo.getDuration() + "\"," + "\"videoSize\":\"" + videoInfo.getVideoSize() + "\"," + "\"height\":\"" + videoInfo.getHeight() + "\"," + "\"LocalCellID\":\"" + videoInfo.getLocalCellID() + "\"," + "\"websiteName\":\"" + videoInfo.getWebsiteName() + "\"," + "\"apn\":\"" + videoInfo.getApn() + "\"," + "\"ueIp\":\"" + videoInfo.getUeIp() + "\"," + "\"countBufferTimes\":\"" + videoInfo.getCountBufferTimes() + "\"" + "}";
        record.setVideoInfoJson(videoInfoJson);
    }

    /**
     * stopped is set before the monitors stop, so isRunning() already reports false while they
     * shut down. The record stays readable afterwards.
     */
    public void stop() {
        stopped = true;
        if (networkMonitor != null) {
            networkMonitor.stop();
        }
        if (pingMonitor != null) {
            pingMonitor.stop();
        }
    }

    public TrafficSink getRecord() {
        return record;
    }

    /**
     * True from construction or init() until stop().
     */
    public boolean isRunning() {
        return !stopped;
    }
}
