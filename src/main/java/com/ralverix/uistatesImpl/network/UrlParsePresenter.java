/*
 * Picks a test video for a country, asks the dispatcher to resolve it, and blocks the calling
 * thread until a result arrives. call stores its argument and runs resolveOneShot, which builds a
 * ProfileVideoInfo from settings and engine state. getDesiredQuality gives the quality,
 * chooseSource the website name, and pickVideoUrl or getFallbackUrl the page URL.
 * applyTestOverrides and normalizeDesiredQuality then adjust that info before it goes to
 * TestDispatcher with a ParseUrlListener bound to this presenter. After notify, call re-derives
 * YouTube quality. getPlayableUrl later turns a resolved result and its payload into a
 * first-segment URL and keeps any playlist text for getM3u8Content.
 */
package com.ralverix.uistatesImpl.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.ralverix.uistatesImpl.PrepareState;
import com.ralverix.uistatesImpl.StartUiState;
import com.ralverix.uistatesImpl.TestDispatcher;
import com.ralverix.uistatesImpl.TestProfileData;
import com.ralverix.uistatesImpl.ytplayer.YtResolutionHelper;
import com.taldevio.AppConfig;
import com.taldevio.ParitySelector;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.utils.VideoServerManager;
import com.lorsavan.log.Logger;
import com.lorsavan.network.CellInfoCollector;
import com.norvedor.ui.dashtest.DashTestUtils;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.video.url.VideoUrlSelector;
import com.norvedor.video.url.YoukuUrlSource;
import com.norvedor.video.url.YoutubeLiveUrlSource;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mlab.android.speedvideo.pro.R;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import rx.functions.Func1;

/**
 * Its RxJava call runs on, and blocks, the subscriber's thread. The fields result, cancelled,
 * finished, resolved and payload are package-visible, so other code in this package can fill them
 * in or read them while call waits on this object's monitor.
 */
public class UrlParsePresenter implements Func1<String, ProfileVideoInfo> {

    static final String LOG_TAG = "com.ralverix.uistatesImpl.a.d";

    /**
     * Taken from the engine's fragment when the presenter is built. It is used for every
     * preference, resource and selector lookup, so the fragment must have a context at that point.
     */
    final Context context;
    private final VideoTestEngine stateMachine;
    private final int modeNormal = 1;
    private final int modeAlt = 2;
    /**
     * Holds the video info being resolved. resolveOneShot rebuilds it on each attempt, and it may
     * be replaced before call wakes up. It is null until the first attempt assigns it.
     */
    ProfileVideoInfo result;
    /**
     * Set to true only at the end of call, after the dash prefix step, so it marks that call
     * returned normally rather than through an interrupt.
     */
    boolean finished = false;
    /**
     * call reads this under the monitor before waiting. If it is already true, call skips the wait
     * and goes straight on with the current result.
     */
    boolean cancelled = false;
    private String m3u8Content;
    /**
     * Becomes true on the first getResult call and then stays true.
     */
    boolean resolved = false;
    /**
     * Resolver output that getPlayableUrl expects to be a String when the website is "youku" or
     * "migu". This class only reads the field through getPayload.
     */
    Serializable payload;
    /**
     * Holds the argument of the latest call. applyDashPrefix later reads it again.
     */
    String pageUrl;
    /**
     * Handler bound to the main looper, so messages sent from the worker thread in
     * applyTestOverrides are handled on the UI thread. Only the message codes 1 and 2 are sent
     * from this class.
     */
    private Handler mainHandler = new ToastHandler(this, Looper.getMainLooper());

    public UrlParsePresenter(VideoTestEngine engine) {
        this.stateMachine = engine;
        context = engine.getFragment().getContext();
    }

    /**
     * Runs only for website "youtube". The quality comes from getDesiredQuality and gets a "dash-"
     * prefix unless it already contains "dash". For example, "uq" becomes "dash-uq" and
     * "dash-1080" stays as it is. This overwrites whatever quality normalizeDesiredQuality set
     * before dispatch.
     */
    private ProfileVideoInfo applyDashPrefix(ProfileVideoInfo result) {
        if(result.getWebsiteName().equals("youtube")){
            String quality = getDesiredQuality(pageUrl);
            quality =  quality.contains("dash") ? getDesiredQuality(pageUrl) : "dash-"+getDesiredQuality(pageUrl);
            result.setQuality(quality);
        }
        return  result;
    }

