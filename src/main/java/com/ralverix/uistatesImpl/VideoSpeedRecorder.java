package com.ralverix.uistatesImpl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.network.PingCollector;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.PhoneNumberRegisterActivity;
import com.taldevio.utils.TimeZoneUtils;
import com.taldevio.utils.VideoServerManager;
import com.tools.location.address.AddressInfo;
import com.tools.location.address.ReverseGeocoder;
import com.lorsavan.location.manager.CellInfoHolder;
import com.lorsavan.log.Logger;
import com.lorsavan.network.CellInfoCollector;
import com.norvedor.bitrate.CoordTransform;
import com.norvedor.bitrate.DnsPingInfo;
import com.norvedor.bitrate.PackageVersionUtils;
import com.norvedor.bitrate.SerialNumberManager;
import com.norvedor.bitrate.TaskThreadPool;
import com.norvedor.entity.IPInfo;
import com.norvedor.entity.LBSInformation;
import com.norvedor.entity.VideoInfo;
import com.norvedor.lbs.LocationTracker;
import com.norvedor.log.FileLogger;
import com.norvedor.metrics.GeoLocationHelper;
import com.norvedor.ui.dashtest.DashTestUtils;
import com.norvedor.ui.profile.ProfileVideoInfo;

import app.traceroute.PingResultListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Records one throughput test: starts download threads and samplers, then fills and uploads a
 * VideoInfo when finishRecording runs.
 */
public class VideoSpeedRecorder {
    final static String TAG = "com.ralverix.uistatesImpl.a";
    /**
     * Static, so it is shared by every instance; initRecording clears it and finishRecording sets
     * it.
     */
    public static boolean testing;
    int sampleCount = 0;
    VideoInfo videoInfo = new VideoInfo();

    private Context context;
    private TrafficMonitor speedRecorder;
    private VideoTestEngine uiContext;
    int uid = -1;
    Handler handler = new UiHandler2(this);

    private TimerTask sampleTask;
    private Timer sampleTimer;
    private TimerTask speedTask;
    private Timer speedTimer;

    private String fallbackUrl = "http://appdl.hicloud.com/dl/appdl/application/apk/11/1190ae0a1dd54886a647d26752c35b19/com.popcap.pvz2cthdhwct.1707121017.apk";
    String downloadUrl = VideoServerManager.getInstance().getVideoUrl();
    int downloadCount = 0;

    int retryCount = 0;

    @SuppressLint("HandlerLeak")
    Handler statusHandler = new UiHandler2(this);
    TestProgressListener resultListener;

    public VideoSpeedRecorder(VideoTestEngine uiContext, TestProgressListener listener) {
        // With an error count of exactly 2, the VideoInfo from a ResultScreen state is reused. If
        // several match, the last one in iteration order wins.
        if (VideoTestManager.getInstance().getErrorCount() == 2) {
            Iterator<VideoTestState> states = uiContext.getStateIterator();
            while (states.hasNext()) {
                VideoTestState state = states.next();
                if (state instanceof ResultScreen) {
                    videoInfo = (VideoInfo) state.getRequestData();
                }
            }
        } else {
            videoInfo = new VideoInfo();
        }

        // A ResultScreen may carry null request data, and the rest of the class assumes videoInfo
        // is non-null.
        if (videoInfo == null) {
            videoInfo = new VideoInfo();
        }
        this.uiContext = uiContext;
        this.resultListener = listener;
        this.context = uiContext.getFragment().getActivity();
        this.speedRecorder = new TrafficMonitor(this.context, listener);
        this.uid = getUid();
        // Stores this app's received-byte counter as the starting point for the test.
        VideoTestManager.getInstance().setStartRxBytes(TrafficStats.getUidRxBytes(uid));
    }

    private void startDownloadThreads(String url, String path) {
        Log.i(TAG, "download_threads.length:" + VideoTestManager.getInstance().getMaxConcurrency());
        Log.i(TAG, "download_url:" + url);
        // Starts one thread per allowed concurrent download. A max concurrency of 0 starts none.
        for (int ix = 0; ix < VideoTestManager.getInstance().getMaxConcurrency(); ix++) {
            HttpPostThread downloadThread = new HttpPostThread(this, url, ix, path);
            downloadThread.start();
        }
    }

    private void sendVideoInfo(VideoInfo info) {
        UploadThread uploadThread = new UploadThread(this, "sendThread", info);
        TaskThreadPool.getInstance().execute(uploadThread);
    }

    private VideoInfo addPingInfo(VideoInfo videoinfo) {
        DnsPingInfo pingInfo = findPingInfo();
        if (pingInfo != null) {
            // Integer.parseInt throws NumberFormatException if pingAvgRtt is not a plain integer
            // string.
            videoinfo.setUploadE2ERTT(Integer.parseInt(pingInfo.pingAvgRtt));
        } else {
            Logger.getInstance().log(TAG, "addPingInfo: Ping info is null");
        }
        return videoinfo;
    }

