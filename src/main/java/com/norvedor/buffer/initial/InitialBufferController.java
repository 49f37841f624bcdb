/*
 * Chooses byte thresholds for the 2 s, 3 s, 4 s and user-defined initial buffers, hands them to an
 * InitialBufferCalculator and writes the results into VideoInfo. setVideoInfo must come before
 * start(), which fills each threshold still at the placeholder, registers itself as the
 * calculator's StartTimeProvider and starts sampling. The two update methods replace thresholds
 * from a bitrate until the matching buffer is reached. The onReach callbacks compute speeds with
 * calcInitEndSpeed, store times and bytes, and report progress codes 7 and 8 while not stopped.
 */
package com.norvedor.buffer.initial;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralverix.externInterfaces.PlayProgressListener;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.MainApplication;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.entity.VideoInfo;
import com.norvedor.video.url.UrlListParser;

import java.util.List;

import mlab.android.speedvideo.pro.R;

public class InitialBufferController implements BufferSizer, StartTimeProvider {

    /** 初始缓冲区功能的LOG_TAG， 方便LOGCAT过滤查看 */
    private static final String LOG_TAG = "com.norvedor.b.d.a.b";

    /** 缓冲区大小尚未设置时的占位值 */
    private int unsetBufferSize = 5120;

    /** 初始缓冲满各档位配置 */
    private int bufferSize720 = 1700;
    private int bufferSize480 = 800;
    private int bufferSize360 = 800;
    private int bufferSize240 = 500;
    private int bufferSize144 = 300;
    private int bufferSize1440 = 6000;

    private int defaultBufferSize = 3000;

    /** 初始缓冲区的缓冲量大小阈值，单位为KB */
    private int initialBufferSize = unsetBufferSize;
    private int initialBufferSize2Seconds = unsetBufferSize;
    private int initialBufferSize3Seconds = unsetBufferSize;
    private int initialBufferSizeUserDefined = unsetBufferSize;

    /** 初始缓冲区计算器 */
    private InitialBufferCalculator calculator = new InitialBufferCalculator();

    private PlayProgressListener listener;

    private boolean stopped = false;

    private boolean thresholdReached = false;
    private boolean userDefinedThresholdReached = false;

    /**
     * Recomputed from shouldUseInitialBuffer by start() and by
     * updateBufferSizeThresholdUserDefined. It gates the user-defined callback's writes and
     * notification.
     */
    private boolean userDefinedMode = false;

    /** 视频信息 */
    private VideoInfo videoInfo;

    /**
     * Decides whether the user-configured buffer length replaces the normal 4-second detection.
     * The length in seconds comes from the preference (default "4"). With featureB, or probeEdition with
     * the PROBE controller, a numeric initial-traffic string overrides it. YouTube lengths above 6 are
     * reset to 4, which then returns false.
     */
    public static boolean shouldUseInitialBuffer(VideoInfo videoInfo) {
        if (AppConfig.userInitialBufferEnabled == false) {
            return false;
        }
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(
                        MainApplication.getInstance());
        // The preference is a string; Float.parseFloat accepts values such as "2.5" and throws
        // NumberFormatException on non-numeric text.
        float iniBufferSize =
                Float.parseFloat(sharedPref.getString(MainApplication.getInstance().getString(R.string.video_ini_buffer_pref_key),
                        "4"));

        if (AppConfig.featureB || (AppConfig.probeEdition && VideoTestManager.getInstance().getRemoteController().equals("PROBE"))) {
            String iniBufferSizeStr = VideoTestManager.getInstance().getInitialTraffic();
            if (UrlListParser.isNumber(iniBufferSizeStr)) {
                iniBufferSize = Float.parseFloat(iniBufferSizeStr);
            }
        }

        String videoWebsiteName = videoInfo == null ? null : videoInfo.getWebsiteName();
        if (AppConfig.userInitialBufferEnabled &&
                videoWebsiteName != null &&
                videoWebsiteName.equals("youtube") &&
                iniBufferSize > 6) {
            iniBufferSize = 4;
        }

        boolean useUserDefinedIniBuffer = false;
        // This runs before the range check, so once userInitialBufferEnabled is on, douyin always takes the
        // user-defined path whatever length is configured.
        if (videoInfo != null  && videoInfo.getWebsiteName().toLowerCase().equals("douyin")){
            return true;
        }
        // Besides exactly 4, only values from 1 to 15 count: 2.5 gives true, while 0.5 or 20 give
        // false.
        if (iniBufferSize == 4) {
            //4秒仍然保持以正常方式进行检测
            useUserDefinedIniBuffer = false;
        } else if (iniBufferSize >= 1 && iniBufferSize <= 15) {
            useUserDefinedIniBuffer = true;
        }
        return useUserDefinedIniBuffer;
    }