    /**
     * Uses the request data of the start state to retarget the test. The website name follows the
     * start URL, some sources fall back to YouTube outside China, and simulate mode may swap in a
     * preset video. Nothing changes unless a local server is used, or remote config is on with the
     * open video server off.
     */
    private ProfileVideoInfo applyTestOverrides(ProfileVideoInfo result, String countryCode){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        if((TestSettingPrefsActivity.isLocalVideoServer() || (AppConfig.useRemoteConfig && !TestSettingPrefsActivity.isOpenVideoServerEnabled()))) {
            // Walks every state, so when several StartUiState entries carry request data, the last
            // one wins.
            Iterator<VideoTestState> steps = stateMachine.getStateIterator();
            ProfileVideoInfo startItem = null;
            while (steps.hasNext()) {
                VideoTestState current = steps.next();
                if (current instanceof StartUiState && current.getRequestData() != null) {
                    startItem = (ProfileVideoInfo) current.getRequestData();
                }
            }

            // An empty or null start URL leaves result exactly as it came in.
            if (startItem != null && !"".equals(startItem.getOriginalUrl()) && startItem.getOriginalUrl() != null) {
                result.setOriginalUrl(startItem.getOriginalUrl());
                // The substring checks run in order: "youku", then "youtube", then "pptv", then
                // anything else. A URL containing both "youku" and "youtube" takes the first
                // branch.
                if (startItem.getOriginalUrl().contains("youku")) {
                    if (!countryCode.toLowerCase().equals("cn")) {
                        mainHandler.sendEmptyMessage(1);
                        result.setWebsiteName("youtube");
                        result.setOriginalUrl("https://www.youtube.com/watch?v=vpyeQeTDGFA");
                    } else {
                        result.setWebsiteName(TestSettingPrefsActivity.isVideoProxySimulateMode() ? "youku_hpd" : "youku");
                    }
                } else if (startItem.getOriginalUrl().contains("youtube")) {
                    if (countryCode.toLowerCase().equals("cn")) {
                        mainHandler.sendEmptyMessage(2);
                    }
                    // Ensures the dash form, so a quality of "1080" becomes "dash-1080". If
                    // getQuality returns null here, this line throws.
                    if (!result.getQuality().contains("dash")) {
                        result.setQuality("dash-" + result.getQuality());
                    }
                    result.setWebsiteName("youtube");
                }else if(startItem.getOriginalUrl().contains("pptv")){
                    if(!countryCode.toLowerCase().equals("cn")) {
                        mainHandler.sendEmptyMessage(1);
                        result.setWebsiteName("youtube");
                        result.setOriginalUrl("https://www.youtube.com/watch?v=vpyeQeTDGFA");
                    } else {
                        result.setWebsiteName("PPTV");
                    }
                } else{
                    // Any URL that matched none of the named sites is treated as a local video.
                    // Duration and size are copied only when the size is present and the duration
                    // is non-zero.
                    result.setWebsiteName("local");
                    if(startItem.getSize() != null && startItem.getDuration() != 0){
                        result.setDuration(startItem.getDuration());
                        result.setSize(startItem.getSize());
                    }
                }

                // This country check compares with "CN" exactly, while the branches above
                // lower-case the code first. The replacement applies only when the selector
                // returns an item; otherwise URL, duration and size stay as set above.
                if (TestSettingPrefsActivity.isVideoProxySimulateMode() && !countryCode.equals("CN") && AppConfig.isCustomBuild) {
                    VideoUrlSelector selector = new VideoUrlSelector(context);
                    ProfileVideoInfo stimulateInfo = selector.pickStimulateVideoInfo(YtResolutionHelper.hasVp9Decoder(), result.getOriginalUrl());
                    if (stimulateInfo != null) {
                        result.setOriginalUrl(stimulateInfo.getOriginalUrl());
                        result.setDuration(stimulateInfo.getDuration());
                        result.setSize(stimulateInfo.getSize());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Maps the resolution preference, or a remote cell id, to a quality token. Outside China,
     * proxy simulate mode starts from "default", which falls through to "sq". Inside China the
     * ladder has no 1440 step, so "1440P" ends as "sq". Outside China, "2K" becomes "1440" and
     * "480P" becomes "480". Matching is by substring after lower-casing, so "1080P" and "auto1080"
     * both map to "1080".
     */
    private String chooseQualityForCountry(Context context, String countryCode){
        String requestQuility;
        String cellId;
        if(countryCode.equals("CN")){
            String preVideo =  PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.youku_test_resolution_pref_key), "1080P");
            String resolution;
            if (AppConfig.useRemoteConfig) {
                cellId = VideoTestManager.getInstance().getCellId();
                // A remote cell id replaces the preference only when it is non-null, non-empty and
                // not "0".
                if (cellId != null && !cellId.equals("") && !cellId.equals("0")) {
                    preVideo = cellId;
                }
            }
            // "auto" counts as 1080 only in this China ladder; outside China "auto" falls to "sq".
            if(preVideo.toLowerCase().contains("1080") || preVideo.toLowerCase().contains("auto")){
                resolution = "1080";
            } else if(preVideo.toLowerCase().contains("720")){
                resolution = "uq";
            } else if (preVideo.toLowerCase().contains("480") || preVideo.toLowerCase().contains("540")) {
                resolution = "hq";
            } else if(preVideo.toLowerCase().contains("360")){
                resolution = "sq";
                // Order matters here: the tencent preference lifts 360 to "hq", but a test type code
                // of "2" then forces "sq" again.
                if(PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.youku_test_video_pref_key), "1").contains("tencent")){
                    resolution = "hq";
                }
                if(VideoTestManager.getInstance().getTestType().equals("2")){
                    resolution = "sq";
                }
            } else {
                resolution = "sq";
            }
            requestQuility = resolution;
        } else {
            String resolution;
            // In proxy simulate mode the preference and cell id are not read at all.
            if(TestSettingPrefsActivity.isVideoProxySimulateMode()){
                resolution = "default";
            } else {
                resolution = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.youku_test_resolution_pref_key), "1080P");
                if (AppConfig.useRemoteConfig) {
                    cellId = VideoTestManager.getInstance().getCellId();
                    if (cellId != null && !cellId.equals("") && !cellId.equals("0")) {
                        resolution = cellId;
                    }
                }
            }
            // "1080" is tested before "1440", so a value containing both substrings maps to
            // "1080".
            if(resolution.toLowerCase().contains("1080")){
                resolution = "1080";
            }else if(resolution.toLowerCase().contains("2k") || resolution.toLowerCase().contains("1440")){
                resolution = "1440";
            } else if(resolution.toLowerCase().contains("720")){
                resolution = "uq";
            } else if (resolution.toLowerCase().contains("480")) {
                resolution = "480";
            } else if(resolution.toLowerCase().contains("360")){
                resolution = "hq";
            } else {
                resolution = "sq";
            }
            requestQuility = resolution;
        }
        Log.i(LOG_TAG, "getVideoQualityFromConfig 定制测试版本，选择的播放清晰度按照配置文件中来，选择国家码为：" + countryCode + " 测试的清晰度为："+ requestQuility);
        return requestQuility;
    }

    public static String substringFrom(String str, int n) {
        if (str == null || str.length() < n) {
            return null;
        }
        char[] c = str.toCharArray();
        char[] temp = new char[c.length - n];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = c[i + n];
        }
        return String.copyValueOf(temp);
    }

    /**
     * Uses the live-stream source first. Any returned value that contains "http" is taken as it
     * is; otherwise a fixed YouTube page URL is returned. The country, source and quality
     * arguments do not affect the result.
     */
    private String getFallbackUrl(String countryCode, String source, String quality) {
        YoutubeLiveUrlSource live = new YoutubeLiveUrlSource();
        String url = live.pickLiveUrl();
        if (url != null && url.contains("http")) {
            return url;
        }
        return  "https://www.youtube.com/watch?v=YPv9yKC76hE";
    }


    /**
     * One resolution attempt. It rebuilds result, may swap it for a cached short-video item,
     * applies test overrides, may stop early for the open video server, and otherwise dispatches
     * to TestDispatcher. The outcome reaches the presenter later through the ParseUrlListener.
     */
    private void resolveOneShot(final String countryCode, String urlParam) {
        Log.i(LOG_TAG, "oneShot - start 尝试开始选取和解析URL，CountryCode：" + countryCode);

        // With the flag unset and a local or open video server in use, the page is not chosen
        // here. Only a quality is set, and website and URL stay empty until applyTestOverrides or
        // the server manager fills them.
        if(!TestSettingPrefsActivity.isFlagSet() && (TestSettingPrefsActivity.isLocalVideoServer() || TestSettingPrefsActivity.isOpenVideoServerEnabled())){
            result = new ProfileVideoInfo();
            String desiredQuality = getDesiredQuality(countryCode);
            result.setQuality(desiredQuality);
        }else {
            result = buildVideoInfo(countryCode);
        }

        // A non-empty urlParam overrides the website name chosen above. startResolve always passes
        // null, so this branch stays idle on that path.
        if(urlParam != null && !"".equals(urlParam)){
            result.setWebsiteName(urlParam);
        }
        //如果是抖音直接用缓存的url
        if(TestSettingPrefsActivity.getDouYinWebsite() == 4 && !TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer()){
            // Website mode 4 without any video server reuses the cached short-video list instead
            // of the freshly built result.
            ArrayList<ProfileVideoInfo> videoUrlItems = VideoTestManager.getInstance().getVideoItems();
            if(videoUrlItems != null && videoUrlItems.size() > 0){
                Collections.shuffle(videoUrlItems);
            }
            if(videoUrlItems !=null && videoUrlItems.size()>0){
                // Replaces the built result with the manager's item at index 0 and sets the test
                // duration string to "1000".
                result = VideoTestManager.getInstance().popVideoAt(0);
                VideoTestManager.getInstance().setTestDuration("1000");
                // Asks for a refresh when the first cached item read here is older than 1,800,000
                // ms (30 minutes) or fewer than 5 items remain. Four items left, for example,
                // triggers a refresh even if they are fresh.
                if(System.currentTimeMillis() - videoUrlItems.get(0).getTimestamp() >  1800000L || videoUrlItems.size() < 5){
                    VideoTestManager.getInstance().refreshVideoList();
                }
            }
        }


        // Uses the same gate as inside applyTestOverrides, plus the flag being unset. With the
        // flag set, result keeps what was built above.
        result = (TestSettingPrefsActivity.isLocalVideoServer() || AppConfig.useRemoteConfig && !TestSettingPrefsActivity.isOpenVideoServerEnabled()) && !TestSettingPrefsActivity.isFlagSet() ? applyTestOverrides(result, countryCode) : result;
        ParseUrlListener listener = new ParseUrlListener(this);

        // The open video server path hands result to VideoServerManager. Server selection and the
        // 2-second pause are skipped for "local" videos.
        if(TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isFlagSet()){
            VideoServerManager.getInstance().init(result);
            if(!result.getWebsiteName().equals("local")) {
                VideoServerManager.getInstance().selectServer();
            }
            if(!result.getWebsiteName().equals("local")) {
                try {
                    // Blocks this thread for 2000 ms before the remote title is read, and nothing
                    // in this method waits for it any other way. An interrupt just prints the
                    // trace and continues.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (AppConfig.useRemoteConfig) {
                    if (VideoTestManager.getInstance().getResultTitle() != null && !VideoTestManager.getInstance().getResultTitle().equals("")) {
                        // A non-empty result title under remote config reports outcome code 2 with
                        // no data and returns before dispatch, so normalizeDesiredQuality and
                        // onParseStart do not run on this path.
                        listener.onParseUrlResult(2, null, null);
                        return;
                    }
                }
            }
        }
        // This must come after the overrides above, because they can change the website name to
        // "youtube" and so decide whether the quality is rewritten.
        result = normalizeDesiredQuality(result);
        Log.i(LOG_TAG, "准备解析视频URL：" + result);
        TestSettingPrefsActivity.onParseStart();
        TestDispatcher intentService = new TestDispatcher();
        // Resolution continues outside this method. The listener gets this presenter, and call
        // stays blocked until something notifies it.
        intentService.dispatch(result, listener);
    }

    /**
     * For website "youtube", a quality of "uq" stays as it is and any other non-null quality
     * becomes "http-uq", so "dash-1080" ends as "http-uq". Other websites and null qualities pass
     * through unchanged.
     */
    private ProfileVideoInfo normalizeDesiredQuality(ProfileVideoInfo result) {

        String website = result.getWebsiteName();
        String resHandler = result.getQuality();
        if (website.equals("youtube") && resHandler!=null && resHandler.equals("uq")) {
            result.setQuality("uq");
        } else if (website.equals("youtube") && resHandler!=null &&  !resHandler.equals("uq")) {
            result.setQuality("http-uq");
        }

        return result;
    }

    /**
     * With the IBS or PROBE controller, official and public test builds use the test URL directly when
     * it matches the test type code. Codes "6" and "1" need "youku", "2" needs "iqiyi", "3" needs
     * "qq", "7" needs "mp4", "5" needs "http", "8" needs "inke", and "4" or "9" need "youtube".
     */
    private String pickVideoUrl(String countryCode, String source, String quality) {
        // Follows the documented test-type rule first. Official builds not on PROBE then try a
        // configured URI, and every other case falls back to the selectors below.
        VideoTestManager testManager = VideoTestManager.getInstance();
        if (AppConfig.isOfficialBuild || AppConfig.isPublicTestBuild) {
            String websiteName = testManager.getTestType();
            String uriLink = testManager.getTestUrl();

            // Each code is paired with a lower-cased substring of the test URL. For example, code
            // "3" with a URL containing "qq" matches. The URL is returned only when the remote
            // controller is IBS or PROBE.
            if ((websiteName.equals("6") && uriLink.toLowerCase().contains("youku")) || (websiteName.equals("2") && uriLink.toLowerCase().contains("iqiyi")) || (websiteName.equals("3") && uriLink.toLowerCase().contains("qq")) || (websiteName.equals("1") && uriLink.toLowerCase().contains("youku")) || (websiteName.equals("7") && uriLink.toLowerCase().contains("mp4"))|| (websiteName.equals("5") && uriLink.toLowerCase().contains("http")) || (websiteName.equals("8") && uriLink.toLowerCase().contains("inke")) || ((websiteName.equals("4") || websiteName.equals("9")) && uriLink.toLowerCase().contains("youtube"))) {
                if (testManager.getRemoteController().equals("IBS") || testManager.getRemoteController().equals("PROBE")) {
                    return testManager.getTestUrl();
                }
            }

            // This block applies to official builds only, so public test builds go straight to the
            // selectors.
            if(!testManager.getRemoteController().equals("PROBE")) {
                if (AppConfig.isOfficialBuild) {
                    // 正式版本真实网络环境根据配置文件获取播放视频URI
                    if (source.equals("local")) {
                        return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.video_test_local_pref_key), "http://v.youku.com/v_show/id_XMTU3OTQzMjQ0NA.html");
                    }
                    String configUri = "";
                    // "custom" reads the local URL preference. "random" leaves configUri empty so
                    // a selector is used. Any other value of the video preference is itself taken
                    // as the URI.
                    if (PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.youku_test_video_pref_key), "random").equals("custom")) {
                        configUri = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.video_test_local_pref_key), "http://v.youku.com/v_show/id_XMTM5NTIyNDczNg==.html");
                    } else if (PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.youku_test_video_pref_key), "random").equals("random") || PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.youku_test_video_pref_key), "random").equals("custom")) {
                        // 随机测试方式
                    } else {
                        configUri = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.youku_test_video_pref_key), "http://v.youku.com/v_show/id_XMTM5NTIyNDczNg==.html");
                    }

                    // 可能存在配置文件中的uri和测试环境不一致问题，如公测模式海外环境加载的是youku的这种情况将会按照内测环境的视频uri来加载测试
                    if (!configUri.equals("")) {
                        // A configured URI is used only when it fits the region. In China it must
                        // not contain "youtube", and elsewhere it must. A mismatch drops to the
                        // selectors below.
                        if ((countryCode.equals("CN") && !configUri.contains("youtube")) || (!countryCode.equals("CN") && configUri.contains("youtube"))) {
                            return configUri;
                        }
                    }
                }
            }
        }

        // From here the URL comes from a selector. Each call asks for one item, and a fixed page
        // URL stands in when nothing usable comes back.
        String videoUri = "";
        // A null source is also treated as YouTube, so this path takes a null source without
        // error.
        if(source == null || source.equals("youtube")){
            VideoUrlSelector selector = new VideoUrlSelector(context);
            ArrayList<String> youtubeUrls = selector.selectUrls(quality, 1, countryCode);
            if(youtubeUrls != null && youtubeUrls.size() >= 1){
                videoUri = youtubeUrls.get(0);
            } else {
                videoUri = "https://www.youtube.com/watch?v=bqNL3UVcckU";
            }
        } else {
            // Each named source passes its own value as the third loadVideoList argument. Sources
            // not listed, including "youku", "inke" and "alicloud", share the last branch.
            YoukuUrlSource youkuUrlSource = new YoukuUrlSource(context);
            ArrayList<ProfileVideoInfo> youkuUrls;
            if(source.equals("iqiyi")){
                youkuUrls = youkuUrlSource.loadVideoList(quality, 1, 1);
            } else if (source.equals("tencent")){
                youkuUrls = youkuUrlSource.loadVideoList(quality, 1, 2);
            }else if(source.equals("youku_hpd")){
                youkuUrls = youkuUrlSource.loadVideoList(quality, 1, 0);
            }else if(source.equals("migu")){
            youkuUrls = youkuUrlSource.loadVideoList(quality, 1, 6);
        }else if(source.equals("PPTV")){
                youkuUrls = youkuUrlSource.loadVideoList(quality, 1, 13);
            }else if(source.toLowerCase().equals("douyin")){
                youkuUrls = youkuUrlSource.loadVideoList(quality, 1, 14);
            } else {
                youkuUrls = youkuUrlSource.loadVideoList(quality, 1, 5);
            }
            // Assumes loadVideoList returns a non-null list. An item without an original URL gets
            // one fixed URL, and an empty list gets another.
            if(youkuUrls.size() > 0 ){
                ProfileVideoInfo youkuItem = youkuUrls.get(0);
                if(youkuItem.getOriginalUrl() == null) {
                    videoUri = "http://v.youku.com/v_show/id_XMTQyMTQ2NjEwOA.html";
                } else {
                    videoUri = youkuItem.getOriginalUrl();
                }
            } else {
                videoUri = "http://v.youku.com/v_show/id_XMTI5Njc3MDE4OA.html";
            }
        }
        return videoUri;
    }

    /**
     * Every resolution attempt enters here with no website-name override.
     */
    private void startResolve(final String countryCode) {
        resolveOneShot(countryCode, null);
    }

    /**
     * Reads result before anything else, so an earlier attempt must have assigned it. Each path
     * ends in startResolve with the same country code; the proxy-simulate China case only adds a
     * log line first.
     */
    final void startCountryResolve(String countryCode) {
        if (result.getWebsiteName() != null) {
            if (!AppConfig.isOfficialBuild && TestSettingPrefsActivity.isVideoProxySimulateMode() && countryCode.equals("CN")) {
                Log.i(LOG_TAG, "youku hpd解析失败，尝试使用youku hls测试");

                if (AppConfig.isCustomBuild) {
                    startResolve(countryCode);
                    return;
                }
            }
        }
        startResolve(countryCode);
    }

    /**
     * @param url 需要取Location的url
     *            return: 跳转到的url
     */
    private String getRedirectLocation(String url) throws IOException {
        // 创建URL对象
        URL ul = new URL(url);
        // 取得连接对象
        HttpURLConnection openConnection = (HttpURLConnection) ul.openConnection();
        // The URL and openConnection steps above sit outside this block, so their IOExceptions
        // propagate without a disconnect. When the response has no Location header, the method
        // returns null.
        try {
            // 设置此 HttpURLConnection 实例是否应该自动执行 HTTP 重定向
            openConnection.setInstanceFollowRedirects(false);
            // The connect and read steps are each capped at 5 seconds. Reading the header is what
            // sends the request.
            openConnection.setConnectTimeout(5000);
            openConnection.setReadTimeout(5000);
            // 返回Location头取到的url
            return openConnection.getHeaderField("Location");
        } finally {
            openConnection.disconnect();
        }
    }

    private Map<String, String> parseM3u8(String content) {
        Map<String, String> returner = new HashMap<>();
        if (content == null) {
            return returner;
        }
        for (String s : content.split("\n")) {
            if (s.contains("http://") && !returner.containsKey("firstSegUrl")) {
                returner.put("firstSegUrl", s);
                break;
            }
        }
        returner.put("m3u8Content", content);
        return returner;
    }

    /**
     * Matching is by substring, so "x54.mp4" and "155.mp4" both give "hq", "56.mp4" gives "uq",
     * and anything else, including an empty string, keeps "1080". A null argument throws.
     */
    private String qualityFromFileName(String result) {
        String quality = "1080";
        if (result.contains("54.mp4") || result.contains("55.mp4")) {
            quality = "hq";
        } else if (result.contains("56.mp4")) {
            quality = "uq";
        }
        return quality;
    }

    /**
     * Returns the website name used for the test. Official and public test builds check for a
     * local test first, then follow the test type code in China. Other builds follow the flag and
     * website settings, and outside China the default is "youtube".
     */
    private String chooseSource(String countryCode) {
        String source;

        // Both website values in this method come from the same preference key, read with default
        // "0".
        if (AppConfig.isOfficialBuild || AppConfig.isPublicTestBuild) {
            String websiteName = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.website_test_video_pre_key), "0");
            // Official and public test builds go local in two cases: website preference "4" with a
            // controller other than PROBE or IBS, or test type code "5" on PROBE or IBS.
            if ((websiteName.equals("4") && (!VideoTestManager.getInstance().getRemoteController().equals("PROBE")) && (!VideoTestManager.getInstance().getRemoteController().equals("IBS")))
                    || (VideoTestManager.getInstance().getTestType().equals("5") && (VideoTestManager.getInstance().getRemoteController().equals("PROBE") || VideoTestManager.getInstance().getRemoteController().equals("IBS")))) {
                return "local";
            }
        }

        // Only official and public test builds in China look at the test type code; every other
        // China build goes through the flag and website checks in the branches below.
        if (countryCode.equals("CN")) {
            if (AppConfig.isOfficialBuild || AppConfig.isPublicTestBuild) {
                if (VideoTestManager.getInstance().getTestType().equals("6")) {
                    source = "youku";
                    return source;
                } else if (VideoTestManager.getInstance().getTestType().equals("2")) {
                    source = "iqiyi";
                    return source;
                } else if (VideoTestManager.getInstance().getTestType().equals("8")) {
                    source = "inke";
                    return source;
                }else if (VideoTestManager.getInstance().getTestType().equals("3")) {
                    source = "tencent";
                    return source;
                } else if (VideoTestManager.getInstance().getTestType().equals("1")) {
                    source = "youku_hpd";
                    return source;
                }else if(VideoTestManager.getInstance().getTestType().equals("7"))
                 {
                    source = "migu";
                    return source;
                }
                // 按照配置文件中的视频测试网站
                else {
                    // Used only when no test type code above matched. Unlisted website values fall
                    // back to "youku".
                    String website = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.website_test_video_pre_key), "0");
                    if (website.equals("0")) {
                        source = "youku_hpd";
                    } else if (website.equals("1")) {
                        source = "iqiyi";
                    }else if (website.equals("6")) {
                        source = "migu";
                    }  else if (website.equals("2")) {
                        source = "tencent";
                    } else if (website.equals("11")) {
                        source = "6Rooms";
                    }else if (website.equals("9")) {
                        source = "alicloud";
                    }else if (website.equals("10")) {
                        source = "tencentcloud";
                    }else if (website.equals("10")) {
                        source = "huaweicloud";
                    }
                    else if (website.equals("12")) {
                        source = "douyu";
                    }
                    else if(website.equals("7")){
                        source = "inke";
                    }else {
                        source = "youku";
                    }
                }
            } else if (TestSettingPrefsActivity.isFlagSet()) {
                source = "inke";
            } else if (TestSettingPrefsActivity.getDouYinWebsite() == 1) {
                source = "youku_hpd";
            } else if (TestSettingPrefsActivity.getDouYinWebsite() == 2) {
                source = "PPTV";
            }
            else if(TestSettingPrefsActivity.getDouYinWebsite() == 4 && !TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer()){
                source = "DouYin";
            }
            else {
                source = "alicloud";
            }
        } else {
            // Outside China the flag and the website index for "ALL" decide. An index of 0 with
            // the flag unset picks "alicloud" ahead of the website-mode-4 check.
            source = "youtube";
            if (TestSettingPrefsActivity.getDouYinWebsiteIndex("ALL") == 0 && !TestSettingPrefsActivity.isFlagSet()) {
                source = "alicloud";
            }else if(TestSettingPrefsActivity.getDouYinWebsite() == 4 && !TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer()){
                source = "DouYin";
            }
        }

        return source;
    }

    /**
     * Finds the request data, then adjusts its quality to the build type, country, screen size and
     * SDK level. It returns null, after logging, when no matching state carries request data.
     */
    private String getDesiredQuality(String countryCode) {

        // Normally takes the last StartUiState with request data. In website mode 4 with no video
        // server it takes the last PrepareState instead.
        Iterator<VideoTestState> steps = stateMachine.getStateIterator();
        ProfileVideoInfo result = null;

        while (steps.hasNext()) {
            VideoTestState current = steps.next();
            if (current instanceof StartUiState && current.getRequestData() != null && (TestSettingPrefsActivity.getDouYinWebsite() != 4 || TestSettingPrefsActivity.isOpenVideoServerEnabled() || TestSettingPrefsActivity.isLocalVideoServer())) {
                result = (ProfileVideoInfo) current.getRequestData();
            }
            if(current instanceof PrepareState && current.getRequestData() != null && TestSettingPrefsActivity.getDouYinWebsite() == 4 && !TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer()){
                result = (ProfileVideoInfo) current.getRequestData();
            }
        }

        if (result == null) {
            Logger.getInstance().log(LOG_TAG, "State Transit Error, cannot get Memoto from StartState");
            return null;
        }


        String quality = result.getQuality();
        // Custom builds ignore the requested quality. Without a fixed video they use
        // chooseQualityForCountry, and with one they take the ParitySelector suffix for the number
        // of completed tests.
        if (AppConfig.isCustomBuild && !AppConfig.isFixedVideoBuild) {
            quality = chooseQualityForCountry(context, countryCode);
        } else if (AppConfig.isCustomBuild && AppConfig.isFixedVideoBuild) {
            quality = ParitySelector.pickSuffix(VideoTestManager.getInstance().getCompletedTests());
        }
        // Holds the screen's shorter side. The 1080 checks treat a value of 0 or less as unknown
        // and leave the quality alone.
        int res = DashTestUtils.getScreenMinSide(context);
        int sdkVersion = Build.VERSION.SDK_INT;
        // In China, "1080" on a screen with a shorter side of 720 gives "uq". Every other China
        // case returns the quality without a prefix.
        if (countryCode.equals("CN") && quality.contains("1080") && res < 1080 && res > 0) {
            Log.i(LOG_TAG, "UrlParsePresenter _getDesiredQuality screen resolution is too low, test hls-uq, screeRes:" + res);
            return "uq";
        } else if (countryCode.equals("CN")) {
            return quality;
        } else {
            // SDK levels below 19 get "uq" before any screen check.
            if (sdkVersion < 19) {
                Log.i(LOG_TAG, "UrlParsePresenter _getDesiredQuality sdkver: " + sdkVersion + " is too low, test uq youtube");
                return "uq";
            }
            // Outside China, "1080" with a shorter side of 720 gives "dash-uq".
            if (quality.contains("1080") && res < 1080 && res > 0) {
                Log.i(LOG_TAG, "UrlParsePresenter _getDesiredQuality screenRes:" + res + ", cannot test 1080, test youTube dash-uq");
                return "dash-uq";
            } else if (quality.contains("1440")) {
                String deviceInfo = CellInfoCollector.getInstance().getDeviceInfo().getManufacturer();
                if (deviceInfo != null && deviceInfo.toLowerCase().contains("huawei")){
                    return "dash-1440";
                }
                if (res < 1440 && res >= 1080) {
                    Log.i(LOG_TAG, "UrlParsePresenter _getDesiredQuality screenRes:" + res + ", cannot test 1440, test youTube dash-1080");
                    return "dash-1080";
                } else if (res < 1080 && res>=720) {
                    Log.i(LOG_TAG, "UrlParsePresenter _getDesiredQuality screenRes:" + res + ", cannot test 1440, test youTube dash-720");
                    return "dash-720";
                } else if (res < 720) {
                    Log.i(LOG_TAG, "UrlParsePresenter _getDesiredQuality screenRes:" + res + ", cannot test 1440, test youTube uq");
                    return "uq";
                }
            }
        }
        // Reached outside China when no rule above applied. Here "uq" becomes "dash-uq" and "1440"
        // on a large screen becomes "dash-1440".
        return "dash-" + quality;
    }

    /**
     * Assembles website, quality and page URL, then lets the simulate mode and preset video
     * settings replace URL, duration and size. getDesiredQuality runs before chooseSource, and
     * both read settings only.
     */
    private ProfileVideoInfo buildVideoInfo(String countryCode) {
        String quality = getDesiredQuality(countryCode);
        String source = chooseSource(countryCode);
        String pageUrl = "";
        // A fixed-video build always uses one YouTube page. Otherwise the flag with source
        // "youtube" takes the live fallback, and the official IBS or PROBE test type "9" overrides
        // that with the test URL.
        if (AppConfig.isFixedVideoBuild) {
            pageUrl = "https://www.youtube.com/watch?v=RYpSq_heeFw";
        } else {
            if (TestSettingPrefsActivity.isFlagSet() && source != null && source.equals("youtube")) {
                pageUrl = getFallbackUrl(countryCode, source, quality);
                if(AppConfig.isOfficialBuild && VideoTestManager.getInstance().getTestType().equals("9") && (VideoTestManager.getInstance().getRemoteController().equals("IBS") || VideoTestManager.getInstance().getRemoteController().equals("PROBE"))) {
                    pageUrl = VideoTestManager.getInstance().getTestUrl();
                }
            } else {
                pageUrl = pickVideoUrl(countryCode, source, quality);
            }
        }
        // For "migu" the quality is taken from the page URL's file name and replaces the one
        // chosen above.
        if (source.equals("migu")) {
            quality = qualityFromFileName(pageUrl);
        }

        ProfileVideoInfo video_info = new ProfileVideoInfo();
        video_info.setWebsiteName(source);
        video_info.setQuality(quality);
        video_info.setOriginalUrl(pageUrl);
        // Same stimulus substitution as in applyTestOverrides. It is skipped when a local video
        // server is used, and applies only when the selector returns an item.
        if (TestSettingPrefsActivity.isVideoProxySimulateMode() && !countryCode.equals("CN") && AppConfig.isCustomBuild && !TestSettingPrefsActivity.isLocalVideoServer()) {
            VideoUrlSelector selector = new VideoUrlSelector(context);
            ProfileVideoInfo stimulateInfo = selector.pickStimulateVideoInfo(YtResolutionHelper.hasVp9Decoder(), video_info.getOriginalUrl());
            if (stimulateInfo != null) {
                video_info.setOriginalUrl(stimulateInfo.getOriginalUrl());
                video_info.setDuration(stimulateInfo.getDuration());
                video_info.setSize(stimulateInfo.getSize());
            }
        }
        // Preset videos apply only outside official builds, only to YouTube sources not containing
        // "youku", and only without simulate mode. A null pick keeps the current URL.
        if (!AppConfig.isOfficialBuild) {
            if (TestSettingPrefsActivity.isPresetVideoEnabled()) {
                if ((source != null && !source.contains("youku")) && source != null && source.contains("youtube") && !TestSettingPrefsActivity.isVideoProxySimulateMode()) {
                    VideoUrlSelector selector = new VideoUrlSelector(context);
                    ProfileVideoInfo itemVideo = selector.pickVideoInfo(quality, countryCode);
                    if (itemVideo != null) {
                        video_info.setOriginalUrl(itemVideo.getOriginalUrl());
                        video_info.setDuration(itemVideo.getDuration());
                        video_info.setSize(itemVideo.getSize());
                    }
                }
            }
        }

        return video_info;
    }

    // region Public API

    public ProfileVideoInfo getResult() {
        // Sets resolved on the first call and returns the current result. Before any attempt, that
        // result is null.
        if (!resolved) {
            resolved = true;
        }
        return result;
    }

    @Override
    public ProfileVideoInfo call(String pageUrl) {
        // The argument is stored first, so applyDashPrefix can read it after the wait. The same
        // value is what startResolve receives as its country code.
        this.pageUrl = pageUrl;
        startResolve(pageUrl);
        // Locks this presenter to check cancelled and wait. Any other code that sets cancelled or
        // notifies must lock the same object.
        synchronized (this) {
            try {
                // An interrupt also ends the wait. result is then whatever resolveOneShot last
                // assigned. A result that came while startResolve ran (cancelled) is not waited for.
                if (!cancelled) wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return result;
            }
        }
        // For YouTube results, this replaces the quality chosen before dispatch
        // (normalizeDesiredQuality's "uq" or "http-uq") with a dash form. An interrupted wait
        // returns before this step and leaves finished false.
        result = applyDashPrefix(result);
        finished = true;
        return result;
    }

    /**
     * Gives the URL to start playback from for a resolved result. It mutates the passed result for
     * "migu" and "youku_hpd" and sets m3u8Content for "youku" and "migu". For "youku" and "migu"
     * the payload must be a String, or the cast throws.
     */
    public String getPlayableUrl(ProfileVideoInfo result, Serializable payload) {
        String firstSegUrl = "";
        TestProfileData test = new TestProfileData();
        if (result.getWebsiteName().equals("youku")) {
            Map<String, String> parsedM3u8 = parseM3u8((String) payload);
            firstSegUrl = parsedM3u8.get("firstSegUrl");
            m3u8Content = parsedM3u8.get("m3u8Content");
            if (firstSegUrl == null) {
                firstSegUrl = "http://k.youku.com";
            }
        } else if (result.getWebsiteName().equals("migu")) {
            m3u8Content = (String) payload;
            String url = result.getRealUrl();
            // DefaultHttpClient follows redirects for GET by default. After execute, the context's
            // "http.target_host" attribute names the host that finally served the request.
            HttpClient httpClient = new DefaultHttpClient();
            HttpContext httpContext = new BasicHttpContext();
            HttpGet httpGet = new HttpGet(url);
            try {
                httpClient.execute(httpGet, httpContext);
                HttpHost targetHost = (HttpHost) httpContext.getAttribute("http.target_host");
                firstSegUrl = "http://" + substringFrom(targetHost.toString(), 7);
                // Drops the first 26 characters of the real URL and appends the rest to the final
                // host string to form the new original URL.
                String lastSegUrl = substringFrom(result.getRealUrl(),26);
                result.setOriginalUrl(targetHost.toString() + lastSegUrl);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including the request itself, falls back to the real URL. The
                // original URL keeps its earlier value when the failure comes before the set
                // above.
                firstSegUrl = url;
            } finally {
                // Runs on both paths, so each call's client is shut down after one request.
                httpClient.getConnectionManager().shutdown();
            }

        } else if (result.getWebsiteName().equals("youku_hpd")) {
            // For "youku_hpd", one redirect hop is resolved without following it. A Location
            // header that is missing, empty or "null" in any case leaves the real URL as it was.
            firstSegUrl = result.getRealUrl();
            String locationUrl = "";
            try {
                locationUrl = getRedirectLocation(firstSegUrl);
                if (locationUrl != null && !locationUrl.equals("") && !locationUrl.toLowerCase().equals("null")) {
                    result.setRealUrl(locationUrl);
                } else {
                    result.setRealUrl(firstSegUrl);
                    return firstSegUrl;
                }
            }catch (Exception e) {
                e.printStackTrace();
                return firstSegUrl;
            }
            // If the request threw, the real URL was returned above.
            firstSegUrl = locationUrl;

        } else {
            // Every other website plays its real URL as given.
            firstSegUrl = result.getRealUrl();
        }

        return firstSegUrl;
    }

    /**
     * Returns the payload field as it stands; nothing in this class assigns it.
     */
    public Serializable getPayload(){
        return payload;
    }

    /**
     * Returns the playlist text kept by the last getPlayableUrl call for "youku" or "migu". It is
     * null before such a call.
     */
    public String getM3u8Content(){
        return m3u8Content;
    }

    // endregion
}