    /**
     * The last PingStateImpl in the iterator wins. If there is none, an empty listener is
     * returned, so the result is never null.
     */
    private PingResultListener findPerformanceInfo() {
        Iterator<VideoTestState> states = uiContext.getStateIterator();
        PingResultListener performanceInfoListener = null;
        while (states.hasNext()) {
            VideoTestState state = states.next();
            if (state instanceof PingStateImpl) {
                PingStateImpl pingState = (PingStateImpl) state;
                performanceInfoListener = pingState.getCallback();
            }
        }
        if (performanceInfoListener == null) {
            performanceInfoListener = new PingResultListener();
        }

        return performanceInfoListener;
    }

    /**
     * The timers are stopped before endSample so no sample task can record after the sample has
     * ended.
     */
    final void finishRecording() {
        testing = true;
        stopTimers();
        speedRecorder.endSample();
        double[] coordinates = GeoLocationHelper.getCoordinates(this.videoInfo);
        AddressInfo addressInfo = null;
        if (coordinates != null) {
            // Reverse geocoding runs only when coordinates are available. Otherwise an IP lookup
            // thread is started instead.
            addressInfo = ReverseGeocoder.queryAddress("" + coordinates[0], "" + coordinates[1], getSimOperator());
        }
        // The shared log buffer is cleared here. It then collects the network type and is stored
        // as debug info before upload.
        VideoTestManager.getInstance().getLogBuffer().setLength(0);
        TrafficRecord trafficRecord = this.speedRecorder.getRecord();
        VideoTestManager.getInstance().getLogBuffer().append(trafficRecord.getNetworkType());
        addPingInfo(this.videoInfo);
        this.videoInfo.setTestFlag(VideoTestManager.getInstance().getErrorCount());
        this.videoInfo.setDownloadDLPeakSpeed(trafficRecord.getDownloadRate());
        this.videoInfo.setDownloadDLAverageSpeed(trafficRecord.getAverageRate());
        this.videoInfo.setCTag(PhoneNumberRegisterActivity.getEncodedCountryCode(this.context));
        this.videoInfo.setPTag(PhoneNumberRegisterActivity.getEncodedPhoneNumber(this.context));
        if (addressInfo != null) {
            // An empty string or a literal "null" in any case counts as missing, so the field
            // keeps its earlier value.
            if (addressInfo.street != null && !addressInfo.street.toLowerCase().equals("null") && !addressInfo.street.equals("")) {
                this.videoInfo.setStreet(addressInfo.street);
            }
            if (addressInfo.city != null && !addressInfo.city.toLowerCase().equals("null") && !addressInfo.city.equals("")) {
                this.videoInfo.setCity(addressInfo.city);
            }
            if (addressInfo.province != null && !addressInfo.province.toLowerCase().equals("null") && !addressInfo.province.equals("")) {
                this.videoInfo.setProvince(addressInfo.province);
            }
            if (addressInfo.country != null && !addressInfo.country.toLowerCase().equals("null") && !addressInfo.country.equals("")) {
                this.videoInfo.setCountry(addressInfo.country);
            }
        } else {
            new Thread(new IpLookupRunnable(this)).start();
        }
        PingResultListener listener = findPerformanceInfo();
        // applyTracerouteInfo returns the object to use, so videoInfo is reassigned before upload.
        this.videoInfo = PingCollector.applyTracerouteInfo(this.videoInfo, listener);
        this.videoInfo.setUploadSpeedDebugInfo(VideoTestManager.getInstance().getLogBuffer().toString());
        sendVideoInfo(this.videoInfo);
        resultListener.onVideoInfo(1, this.videoInfo);
    }
    
    /**
     * Never returns null: the last PingStateImpl's data is used, or a new DnsPingInfo if there is
     * none.
     */
    private DnsPingInfo findPingInfo() {
        Iterator<VideoTestState> states = uiContext.getStateIterator();
        DnsPingInfo pingInfo = null;
        while (states.hasNext()) {
            VideoTestState state = states.next();
            if(state instanceof PingStateImpl) {
                pingInfo = (DnsPingInfo) state.getRequestData();
            }
        }
        if(pingInfo == null) {
            pingInfo = new DnsPingInfo();
        }
        
        return pingInfo;
        
    }

    private void startSampling() {
        // A new Timer is created on every start because a cancelled Timer cannot schedule again.
        this.sampleTimer = new Timer();
        this.sampleTask = new SpeedSampleTask(this);
        // Runs immediately, then every 200 ms.
        this.sampleTimer.schedule(this.sampleTask, 0L, 200L);
    }