    /**
     * Reads the length the same way as shouldUseInitialBuffer, but with no YouTube cap or range
     * check, and truncates seconds × 1000: 2.5 gives 2500.
     */
    public static int getUserDefinedBufferMillis() {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(
                        MainApplication.getInstance());
        float iniBufferSize =
                Float.parseFloat(sharedPref.getString(MainApplication.getInstance().getString(R.string.video_ini_buffer_pref_key),
                        "4"));

        if (AppConfig.featureB || (AppConfig.probeEdition && VideoTestManager.getInstance().getRemoteController().equals("PROBE"))) {
            String iniBufferSizeStr = VideoTestManager.getInstance().getInitialTraffic();
            if (UrlListParser.isNumber(iniBufferSizeStr)) {
                iniBufferSize = Float.parseFloat(iniBufferSizeStr);
            }
        }

        return (int) (iniBufferSize * 1000);
    }

    /**
     * 据VideoInfo中的码率、播放时长、视频大小等信息，计算获取缓冲区大小.
     *
     * @return 缓冲区大小，单位为KB
     */
    private int getBufferSizeByVideoInfo(int factor) {
        if(videoInfo == null)
        {
            Log.e(LOG_TAG,"_getBufferSizeByVideoInfo videoInfo is null");
        }

        if (factor<= 0) {
            factor = 4;
        }
        long fileSizeBytes = videoInfo.getVideoSize();
        long videoDuration = videoInfo.getDuration();
        int bufferSize = 0;
        if (fileSizeBytes > 0 && videoDuration > 0) {
            long bitRate = 8 * fileSizeBytes / videoDuration;
            bufferSize = (int) bitRate * factor / 8;
        }

        if (bufferSize <= 0 ) {
            // Quality is lower-cased; "720", "360", "240" and "2k" match anywhere in it, while the
            // other values must match the whole string.
            if ((videoInfo.getQuality() != null) &&
                    (videoInfo.getQuality().toLowerCase().equals("uq") || videoInfo.getQuality().toLowerCase().contains("720"))){
                bufferSize = bufferSize720;
            }
            else if ((videoInfo.getQuality() != null) && (videoInfo.getQuality().toLowerCase().equals("480"))){
                bufferSize = bufferSize480;
            }
            else if ((videoInfo.getQuality() != null) && ((videoInfo.getQuality().toLowerCase().equals("hq"))||(videoInfo.getQuality().toLowerCase().contains("360")))){
                bufferSize = bufferSize360;
            }
            else if ((videoInfo.getQuality() != null) && ((videoInfo.getQuality().toLowerCase().equals("sq"))||(videoInfo.getQuality().toLowerCase().contains("240")))){
                bufferSize = bufferSize240;
            }
            else if ((videoInfo.getQuality() != null) && (videoInfo.getQuality().toLowerCase().equals("144"))){
                bufferSize = bufferSize144;
            }
            else if ((videoInfo.getQuality() != null) && ((videoInfo.getQuality().toLowerCase().equals("1440"))||(videoInfo.getQuality().toLowerCase().contains("2k")))){
                bufferSize = bufferSize1440;
            }
            else{
                bufferSize = defaultBufferSize;
            }
            bufferSize =  bufferSize * factor / 8;
            Log.i(LOG_TAG, "error: _getBufferSizeByVideoInfo 未在视频播放开始前获取到码率，默认设置为DEFAULT_BUFFER_SIZE");
            //todo do not hard code set this value
        }


        Log.i(LOG_TAG, "_getBufferSizeByVideoInfo 设置BufferSize的大小为:" + bufferSize);
        if((videoInfo.getWebsiteName().toLowerCase().equals("douyin")) && factor == 4){
            bufferSize = 300;
        }
        return bufferSize;
    }

