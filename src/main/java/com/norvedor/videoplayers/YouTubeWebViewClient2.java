/*
 * Watches and filters every request of the player web view. Each request first goes through the
 * player's interceptResource, and media URLs are collected into the player's list. The first
 * videoplayback request starts the recorder's statistics once and, in some editions, a downlink
 * test. Any request not answered from assets is recorded through loadLater before the network
 * handles it. The other callbacks only log and keep the default behaviour.
 */
package com.norvedor.videoplayers;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.dashtest.DashTestUtils;

import java.net.MalformedURLException;
import java.net.URL;

class YouTubeWebViewClient2 extends WebViewClient {

  final YouTubeVideoPlayer2 owner;
  /**
   * Latches on the first videoplayback request so the start work runs at most once per client;
   * sourceSent likewise guards the play URL.
   */
  private boolean playbackStarted = false;
  private boolean sourceSent = false;

  /**
   * Reads owner.request, so it must be built after attachView has set it; a zero height only
   * changes which message is logged.
   */
  public YouTubeWebViewClient2(YouTubeVideoPlayer2 owner) {
    super();
    this.owner = owner;
    int height = getQualityHeight();
    if (0 >= height) {
      Log.e(YouTubeVideoPlayer2.TAG,
          "_getHeight equals 0, cannot init ytSegBlocksManager, input quality is: "
              + owner.request.getQuality());
      return;
    }

    Log.i(YouTubeVideoPlayer2.TAG, "YouTubeWebViewClient YouTube 正常模式生效");
  }

  /**
   * Tests substrings in order and the first match wins: "hd1080" contains none of the earlier
   * tokens and gives 1080, "uq" gives 720, and a null or unmatched label gives 0.
   */
  private int getQualityHeight() {
    String quality = owner.request.getQuality();
    if (quality == null) {
      return 0;
    }
    if (quality.contains("sq") || quality.contains("240")) {      // Small video, typically 240p
      return 240;
    } else if (quality.contains("hq") || quality.contains("360")) { // Medium video, typically 360p
      return 360;
    } else if (quality.contains("480")) {
      return 480;
    } else if (quality.contains("uq") || quality.contains("720")) { // HD, 720p
      return 720;
    } else if (quality.contains("1080")) {                         // HD, 1080p
      return 1080;
    } else if (quality.contains("2k") || quality.contains("1440")) {     // 2k HD, 1440p
      return 1440;
    }
    return 0;
  }


  /**
   * Each call starts a new proxy thread.
   */
  public void startProxy() {
    new ProxyThread(this).start();
  }

  @Override
  public void onLoadResource(WebView view, String url) {
    FileLogger.getInstance().log(YouTubeVideoPlayer2.TAG, "WebViewClient onLoadResource: " + url);
    super.onLoadResource(view, url);
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    Log.i(YouTubeVideoPlayer2.TAG, "WebViewClient onPageFinished");
    super.onPageFinished(view, url);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    Log.i(YouTubeVideoPlayer2.TAG, "WebViewClient onPageStarted: " + url);
    super.onPageStarted(view, url, favicon);
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    Log.i(YouTubeVideoPlayer2.TAG, "WebViewClient onReceivedError");
    super.onReceivedError(view, errorCode, description, failingUrl);
  }