    private void startSpeedSampling() {
        LinkedList linkedlist = new LinkedList();
        this.speedTimer = new Timer();
        this.speedTask = new TrafficSampleTask2(this, linkedlist);
        // Runs immediately, then every 100 ms, twice as often as startSampling.
        this.speedTimer.schedule(this.speedTask, 0L, 100L);
    }

    /**
     * Each member is null-checked, so this may be called before the timers are started, and more
     * than once.
     */
    final void stopTimers() {
        if (this.sampleTask != null) {
            this.sampleTask.cancel();
        }
        if (this.sampleTimer != null) {
            this.sampleTimer.purge();
            this.sampleTimer.cancel();
        }
        if (this.speedTask != null) {
            this.speedTask.cancel();
        }
        if (this.speedTimer != null) {
            this.speedTimer.purge();
            this.speedTimer.cancel();
        }
    }

    private void initRecording() {
        String path = Environment.getExternalStorageDirectory() + "/speeddownload/";
        File directory = new File(path);
        if (!directory.exists()) {
            // mkdir creates only the last directory level, and its result is not checked.
            directory.mkdir();
        }
        Log.i(TAG, "download file  path:" + path);
        testing = false;
        // Must run before startDownloadThreads because it may replace downloadUrl with
        // fallbackUrl.
        applyOperatorInfo();
        startDownloadThreads(downloadUrl, path);
        this.videoInfo.setAPPVersionName("speedvideo_" + PackageVersionUtils.getVersionName(context, context.getPackageName()));
        this.videoInfo.setUEResolution(DashTestUtils.getScreenMinSide(this.context));
        this.videoInfo.setScenario(VideoTestManager.getInstance().getVideoName());
        this.videoInfo.setUploadServerIP(VideoServerManager.getInstance().getSelectedServer());
        IPInfo ipInfo = findIpInfo();
        if (ipInfo != null) {
            this.videoInfo.setUEExternalIP(ipInfo.getUEExternalIP());
            this.videoInfo.setNetworkISPName(ipInfo.getNetworkISPName());
            new Thread(new IpInfoLoader(this)).start();
        }
        applyLbsInformation(LBSInformation.getInstance());
        long millis = System.currentTimeMillis();
        // Formats in the device's default time zone. Both the text form and the raw milliseconds
        // are stored.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        this.videoInfo.setTmpStartCreateTime(format.format(new Date(millis)));
        this.videoInfo.setStartCreateTime(millis);
    }

    /**
     * Starts with an empty IPInfo, so the result is non-null unless a UrlParseResult returns a
     * null IPInfo. The last UrlParseState wins.
     */
    private IPInfo findIpInfo() {
        IPInfo ipInfo = new IPInfo();
        Iterator<VideoTestState> states = uiContext.getStateIterator();
        while (states.hasNext()) {
            VideoTestState state = states.next();
            if(state instanceof  UrlParseState ) {
                ipInfo = ((UrlParseResult) state.getRequestData()).getIpInfo();
                ProfileVideoInfo profile = ((UrlParseResult) state.getRequestData()).getProfile();
                if (profile != null) {
                    profile.getServerISPName();
                }
                if(profile != null && profile.getNote() != null ) {
                    this.videoInfo.setOpenServerStatus(profile.getNote());
                }
            }
        }
        return ipInfo ;
    }

    private int getUid() {
        return android.os.Process.myUid();
    }

    private String getSimOperator() {
        // Upper-cases the ISO country code; null passes through unchanged.
        String string = CellInfoCollector.getInstance().getNetworkCountryIso(context);
        if (string != null) {
            string = string.toUpperCase();
        }
        return string;
    }

    /**
     * Order matters: downloads start inside initRecording, then both samplers, then the traffic
     * sample. ThreadLaunchRunnable is posted 10000 ms later.
     */
    public void start() {
        initRecording();
        startSpeedSampling();
        startSampling();
        this.speedRecorder.startSample();
        handler.postDelayed(new ThreadLaunchRunnable(this), 10000L);
    }