    /**
     * Like getBufferSizeByVideoInfo, but the factor is the configured length in seconds, which may
     * be fractional. A bitrate of 2000 at 2.5 s gives 2000 × 2.5 / 8 = 625, and the fallback table
     * uses the same length. There is no douyin override.
     */
    private int getBufferSizeByUserDefined() {
        if(videoInfo == null)
        {
            Log.e(LOG_TAG,"_getBufferSizeByVideoInfo videoInfo is null");
        }

        long fileSizeBytes = videoInfo.getVideoSize();
        long videoDuration = videoInfo.getDuration();
        int bufferSize = 0;
        if (fileSizeBytes > 0 && videoDuration > 0) {
            long bitRate = 8 * fileSizeBytes / videoDuration;
            bufferSize = (int) bitRate;
        }

        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(
                        MainApplication.getInstance());
        float iniBufferSize =
                Float.parseFloat(sharedPref.getString(MainApplication.getInstance().getString(R.string.video_ini_buffer_pref_key),
                        "4"));

        if (AppConfig.featureB || (AppConfig.probeEdition && VideoTestManager.getInstance().getRemoteController().equals("PROBE"))) {
            String iniBufferSizeStr = VideoTestManager.getInstance().getInitialTraffic();
            if (UrlListParser.isNumber(iniBufferSizeStr)) {
                iniBufferSize = Float.parseFloat(iniBufferSizeStr);
            }
        }

        bufferSize = (int) (bufferSize * iniBufferSize / 8);

        if (bufferSize <= 0) {
            if ((videoInfo.getQuality() != null) &&
                    (videoInfo.getQuality().toLowerCase().equals("uq") || videoInfo.getQuality().toLowerCase().contains("720"))){
                bufferSize = bufferSize720;
            }
            else if ((videoInfo.getQuality() != null) && (videoInfo.getQuality().toLowerCase().equals("480"))){
                bufferSize = bufferSize480;
            }
            else if ((videoInfo.getQuality() != null) && ((videoInfo.getQuality().toLowerCase().equals("hq"))||(videoInfo.getQuality().toLowerCase().contains("360")))){
                bufferSize = bufferSize360;
            }
            else if ((videoInfo.getQuality() != null) && ((videoInfo.getQuality().toLowerCase().equals("sq"))||(videoInfo.getQuality().toLowerCase().contains("240")))){
                bufferSize = bufferSize240;
            }
            else if ((videoInfo.getQuality() != null) && (videoInfo.getQuality().toLowerCase().equals("144"))){
                bufferSize = bufferSize144;
            }
            else if ((videoInfo.getQuality() != null) && ((videoInfo.getQuality().toLowerCase().equals("1440"))||(videoInfo.getQuality().toLowerCase().contains("2k")))){
                bufferSize = bufferSize1440;
            }
            else{
                bufferSize = defaultBufferSize;
            }
            bufferSize =  (int)(bufferSize * iniBufferSize / 8);
            Log.i(LOG_TAG, "error: _getBufferSizeByVideoInfo 未在视频播放开始前获取到码率，默认设置为DEFAULT_BUFFER_SIZE");
        }
        Log.i(LOG_TAG, "_getBufferSizeByUserDefined 用户配置的缓冲量大小为：" + bufferSize + "KB");

        return bufferSize;
    }

