/*
 * Runs a YouTube playback test in a web view and records what it loads. attachView picks the
 * quality from settings, inflates the view, installs the web client and script interface, and
 * loads a bundled test page with the video ID and quality. The web client passes each request
 * through interceptResource, which serves bundled scripts or blank files, and records the rest
 * through loadLater. An external stop sends message 1, whose handling in endVideoPlay destroys the
 * web view and starts the proxy and VideoSizeThread; that thread sends message 2 to hand videoInfo
 * to the listener. setStatusListener must precede attachView.
 */
package com.norvedor.videoplayers;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralverix.externInterfaces.PlayProgressListener;
import com.ralverix.externInterfaces.PlayerInterface;
import com.ralverix.externInterfaces.VideoInfoCallback;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.lorsavan.adapter.kqimeter.ProbeData;
import com.lorsavan.network.CellInfoCollector;
import com.norvedor.qoe.cadence.PlaybackCallback;
import com.norvedor.buffer.VideoParamRecorder;
import com.norvedor.entity.VideoInfo;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.dashtest.JSInterfaceObject;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.videoplayers.youtubeproxy.YTWebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import mlab.android.speedvideo.pro.R;

public class YouTubeVideoPlayer2 implements PlayerInterface, PlaybackCallback {

  static final String TAG = "com.norvedor.videoplayers.o";
  /**
   * Result record for one run, shared by the recorder, web client, size thread and handler; it is
   * the object finally passed to the listener.
   */
  VideoInfo videoInfo = new VideoInfo();
  private YTWebView webView;
  private View container;
  private PlayProgressListener callback;
  private boolean ended = false;
  private YouTubeWebViewClient2 webClient;
  VideoParamRecorder playerController;
  ProfileVideoInfo request;
  private Context context;
  private String userAgent = "";
  VideoInfoCallback listener;
  ProbeData testInfo = new ProbeData();
  /**
   * Media request URLs in the order the web client saw them, with duplicates kept; the same list
   * is given to the script interface and set on videoInfo.
   */
  List<String> videoUrls = new ArrayList<>();


  /**
   * Maps a free-form label to player quality names by the first substring that matches, in this
   * order: "1080p" gives "hd1080", "uq" gives "hd720", "480" gives "large". A label matching none,
   * such as "2k", comes back unchanged with its case kept, and a null label throws at toLowerCase.
   */
  public static String normalizeQuality(String quality) {
    String lower = quality.toLowerCase();
    if (lower.contains("1080")) {
      return "hd1080";
    } else if (lower.contains("1440")) {
      return "hd1440";
    } else if (lower.contains("240") || lower.contains("sq")) {
      return "small";
    } else if (lower.contains("360") || lower.contains("hq")) {
      return "medium";
    } else if (lower.contains("480")) {
      return "large";
    } else if (lower.contains("720") || lower.contains("uq")) {
      return "hd720";
    }
    return quality;
  }

  /**
   * Built during field initialization, so it is tied to the looper of the thread that constructs
   * the player, and all its messages and posted tasks run there.
   */
  Handler handler = new MainHandler(this);

  /**
   * Posting with zero delay moves recordUrlRequest onto the handler's thread instead of the web
   * view's request thread; start is the clock reading taken by the caller.
   */
  void loadLater(String url, long start) {
    handler.postDelayed(new LoadTask(this, url, start), 0);
  }

