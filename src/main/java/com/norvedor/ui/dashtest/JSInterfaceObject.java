/*
 * Bridge object whose annotated methods are called from a web player's JavaScript; it logs each
 * callback and forwards it to a VideoParamRecorder and its videoLinkRecorder. On the first playing
 * state, _calcBitrate picks a segment URL from videoSegList by itag, and
 * initVideoInfoWithRequestUrl fills the shared VideoInfo with size, duration, bitrate, quality and
 * encoding before a prepared event is recorded. The timestamp fields let through at most one
 * buffering or playing event per second. When playback ends, the recorder is told and message 1 is
 * sent to the handler.
 */
package com.norvedor.ui.dashtest;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.buffer.PlayerEvent;
import com.norvedor.buffer.VideoParamRecorder;
import com.norvedor.log.FileLogger;
import com.norvedor.entity.VideoInfo;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class JSInterfaceObject {
    private static final String TAG = JSInterfaceObject.class.getName();
    private VideoParamRecorder videoParamRecorder;
    private Handler handler;
    /**
     * Held by reference, so URLs the caller adds later are still seen by _calcBitrate.
     */
    private List<String> videoSegList;
    /**
     * Millisecond timestamps of the last accepted buffering and playing events, used for the
     * one-second throttle.
     */
    private long lastBufferTime = 0L;
    private long lastPlayTime = 0L;
    private boolean isFirstBuffer = true;
    /**
     * Set once a segment URL has been applied; later quality changes recompute only after this is
     * true.
     */
    private boolean isBitrateInit = false;
    private String testType;
    private VideoInfo videoInfo;

    /**
     * videoInfo is read once here, and the same object is changed in place and wrapped in each
     * prepared event.
     */
    public JSInterfaceObject(Context context, VideoParamRecorder videoParamRecorder, Handler handler, List<String> videoSegList) {
        this.videoParamRecorder = videoParamRecorder;
        this.handler = handler;
        this.videoSegList = videoSegList;
        videoInfo = videoParamRecorder.getVideoInfo();
    }

    /**
     * Runs two passes over videoSegList and stops at the first URL whose itag fits. The first pass
     * wants the group the test type names, with a null type meaning 1440; a type naming none of
     * 1080, 1440, 2k, uq, 720 or 480 gives no preferred group. The second pass uses the player's
     * quality. For example, testType "uq" with quality "medium" first looks for an HD720 itag and
     * then for a MEDIUM one. An unknown quality skips both passes, even a test-type match.
     */
    private void _calcBitrate(String quality) {
        List<String> itag4QualityExpected;
        List<String> itag4QualityTest;
        itag4QualityExpected = getITagList(quality);
        testType = videoInfo.getTestType();
        String testTypeQuality;
        if (testType != null) {
            if (testType.contains("1080")) {
                testTypeQuality = "1080";
                itag4QualityTest = getITagList(testTypeQuality);
            } else if (testType.contains("1440") || testType.contains("2k")) {
                testTypeQuality = "1440";
                itag4QualityTest = getITagList(testTypeQuality);
            } else if (testType.contains("uq") || testType.contains("720")) {
                testTypeQuality = "720";
                itag4QualityTest = getITagList(testTypeQuality);
            } else if (testType.contains("480")) {
                testTypeQuality = "large";
                itag4QualityTest = getITagList(testTypeQuality);
            } else {
                itag4QualityTest = null;
            }
        } else {
            testTypeQuality = "1440";
            itag4QualityTest = getITagList(testTypeQuality);
        }
        if (itag4QualityExpected != null) {
            boolean testTypeMatched = false;
            for (String segUrl : videoSegList) {
                try {
                    URL q = new URL(segUrl);
                    String itag_str = DashTestUtils.getQueryParamFromUrl(q, "itag");
                    if (itag4QualityTest != null && itag4QualityTest.contains(itag_str)) {
                        testTypeMatched = true;
                        isBitrateInit = true;
                        videoInfo.setVideoURL(segUrl);
                        // VideoInfo is filled before the event is built, so the prepared record
                        // carries the parsed size, duration and bitrate.
                        initVideoInfoWithRequestUrl(q);
                        PlayerEvent playerEvent = new PlayerEvent(videoInfo);
                        videoParamRecorder.recordOnPrepared(playerEvent);
                        break;
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            if (!testTypeMatched) {
                for (String segUrl : videoSegList) {
                    try {
                        URL q = new URL(segUrl);
                        String itag_str = DashTestUtils.getQueryParamFromUrl(q, "itag");
                        if (itag4QualityExpected.contains(itag_str)) {
                            isBitrateInit = true;
                            videoInfo.setVideoURL(segUrl);
                            initVideoInfoWithRequestUrl(q);
                            PlayerEvent playerEvent = new PlayerEvent(videoInfo);
                            videoParamRecorder.recordOnPrepared(playerEvent);
                            break;
                        }

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            FileLogger.getInstance().log(TAG, "JSInterfaceObject callback onPlaybackQualityChange: 未知的视频质量");
        }
    }

    /**
     * Same keyword mapping and order as DashTestUtils.getItagGroup.
     */
    private List<String> getITagList(String quality) {
        if (quality.contains("1080")) {
            return DashTestHelper.HD1080_ITAGS;
        } else if (quality.contains("1440")) {
            return DashTestHelper.HD1440_ITAGS;
        } else if (quality.contains("720")) {
            return DashTestHelper.HD720_ITAGS;
        } else if (quality.contains("large")) {
            return DashTestHelper.LARGE_ITAGS;
        } else if (quality.contains("medium")) {
            return DashTestHelper.MEDIUM_ITAGS;
        } else if (quality.contains("small")) {
            return DashTestHelper.SMALL_ITAGS;
        } else if (quality.contains("tiny")) {
            return DashTestHelper.TINY_ITAGS;
        } else if (quality.contains("highres")) {
            return DashTestHelper.HIGHRES_ITAGS;
        }
        return null;
    }

    /**
     * A missing clen leaves size 0, and a missing dur leaves duration 0 with the bitrate
     * unchanged; a non-numeric clen or dur throws NumberFormatException out to the caller.
     */
    private void initVideoInfoWithRequestUrl(URL source_url) {
        long videoSize = 0;
        long duration = 0;
        String itag = DashTestUtils.getQueryParamFromUrl(source_url, "itag");
        String clenStr = DashTestUtils.getQueryParamFromUrl(source_url, "clen");
        if (clenStr != null && !clenStr.equals("")) {
            videoSize = Long.parseLong(clenStr);
        }

        String durStr = DashTestUtils.getQueryParamFromUrl(source_url, "dur");
        if (durStr != null && !durStr.equals("")) {
            // The settings flag forces 5000 ms, but only when the URL carries a dur at all.
            if (TestSettingPrefsActivity.isFlagSet()) {
                duration = (long) (5000);
            } else {
                duration = (long) (Double.parseDouble(durStr) * 1000);
            }
        }
        Log.i(TAG, "解析到视频大小、时长(itag = " + itag + ") : " + videoSize + "(bytes) / " + duration + "(ms)");
        videoInfo.setVideoSize(videoSize);
        videoInfo.setDuration(duration);

        if(duration > 0) {
            // Gives kilobits per second with 1024 bits to the kilobit, rounded half up to a whole
            // number because the dividend has scale 0. For example clen 1280000 and dur 10 give
            // 10240000000 / 10240000 = 1000.
            double bitrate = new BigDecimal(videoSize * 8 * 1000).divide(new BigDecimal(duration * 1024), 4).doubleValue();
            videoInfo.setBitrate(bitrate);
        }

        // These checks are independent, so an itag found in none of the groups leaves the earlier
        // quality and height in place.
        if (DashTestHelper.TINY_ITAGS.contains(itag)) {
            videoInfo.setQuality("144");
            videoInfo.setHeight(144);
        }
        if (DashTestHelper.SMALL_ITAGS.contains(itag)) {
            videoInfo.setQuality("sq");
            videoInfo.setHeight(240);
        }
        if (DashTestHelper.MEDIUM_ITAGS.contains(itag)) {
            videoInfo.setQuality("hq");
            videoInfo.setHeight(360);
        }
        if (DashTestHelper.LARGE_ITAGS.contains(itag)) {
            videoInfo.setQuality("480");
            videoInfo.setHeight(480);
        }
        if (DashTestHelper.HD720_ITAGS.contains(itag)) {
            videoInfo.setQuality("uq");
            videoInfo.setHeight(720);
        }
        if (DashTestHelper.HD1080_ITAGS.contains(itag)) {
            videoInfo.setQuality("1080");
            videoInfo.setHeight(1080);
        }
        if (DashTestHelper.HD1440_ITAGS.contains(itag)) {
            videoInfo.setQuality("2k");
            videoInfo.setHeight(1440);
        }
        if (DashTestHelper.HIGHRES_ITAGS.contains(itag)) {
            videoInfo.setQuality("4k");
            videoInfo.setHeight(2160);
        }

        // Only the exact string "H.264" gives mp4, and every other mapped encoding gives webm.
        String videoEncoding = DashTestHelper.ITAG_ENCODINGS.get(itag);
        if (videoEncoding != null) {
            Log.i(TAG, "initVideoInfoWithRequestUrl videoEncoding: " +videoEncoding);
            videoInfo.setVideoEncoding(videoEncoding);
            videoInfo.setVideoFormat(videoEncoding.equals("H.264") ? "mp4" : "webm");
        } else {
            Log.i(TAG, "initVideoInfoWithRequestUrl videoEncoding can not be mapped, itag = " + itag);
        }
    }

    /**
     * Each non-null quality goes to the link recorder. A recompute also needs arg to parse as a
     * number below 0.01 after the bitrate is set, so "0" triggers it but "12.5" does not. A parse
     * failure becomes -1 and is skipped, and a literal -1 is skipped too.
     */
    @JavascriptInterface
    public void onPlaybackQualityChange(String quality, String arg) {
        FileLogger.getInstance().log(TAG, "JSInterfaceObject callback onPlaybackQualityChange:" + quality);
        if(quality == null){
            return;
        }
        videoParamRecorder.videoLinkRecorder.onQualityChange(quality, System.currentTimeMillis());
        double float_arg;
        try {
            float_arg = Double.parseDouble(arg);
        } catch (Exception e) {
            FileLogger.getInstance().logThrowable(TAG, "exception : ", e);
            float_arg = -1;
        }
        if ((float_arg != -1) && isBitrateInit && float_arg < 0.01d) {
            _calcBitrate(quality);
        }
    }

    @JavascriptInterface
    public void onPlayerError(String event) {
        FileLogger.getInstance().log(TAG, "JSInterfaceObject callback onPlayerError:" + event);

    }

    @JavascriptInterface
    public void onPlayerReady(String event) {
        FileLogger.getInstance().log(TAG, "JSInterfaceObject callback onPlayerReady:" + event);
    }

    @JavascriptInterface
    public void onPlayerStateChange(String inStatus, String iTag) {
        long cTime = System.currentTimeMillis();
        FileLogger.getInstance().log(TAG, "JSInterfaceObject callback onPlayerStateChange:" + inStatus + " quality:"+ iTag );
        // States other than "1" and "3", including "0", are forwarded at once; "1" and "3" are
        // forwarded only inside the throttled branches below.
        if(!"1".equals(inStatus) && !"3".equals(inStatus)) {
            videoParamRecorder.videoLinkRecorder.onPlayerStateChange(inStatus, iTag, System.currentTimeMillis());
        }
        // A "3" that comes within 1000 ms of the last accepted buffering is dropped entirely. For
        // example, events at 0 ms and 800 ms record only the first.
        if (((cTime - lastBufferTime) > 1000) && "3".equals(inStatus)) {
            videoParamRecorder.videoLinkRecorder.onPlayerStateChange(inStatus, iTag, System.currentTimeMillis());
            PlayerEvent playerEvent = new PlayerEvent(inStatus);
            videoParamRecorder.recordBuffer(playerEvent, 0);
            lastBufferTime = cTime;
        } else if (((cTime - lastPlayTime) > 1000) && "1".equals(inStatus)) {
            // On the first play, lastBufferTime is set to now so a buffering report in the next
            // second is ignored. Code 702 is reported, and the bitrate is chosen from the player's
            // itag unless a quality change already set it.
            if (isFirstBuffer) {
                isFirstBuffer = false;
                lastBufferTime = cTime;
                Log.i(TAG, "JSInterfaceObject callback onPlayerStateChange Start Play Point ['itag='], quality playing is: "+ iTag );
                videoParamRecorder.onPlayerInfo(702, 0);

                if(!isBitrateInit) {
                    _calcBitrate(iTag);
                }

            }
            lastPlayTime = cTime;

            PlayerEvent playerEvent = new PlayerEvent(inStatus);

            // Playing events are recorded with 100 and buffering events with 0.
            videoParamRecorder.recordBuffer(playerEvent, 100);

            videoParamRecorder.videoLinkRecorder.onPlayerStateChange(inStatus, iTag, System.currentTimeMillis());

        } else if ("0".equals(inStatus)) {
            videoParamRecorder.recordOnComplete();
            Log.i(TAG, "视频播放正常结束");
            this.handler.sendEmptyMessage(1);
        }
    }

    /**
     * Also exposed to JavaScript, it returns a fixed name instead of the default identity string.
     */
    @Override
    @JavascriptInterface
    public String toString() {
        return "injectedObject";
    }
}