  @Override
  public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
      String realm) {
    Log.i(YouTubeVideoPlayer2.TAG, "WebViewClient onReceivedHttpAuthRequest");
    super.onReceivedHttpAuthRequest(view, handler, host, realm);
  }

  @Override
  public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
    Log.i(YouTubeVideoPlayer2.TAG, "WebViewClient onReceivedLoginRequest");
    super.onReceivedLoginRequest(view, realm, account, args);
  }

  /**
   * Like the other logging callbacks, this defers to the default handling after logging.
   */
  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    Log.i(YouTubeVideoPlayer2.TAG, "WebViewClient onReceivedSslError");
    super.onReceivedSslError(view, handler, error);
  }

  @Override
  public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
    Log.i(YouTubeVideoPlayer2.TAG, "WebViewClient onUnhandledKeyEvent");
    super.onUnhandledKeyEvent(view, event);
  }

  /**
   * Called on a web view background thread rather than the UI thread, so the recorder call for
   * unanswered requests is posted to the player's handler instead of made here.
   */
  @SuppressLint("NewApi")
  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

    FileLogger.getInstance()
        .log(YouTubeVideoPlayer2.TAG, "WebViewClient shouldInterceptRequest: " + url);
    // Clock reading used only for the timing log below.
    long start = System.currentTimeMillis();
    WebResourceResponse response = owner.interceptResource(url);
    // Media requests are those with mime=video outside the manifest host. Every one is appended,
    // duplicates included, and a malformed URL only skips the itag log line.
    if (url.contains("mime=video") && !url.contains("manifest.googlevideo.com")) {
      try {
        URL _url = new URL(url);
        String itagParam = DashTestUtils.getQueryParamFromUrl(_url, "itag");
        FileLogger.getInstance().log(YouTubeVideoPlayer2.TAG, "WebViewClient itag=" + itagParam);
      } catch (MalformedURLException e) {
        e.printStackTrace();
      }

      owner.videoUrls.add(url);
      owner.videoInfo.setVideoUrls(owner.videoUrls);
    }
    // Any videoplayback request counts, audio too; if that first one is not a video URL matching
    // the test type, no play URL is set in this run.
    if(url.contains("googlevideo.com/videoplayback") && !playbackStarted) {
      playbackStarted = true;
      //初始化统计
      owner.playerController.recordOnCreate();
      owner.playerController.onPlayerInfo(701, 0);
      if (url.contains("mime=video") && DashTestUtils
          .isUrlMatchingTestType(url, owner.videoInfo.getTestType()) && !sourceSent) {
        sourceSent = true;
        owner.playerController.setPlayUrl(url);
      }
      // The same start time goes to videoInfo and, as text, to the downlink test settings.
      long startCreateTime = System.currentTimeMillis();

      owner.videoInfo.setStartCreateTime(startCreateTime);
      // The downlink test runs only for the "IBS" and "PROBE" remote controllers. App type is 4 for
      // PROBE and 16 for IBS.
      if ((AppConfig.kqiMeterEdition || AppConfig.probeEdition)) {
        if ((VideoTestManager.getInstance().getRemoteController().equals("IBS") || VideoTestManager.getInstance().getRemoteController().equals("PROBE"))) {
          // 1、设置应用类型
          if(VideoTestManager.getInstance().getRemoteController().equals("PROBE")){
            owner.testInfo.setAppType(4);
          }else {
            owner.testInfo.setAppType(16);
          }

          // 2、设置测试开始时间
          owner.testInfo.setStartTime(startCreateTime + "");
          // 3、设置存储测试结果路径
          owner.testInfo.setResultPath("0");
          VideoTestManager.getInstance().setQoeMeter(owner.testInfo);
          // 4、启动下行测试
          VideoTestManager.getInstance().performAction(4);
        }
      }
      Log.i(YouTubeVideoPlayer2.TAG, "设置 Startcreatetime here as " + owner.videoInfo.getStartCreateTime());
    }
    // A request with no asset response is recorded with the current time. If the method was
    // entered at 1000 ms and reaches this point at 1003 ms, the log shows 3 ms.
    if (response == null) {
      long start2 = System.currentTimeMillis();
      owner.loadLater(url, start2);
      FileLogger.getInstance().log(YouTubeVideoPlayer2.TAG,"intercept debug delay: " + (System.currentTimeMillis()- start) + " ms, WebViewClient shouldInterceptRequest: " + url);
    }
    // The default implementation returns null, so the web view then fetches the request itself.
    return response != null ? response : super.shouldInterceptRequest(view, url);
  }



  /**
   * The default returns false, so the web view loads the navigation itself.
   */
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    FileLogger.getInstance()
        .log(YouTubeVideoPlayer2.TAG, "WebViewClient shouldOverrideUrlLoading: " + url);
    return super.shouldOverrideUrlLoading(view, url);
  }
}