  /**
   * Returns a response built from a bundled asset for the known player scripts and stylesheet, and
   * the blank asset for font requests and the listed stats, bg and instream URLs. Otherwise it
   * returns null, which lets the request go to the network. Branches are tried in order and the
   * first match wins; a null url or an IOException also yields null.
   */
  final WebResourceResponse interceptResource(String url) {
    if (url != null && url.contains("/yts/jsbin") && url.contains("base.js")) {
      // The quality here is one set by attachView. "hd1080", "uq" and "480" normalize to hd1080,
      // hd720 and large and get the bundled base.js. "hq" and "sq" fall through, and base.js then
      // matches no later branch and loads from the network.
      String quality = normalizeQuality(request.getQuality());
      if(quality!=null && (quality.equals("large") || quality.equals("hd720") || quality.equals("hd1080") || quality.equals("hd1440")) ){
        return loadBaseJs(quality);
      }
    }
    WebResourceResponse response = null;
    if (url != null && url.contains("www.youtube.com/player_api")) {
      try {
        InputStream inputStream = context.getAssets()
            .open("youtubePlayer/js/new-base/player_api");
        response = new WebResourceResponse("text/javascript", "UTF-8", inputStream);
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else if (url != null && url.contains("/yts/jsbin/") && url.contains("www-widgetapi.js")) {
      try {
        InputStream inputStream = context.getAssets()
            .open("youtubePlayer/js/new-base/www-widgetapi.js");
        response = new WebResourceResponse("text/javascript", "UTF-8", inputStream);
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else if (url != null && url.contains("/yts/jsbin/") && url.contains("annotations_module.js")) {
      try {
        InputStream inputStream = context.getAssets()
            .open("youtubePlayer/js/new-base/annotations_module.js");
        response = new WebResourceResponse("text/javascript", "UTF-8", inputStream);
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else if (url != null && url.contains("/yts/jsbin/") && url.contains("captions.js")) {
      try {
        InputStream inputStream = context.getAssets()
            .open("youtubePlayer/js/new-base/captions.js");
        response = new WebResourceResponse("text/javascript", "UTF-8", inputStream);
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else if (url != null && url.contains("/yts/jsbin/") && url.contains("endscreen.js")) {
      try {
        InputStream inputStream = context.getAssets()
            .open("youtubePlayer/js/new-base/endscreen.js");
        response = new WebResourceResponse("text/javascript", "UTF-8", inputStream);
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else if (url != null && url.contains("/yts/jsbin/") && url.contains("heartbeat.js")) {
      try {
        InputStream inputStream = context.getAssets()
            .open("youtubePlayer/js/new-base/heartbeat.js");
        response = new WebResourceResponse("text/javascript", "UTF-8", inputStream);
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else if (url != null && url.contains("/yts/jsbin/") && url.contains("remote.js")) {
      try {
        InputStream inputStream = context.getAssets()
            .open("youtubePlayer/js/new-base/remote.js");
        response = new WebResourceResponse("text/javascript", "UTF-8", inputStream);
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else if (url != null && url.contains("/yts/jsbin/") && url.contains("www-embed-player.js")) {
      try {
        InputStream inputStream = context.getAssets()
            .open("youtubePlayer/js/new-base/www-embed-player.js");
        response = new WebResourceResponse("text/javascript", "UTF-8", inputStream);
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else if (url != null && url.contains("/yts/cssbin/www-player-webp") && url.contains(".css")) {
      try {
        InputStream inputStream = context.getAssets()
            .open("youtubePlayer/js/new-base/www.player_webp.css");
        response = new WebResourceResponse("text/css", "UTF-8", inputStream);
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else if (url != null && url.contains("https://fonts.gstatic.com/")) {
      try {
        InputStream inputStream = context.getAssets()
            .open("youtubePlayer/js/blank");
        response = new WebResourceResponse("font/ttf", "UTF-8", inputStream);
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else if (url != null && (url.contains("https://s.youtube.com/api/stats/")
        || url.contains("https://www.google.com/js/bg") || url.contains("https://static.doubleclick.net/instream"))) {
      try {
        InputStream inputStream = context.getAssets()
            .open("youtubePlayer/js/blank");
        response = new WebResourceResponse("text/html", "UTF-8", inputStream);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return response;

  }

  /**
   * Opens the bundled base.js as UTF-8 JavaScript. On IOException it returns null, which
   * interceptResource passes straight back, so base.js loads from the network.
   */
  private WebResourceResponse loadBaseJs(String quality) {
    WebResourceResponse response = null;
    try {
      InputStream inputStream = context.getAssets()
          .open("youtubePlayer/js/new-base/base.js");
      response = new WebResourceResponse("text/javascript", "UTF-8", inputStream);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return response;
  }

  /**
   * Does nothing; all setup waits for attachView, which must run before any method that touches
   * the web view or request.
   */
  public YouTubeVideoPlayer2() {
  }

  /**
   * Order matters: the recorder gets videoInfo first, then the settings and user agent are
   * applied. setupWebView installs the clients and script interface before the test page loads, so
   * the page's own requests are intercepted.
   */
  private void initVideoPlayer() {
    playerController.setVideoInfo(videoInfo);
    videoInfo.setOriginalUrl(request.getOriginalUrl());
    configureWebSettings();

    setupWebView();
    webView.loadUrl("file:///android_asset/youtubePlayer/test.html?" + buildPageQuery());
    Log.i(TAG, "initVideoPlayer loadUrl start");
    updateTestType();

  }

  /**
   * True for 1440 or 2k qualities, or for one device model string compared in lower case; it only
   * chooses between the two agent strings in configureWebSettings.
   */
  private boolean isLowEndDevice(String quality) {
    if (quality != null){
      if (quality.contains("1440")|| quality.contains("2k")){
        return true;
      }
    }
    String model = CellInfoCollector.getInstance().getDeviceInfo().getModel();
    if (model != null && model.toLowerCase().contains("sm-g900f")) {
      return true;
    }
    return false;
  }


  /**
   * Cuts the original URL after the length of the http watch prefix plus one character, 32 in all,
   * which equals the length of the https prefix. An https watch URL with ID abc and quality "uq"
   * gives videoID=abc&quality=hd720, and a URL shorter than 32 characters throws
   * StringIndexOutOfBoundsException.
   */
  private String buildPageQuery() {
    String youtubeVideoId = request.getOriginalUrl()
        .substring("http://www.youtube.com/watch?v=".length() + 1);
    String quality = normalizeQuality(request.getQuality());
    return "videoID=" + youtubeVideoId + "&quality=" + quality;
  }

  /**
   * Maps a quality label to the short code used in the test type, testing substrings in the same
   * order as normalizeQuality: "hd1080" gives "1080", "hd720" gives "uq", and an unmatched label
   * is returned as it is.
   */
  private String toQualityCode(String quality) {
    String lower = quality.toLowerCase();
    if (lower.contains("1080")) {
      return "1080";
    } else if (lower.contains("1440")) {
      return "2k";
    } else if (lower.contains("240") || lower.contains("sq")) {
      return "sq";
    } else if (lower.contains("360") || lower.contains("hq")) {
      return "hq";
    } else if (lower.contains("480")) {
      return "480";
    } else if (lower.contains("720") || lower.contains("uq")) {

      return "uq";
    }

    return quality;
  }

  /**
   * For request quality "uq" the test type becomes "uq LIVE DASH", and for "hd1080" it becomes
   * "1080 LIVE DASH"; the web client matches media URLs against this text.
   */
  private void updateTestType() {
    videoInfo.setWebsiteName("youtube");
    if (normalizeQuality(request.getQuality()).contains("default")){
      videoInfo.setTestType("LIVE DASH(ADAPTIVE)");
    }else {
      videoInfo.setTestType(toQualityCode(request.getQuality()) + " LIVE DASH");
    }

  }

  /**
   * Exposes the recorder, handler and URL list to page scripts as injectedObject. It then wipes
   * cache, history and all web storage so each run starts without stored data, and installs the
   * console client, touch blocker and a new web client.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private void setupWebView() {
    webView.addJavascriptInterface(
        new JSInterfaceObject(context, playerController, handler, videoUrls), "injectedObject");

    // Clean cached pages.
    webView.clearCache(true);
    webView.clearHistory();
    webView.loadUrl("about:blank");
    webView.freeMemory();
    WebStorage webStorage = WebStorage.getInstance();
    webStorage.deleteAllData();
    // Set appropriate web view client.
    webView.setWebChromeClient(new ConsoleChromeClient(this));
    webView.setOnTouchListener(new TouchBlocker(this));
    // The web client's constructor reads request quality, so request must already be set, as
    // attachView ensures.
    webClient = new YouTubeWebViewClient2(this);

    webView.setWebViewClient(webClient);
  }

  @SuppressLint("NewApi")
  private void configureWebSettings() {
    WebSettings webViewSettings = webView.getSettings();
    webViewSettings.setJavaScriptEnabled(true);

    // Old means API 21, or release 4.4.4 on API 19, and selects the older agent string; otherwise
    // isLowEndDevice picks between two other strings.
    final boolean old = isOldAndroid();
    if (old) {
      userAgent = "Mozilla/5.0 (X11; Linux x86_64)"
          + " AppleWebKit/534.24 (KHTML, like Gecko) Chrome/11.0.696.34 Safari/534.24";
    }else {
      if (!isLowEndDevice(request.getQuality())){
        userAgent = "mozilla/5.0 (windows nt 6.1) applewebkit/537.36 (khtml, like gecko) chrome/31.0.1650.63 safari/537.36";
      }else{

        userAgent =
            "mozilla/5.0 (windows nt 5.1) applewebkit/537.36 (khtml, like gecko) chrome/31.0.1650.63 safari/537.36";
      }
    }
    // The choice above is always replaced by a desktop Chrome user agent.
    userAgent = "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.99 Safari/537.36";

    webViewSettings.setUserAgentString(userAgent);

    FileLogger.getInstance()
        .log(TAG,"YouTubeVideoPlayer ['itag='] Using user-agent : " + webViewSettings.getUserAgentString());


    // Normally, media files do not start to load until a user clicks on the
    // corresponding control.
    // Following HTML5 specification, this default behavior can be changed by setting
    // this property to false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      webViewSettings.setMediaPlaybackRequiresUserGesture(false);
    }

    webViewSettings.setUseWideViewPort(true);
    webViewSettings.setLoadWithOverviewMode(true);
  }

  private boolean isOldAndroid() {
    return Build.VERSION.SDK_INT == 21 || ((Build.VERSION.RELEASE != null
        && "4.4.4".equals(Build.VERSION.RELEASE) && 19 == Build.VERSION.SDK_INT));
  }

  /**
   * The container must be a FrameLayout or the cast throws ClassCastException, and any earlier
   * children are removed first. The web view is looked up by id inside the inflated layout, and
   * endVideoPlay later removes it from webRootLayout.
   */
  private void inflateWebView() {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
    View newView = inflater.inflate(R.layout.video_web_view, null);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT);
    ((FrameLayout) container).removeAllViews();
    ((FrameLayout) container).addView(newView, layoutParams);

    webView = (YTWebView) container.findViewById(R.id.webView);
  }

  /**
   * Tears down one run in a fixed order: mark it ended, tell the recorder, detach and destroy the
   * web view, then start the proxy and the size thread. It leaves webView null, so it must run
   * only once per attachView.
   */
  final void endVideoPlay() {
    Log.i(TAG, "YouTubeVideoPlayer - endVideoPlay");
    ended = true;
    playerController.recordOnDestroy();
    Log.i(TAG, "YouTubeVideoPlayer - 开始销毁WebView");
    LinearLayout linearLayout = container.findViewById(R.id.webRootLayout);
    // The view is removed from its parent before destroy, because a web view has to be detached
    // from the view tree before it is destroyed.
    linearLayout.removeView(webView);
    webView.loadUrl("about:blank");
    webView.stopLoading();
    webView.removeAllViews();
    webView.setWebChromeClient(null);
    webView.setWebViewClient(null);
    webView.destroy();
    webView = null;
    webClient.startProxy();
    new VideoSizeThread(this, "getVideoSize").start();
  }


  /**
   * Sends message 1 rather than ending directly, so endVideoPlay runs on the handler's looper
   * thread whichever thread reports the stop.
   */
  @Override
  public void onExternalStop() {
    // 接收到Stop,结束此次测试
    Log.i(TAG, "外部中断该次测试");
    handler.sendEmptyMessage(1);
  }

  @Override
  public void setCallback(VideoInfoCallback callback) {
    this.listener = callback;
  }

  @Override
  public void attachView(View container, ProfileVideoInfo videoInfo) {
    // 1.记录传入的container
    this.container = container;
    // 2.记录传入的请求信息
    request = videoInfo;
    // 3.获取容器的上下文
    context = container.getContext();
    if (videoInfo != null) {
      // videoInfo keeps the incoming quality while request's quality is replaced below; request
      // must be non-null, since setQuality is called on it regardless of this check.
      this.videoInfo.setQuality(videoInfo.getQuality());
    }
    // 4.初始化ParamRecorder
    playerController = new VideoParamRecorder(context);
    playerController.setEventListener(callback);
    inflateWebView();
    String youtubeQuality;
    if (AppConfig.probeEdition) {
      youtubeQuality = TestSettingPrefsActivity.getYoukuTestResolution();
    } else {
      youtubeQuality = TestSettingPrefsActivity.getYoutubeLiveTestResolution();
    }
    // Substrings are checked in order and the first match wins: "1080" gives hd1080, "720" gives
    // uq, "480" gives 480, "360" gives hq, and null or anything else, 1440 included, gives sq.
    if (youtubeQuality != null && youtubeQuality.contains("1080")) {
      request.setQuality("hd1080");
    } else if (youtubeQuality != null && youtubeQuality.contains("720")) {
      request.setQuality("uq");
    } else if (youtubeQuality != null && youtubeQuality.contains("480")) {
      request.setQuality("480");
    } else if (youtubeQuality != null && youtubeQuality.contains("360")) {
      request.setQuality("hq");
    } else {
      request.setQuality("sq");
    }

    // Runs after the quality is fixed, since the page query, user agent choice and test type all
    // read request quality.
    initVideoPlayer();
    if (callback != null) {
      callback.onPlayProgress(1, this.videoInfo);
    }
  }

  @Override
  public void setStatusListener(PlayProgressListener callback) {
    this.callback = callback;
  }

  @Override
  public boolean isEnded() {
    return ended;
  }
}