    public void applyLbsInformation(LBSInformation information) {
        Log.i(TAG, "VideoParamRecorder set lbs information to VideoInfo : " + information);
        this.videoInfo.setWifi_dbm(information.getWifi_dbm());
        this.videoInfo.setDbm(information.getDbm());
        this.videoInfo.setApn(information.getApn());
        this.videoInfo.setLatBaidu(information.getLatBaidu());
        this.videoInfo.setLonBaidu(information.getLonBaidu());
        this.videoInfo.setLatGaode(information.getLatGaode());
        this.videoInfo.setLonGaode(information.getLonGaode());
        this.videoInfo.setMcc(information.getMcc());
        this.videoInfo.setMnc(information.getMnc());
        this.videoInfo.setMac(information.getMac());
        this.videoInfo.setUeIp(information.getUeIp());
        this.videoInfo.setWifissid(information.getWifissid());
        this.videoInfo.setLink_speed(information.getLink_speed());
        this.videoInfo.setModel(information.getModel());
        this.videoInfo.setUEResolution(DashTestUtils.getScreenMinSide(context));
        this.videoInfo.setLatMapquest(Build.MANUFACTURER);
        this.videoInfo.setLonMapquest(Build.BRAND);
        this.videoInfo.setSdk(information.getSdk());
        this.videoInfo.setRelease_num(information.getRelease_num());
        this.videoInfo.setRssi(information.getRssi());
        this.videoInfo.setTimezoneOffset(TimeZoneUtils.getTimeZoneOffset());
        this.videoInfo.setSINR("" + information.getSINR());
        this.videoInfo.setRSRQ("" + information.getRSRQ());
        this.videoInfo.setLac("" + information.getLac());
        this.videoInfo.setCellid("" + information.getCellid());
        this.videoInfo.setLocalCellID(information.getLocalCellID());
        this.videoInfo.setENodeBID(information.getENodeBID());
        Location location = LocationTracker.getInstance(this.context).getLastLocation();
        long fixAgeMillis = LocationTracker.getInstance(this.context).getFixAgeMillis();
        if (location != null) {
            FileLogger.getInstance().log(TAG, "得到经纬度：" + location.getLatitude() + " , " + location.getLongitude() + " 距离时间：" + fixAgeMillis);
        }
        // A GPS fix is used only if it is at most 10000 ms old. An 8000 ms fix is taken; a 12000
        // ms fix falls to the else branch.
        if (location != null && fixAgeMillis <= 10000) {
            this.videoInfo.setGpsLatitude(location.getLatitude() + "");
            this.videoInfo.setGpsLongitude(location.getLongitude() + "");
            // If the Baidu fields do not hold valid coordinate text, they are filled from the GPS
            // fix converted with wgsToGcj.
            if (!CoordTransform.isValidCoordinateText(this.videoInfo.getLatBaidu(), this.videoInfo.getLonBaidu())) {
                Location location2 = CoordTransform.wgsToGcj(location);
                this.videoInfo.setLatBaidu(location2.getLatitude() + "");
                this.videoInfo.setLonBaidu(location2.getLongitude() + "");
            }
        } else {
            // With no fresh fix, GPS defaults to "0.0". If the Baidu fields are valid, GPS is
            // derived back from them with gcjToWgs.
            this.videoInfo.setGpsLongitude("0.0");
            this.videoInfo.setGpsLatitude("0.0");
            if (CoordTransform.isValidCoordinateText(this.videoInfo.getLatBaidu(), this.videoInfo.getLonBaidu())) {
                Location location2 = CoordTransform.parseLocation(this.videoInfo.getLatBaidu(), this.videoInfo.getLonBaidu());
                Location location3 = CoordTransform.gcjToWgs(location2);
                this.videoInfo.setGpsLatitude(location3.getLatitude() + "");
                this.videoInfo.setGpsLongitude(location3.getLongitude() + "");
            }
        }
        Log.i(TAG, "videoInfo.getGpsLatitude()" + this.videoInfo.getGpsLatitude());
    }

    public void applyOperatorInfo() {
        String plmn = CellInfoCollector.getInstance().getOperatorCode(this.context);
        this.videoInfo.setPLMN(plmn);
        // For these PLMN groups, downloadUrl switches to fallbackUrl. The Unicom group keeps the
        // server URL only when featureB is set. Any other PLMN, including null, keeps it.
        if (plmn != null && (plmn.equals("46000") || plmn.equals("46002") || plmn.equals("46007"))) {
            this.videoInfo.setNetworkOperatorName("China Mobile");
            downloadUrl = fallbackUrl;
        } else if (plmn != null && (plmn.equals("46001") || plmn.equals("46006"))) {
            this.videoInfo.setNetworkOperatorName("China Unicom");
            if (!AppConfig.featureB) {
                downloadUrl = fallbackUrl;
            }
        } else if (plmn != null && (plmn.equals("46003") || plmn.equals("46005") || plmn.equals("46011"))) {
            this.videoInfo.setNetworkOperatorName("China Telecom");
            downloadUrl = fallbackUrl;
        } else {
            this.videoInfo.setNetworkOperatorName(CellInfoCollector.getInstance().getNetworkOperatorName(this.context));
        }
        this.videoInfo.setIMSI("");
        this.videoInfo.setImei(SerialNumberManager.getSerialNumber(this.context));
        // "WiFi" when Wi-Fi is connected; otherwise the cell type name, or null when no cell info
        // is held.
        this.videoInfo.setNetworktype(CellInfoCollector.getInstance().isWifiConnected(this.context) ? "WiFi" : CellInfoHolder.getInstance().getCellInfo() == null ? null : CellInfoHolder.getInstance().getCellInfo().getNetworkType());
    }
}