    /**
     * Only placeholders are recomputed, so values already set by updateBufferSizeThreshold
     * survive. The user-defined threshold is used when shouldUseInitialBuffer says so, or for a
     * migu site outside proxy simulation mode. VideoInfo then gets the length in whole seconds
     * (2500 ms stores 2); otherwise it gets 4. calculator.start() runs last so that the
     * thresholds, listener and VideoInfo are all set before the first sample.
     */
    @Override
    public void start() {
        if (initialBufferSize == unsetBufferSize) {

            initialBufferSize = getBufferSizeByVideoInfo(4);
        }

        // The calculator's VideoInfo is set only further down, so its douyin override can't fire
        // here; getBufferSizeByVideoInfo already returns 300 for douyin.
        calculator.setThresholdFour(initialBufferSize);

        if (initialBufferSize2Seconds == unsetBufferSize) {
            initialBufferSize2Seconds = getBufferSizeByVideoInfo(2);
        }
        calculator.setThresholdTwo(initialBufferSize2Seconds);

        if (initialBufferSize3Seconds == unsetBufferSize) {
            initialBufferSize3Seconds = getBufferSizeByVideoInfo(3);
        }
        calculator.setThresholdThree(initialBufferSize3Seconds);

        userDefinedMode = shouldUseInitialBuffer(this.videoInfo);
        if (userDefinedMode
                || (this.videoInfo.getWebsiteName().contains("migu") && !TestSettingPrefsActivity.isVideoProxySimulateMode())) {
            if (initialBufferSizeUserDefined == unsetBufferSize) {
                initialBufferSizeUserDefined = getBufferSizeByUserDefined();
            }
            calculator.setEnabled(true);
            // A size of 0 or less leaves the calculator's user-defined threshold as it was.
            if(initialBufferSizeUserDefined>0){
                calculator.setThresholdUserDefined(initialBufferSizeUserDefined);
                this.videoInfo.setInitialBufferSizeUserDefined(InitialBufferController.getUserDefinedBufferMillis()/1000);
            }
        } else {
            calculator.setEnabled(false);
            this.videoInfo.setInitialBufferSizeUserDefined(4);
        }

        calculator.setListener(this);
        calculator.setVideoInfo(videoInfo);
        calculator.start();
    }

    @Override
    public void setListener(PlayProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReachBufferThreshold(BufferPoint bufferEndTrafficPoint) {
        Log.i(LOG_TAG, "onReachBufferThreshold" + " Traffic Info:" + bufferEndTrafficPoint + ", " + " ini buffer size: " + initialBufferSize);

        thresholdReached = true;

        if (videoInfo != null) {
            videoInfo.setHDVerifyResult(calculator.getLog());
            videoInfo.setInitEndDLSpeed(
                    calcInitEndSpeed(calculator.getSamples(), initialBufferSize));
            videoInfo.setCreate_to_play_time((int) bufferEndTrafficPoint.timeMs);
            videoInfo.setFirstBufRxBytesFromCreate((int) bufferEndTrafficPoint.rxBytes);
            videoInfo.setBufferEndTime(videoInfo.getStartCreateTime()+bufferEndTrafficPoint.timeMs);
        }

        // Outside user-defined mode, and except for douyin, the 4 s results also fill the
        // user-defined fields, so those fields hold values when that path is off.
        if (!userDefinedMode
                && videoInfo != null && !(videoInfo.getWebsiteName().toLowerCase().equals("douyin"))) {
            videoInfo.setInitEndDLSpeedUserDefined((int) videoInfo.getInitEndDLSpeed());
            videoInfo.setCreate_to_play_timeUserDefined((int) bufferEndTrafficPoint.timeMs);
            videoInfo.setFirstBufRxBytesFromCreateUserDefined((int) bufferEndTrafficPoint.rxBytes);
            videoInfo.setBufferEndTimeUserDefined(videoInfo.getStartCreateTime()+bufferEndTrafficPoint.timeMs);
        }

        if (listener != null && !stopped) {
            listener.onPlayProgress(7, videoInfo);
        }
    }

    /**
     * Speed over roughly the last 100 ms of the buffer. It takes the sample where
     * initialBufferSize KB is reached, walks back to the nearest sample at least 100 ms earlier
     * (or the first sample), and returns bytes × 8 / ms. For example, an end at 1000 ms with
     * 1,200,000 bytes and a sample at 900 ms with 1,000,000 bytes give 16,000. The division is on
     * longs, so the fraction is dropped, and a size of 0 uses the last sample.
     */
    public static double calcInitEndSpeed(List<BufferPoint> buffers, int initialBufferSize) {
        if (buffers == null || buffers.size() <= 1) {
            return 0;
        }
        int endPointIndex = InitialBufferCalculator.findEndIndex(initialBufferSize, buffers);
        BufferPoint end = buffers.get(endPointIndex);

        BufferPoint initStart = null;
        Log.i(LOG_TAG, "InitialBufferCalculator calcInitEndSpeed 100ms end Point" + end);
        for (int i = endPointIndex; i >= 0; --i) {
            BufferPoint point = buffers.get(i);
            if ((end.timeMs - point.timeMs) >= 100) {
                Log.i(LOG_TAG, "InitialBufferCalculator calcInitEndSpeed 100ms start Point" + point);
                initStart = point;
                break;
            }
        }
        if (initStart == null) {
            initStart = buffers.get(0);
        }

        if (end.timeMs == initStart.timeMs) {
            return 0;
        }
        return ((end.rxBytes - initStart.rxBytes) * 8) / (end.timeMs - initStart.timeMs);
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    public boolean updateBufferSizeThreshold(int bitrate) {
        if (bitrate <= 0 || bitrate > 20 * 1024) {
            Log.e(LOG_TAG, "updateBufferSizeThreshold failed, input unformatted, input bitrate : " + bitrate);
            return false;
        }

        if (stopped || (thresholdReached && !(videoInfo.getWebsiteName().toLowerCase().equals("douyin")))) {
            Log.e(LOG_TAG, "updateBufferSizeThreshold failed, initial buffer zone is already filled with size:" + initialBufferSize);
            return false;
        }

        // 当初始缓冲区未完成时，进行码率更新

        if (!thresholdReached) {
            initialBufferSize = (bitrate * 4 / 8);
            calculator.setThresholdFour(initialBufferSize);
        }

        initialBufferSize2Seconds = (bitrate * 2 / 8);
        calculator.setThresholdTwo(initialBufferSize2Seconds);

        initialBufferSize3Seconds = (bitrate * 3 / 8);
        calculator.setThresholdThree(initialBufferSize3Seconds);

        if (!userDefinedMode && videoInfo != null) {
            videoInfo.setInitialBufferSizeUserDefined(4);
        }

        Log.i(LOG_TAG, "updateBufferSizeThreshold 刷新缓冲量： " + initialBufferSize + "KB, " + "bitrate: " + bitrate);

        return true;
    }


    @Override
    public void stop() {
        stopped = true;
        if (calculator != null) {
            calculator.stop();
        }
    }

    @Override
    public void onReachUserDefinedBufferThreshold(BufferPoint bufferEndTrafficPoint) {
        Log.i(LOG_TAG, "onReachBufferThresholdUserDefined" + " Traffic Info:" + bufferEndTrafficPoint + ", " + " ini buffer size: " + initialBufferSizeUserDefined);

        userDefinedThresholdReached = true;

        if (!stopped && userDefinedMode && videoInfo != null) {
            videoInfo.setHDVerifyResult(calculator.getLog());
            videoInfo.setInitEndDLSpeedUserDefined((int) calcInitEndSpeed(calculator.getSamples(), initialBufferSizeUserDefined));
            videoInfo.setCreate_to_play_timeUserDefined((int) bufferEndTrafficPoint.timeMs);
            videoInfo.setFirstBufRxBytesFromCreateUserDefined((int) bufferEndTrafficPoint.rxBytes);

            videoInfo.setBufferEndTimeUserDefined(videoInfo.getStartCreateTime() + bufferEndTrafficPoint.timeMs);

        }

        if (listener != null && !stopped && userDefinedMode) {
            listener.onPlayProgress(8, videoInfo);
        }
    }

    @Override
    public boolean updateBufferSizeThresholdUserDefined(int bitrate) {
        userDefinedMode = shouldUseInitialBuffer(this.videoInfo);
        if (!userDefinedMode) {
            Log.e(LOG_TAG, "updateBufferSizeThresholdUserDefined failed, do not set");
            return false;
        }

        if (bitrate <= 0 || bitrate > 20 * 1024) {
            Log.e(LOG_TAG, "updateBufferSizeThresholdUserDefined failed, input unformatted, input bitrate : " + bitrate + "kbps");
            return false;
        }

        if (stopped || userDefinedThresholdReached) {
            Log.e(LOG_TAG, "updateBufferSizeThresholdUserDefined failed, initial buffer zone is already filled with size:" + initialBufferSizeUserDefined);
            return false;
        }

        initialBufferSizeUserDefined = (InitialBufferController.getUserDefinedBufferMillis() * bitrate / 8) / 1000;
        calculator.setThresholdUserDefined(initialBufferSizeUserDefined);
        if (videoInfo != null) {
            videoInfo.setInitialBufferSizeUserDefined(InitialBufferController.getUserDefinedBufferMillis() / 1000);
        }

        Log.i(LOG_TAG, "updateBufferSizeThresholdUserDefined 刷新缓冲量： " + initialBufferSizeUserDefined + "KB, " + "bitrate : " + bitrate + "kbps");

        return true;
    }

    @Override
    public void onReachOTTBufferThreshold(int createToPlayTime) {

        Log.i(LOG_TAG, "onReachOTTBufferThreshold" + " create_to_play_time: " + createToPlayTime);

        if (videoInfo!=null) {
            videoInfo.setInitEndDLSpeedOTT((int) calcInitEndSpeed(calculator.getSamples(), 0));
        }

    }

    @Override
    public void onReachBufferThreshold2Seconds(BufferPoint bufferEndTrafficPoint) {
        Log.i(LOG_TAG, "onReachBufferThreshold2Seconds" + " Traffic Info: " + bufferEndTrafficPoint + ", " + "ini buffer size:" + initialBufferSize2Seconds);

        if (videoInfo!=null) {
            videoInfo.setInitEndDLSpeed2Seconds((int) calcInitEndSpeed(calculator.getSamples(), initialBufferSize2Seconds));
            videoInfo.setCreate_to_play_time2Seconds((int) bufferEndTrafficPoint.timeMs);
            videoInfo.setFirstBufRxBytesFromCreate2Seconds((int) bufferEndTrafficPoint.rxBytes);

            videoInfo.setBufferEndTime2Seconds(videoInfo.getStartCreateTime()+bufferEndTrafficPoint.timeMs);
        }

    }

    @Override
    public long getStartCreateTime() {
        return videoInfo.getStartCreateTime();
    }

    @Override
    public void onReachBufferThreshold3Seconds(BufferPoint bufferEndTrafficPoint) {
        Log.i(LOG_TAG, "onReachBufferThreshold3Seconds" + " Traffic Info: " + bufferEndTrafficPoint + ", " + "ini buffer size:" + initialBufferSize3Seconds);

        if (videoInfo!=null) {
            videoInfo.setInitEndDLSpeedOTT((int) calcInitEndSpeed(calculator.getSamples(), initialBufferSize3Seconds));
            videoInfo.setCreate_to_play_timeOTT((int) bufferEndTrafficPoint.timeMs);
            videoInfo.setFirstBufRxBytesFromCreateOTT((int) bufferEndTrafficPoint.rxBytes);

            videoInfo.setBufferEndTimeOTT(videoInfo.getStartCreateTime()+bufferEndTrafficPoint.timeMs);
        }

    }

}
