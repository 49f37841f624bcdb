/*
 * Runs a YouTube DASH test in a YTWebView that loads a bundled HTML page with the video ID and
 * quality, while a JavaScript interface and a VideoParamRecorder collect playback data into a
 * VideoInfo. attachView builds the recorder, inflates the layout, then configures and loads the
 * WebView, so setStatusListener and setCallback must come first. interceptRequest swaps selected
 * player scripts and styles for asset copies. Ending goes through the handler: onExternalStop
 * posts message 1, and EndPlayHandler calls endVideoPlay, which tears down the WebView and
 * delivers the result.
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
import com.lorsavan.adapter.kqimeter.ProbeData;
import com.lorsavan.network.CellInfoCollector;
import com.norvedor.qoe.cadence.PlaybackCallback;
import com.norvedor.buffer.VideoParamRecorder;
import com.norvedor.entity.VideoInfo;
import com.norvedor.ui.dashtest.JSInterfaceObject;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.log.FileLogger;
import com.norvedor.videoplayers.youtubeproxy.YTWebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import mlab.android.speedvideo.pro.R;

public class YouTubeVideoPlayer implements PlayerInterface, PlaybackCallback {
   static final String TAG = "com.norvedor.videoplayers.f";
   private View rootView;
   VideoParamRecorder playReporter;
   private PlayProgressListener statusListener;
   private VideoInfoCallback playerCallback;
   private Context context;
   private YTWebView webView;
   /**
    * This is the result returned through onVideoInfo; its quality is copied from the item in
    * attachView.
    */
   VideoInfo videoInfo = new VideoInfo();
   private boolean ended = false;
   private YouTubeWebViewClient webViewClient;
   ProfileVideoInfo videoItem;
   /**
    * Holds the agent string chosen in setupUserAgent and stays empty until then.
    */
   String userAgent = "";
   ProbeData probeInfo = new ProbeData();
   /**
    * This list is shared with the JavaScript interface created in setupWebView.
    */
   List<String> urlListItems = new ArrayList<>();
   /**
    * The handler is built on the constructing thread's Looper, so the player must be created on a
    * thread that has one; end messages and posted tasks run there.
    */
   private Handler handler = new EndPlayHandler(this);

   /**
    * Maps a resolution label to a player quality name by substring, checking 1080 and 1440 before
    * the lower tiers. For example, "720p" gives "hd720", "hq" gives "medium" and "sq" gives
    * "small". A label that matches none is returned unchanged.
    */
   public static String qualityFromResolution(String resolution) {
      String res = resolution.toLowerCase();
      String result = resolution;
      if(res.contains("1080")) {
         result = "hd1080";
      } else if(res.contains("1440")) {
         result = "hd1440";
      } else if(!res.contains("240") && !res.contains("sq")) {
         if(!res.contains("360") && !res.contains("hq")) {
            if(res.contains("480")) {
               result = "large";
            } else if(res.contains("720") || res.contains("uq")) {
               result = "hd720";
            }
         } else {
            result = "medium";
         }
      } else {
         result = "small";
      }

      return result;
   }

   /**
    * The time value goes to the task; the post itself has no delay, so the task runs on the
    * handler's thread at the next turn of its queue.
    */
   void postDelayedLoad(final String url, long timeInMillis) {
      this.handler.postDelayed(new DelayedRecordTask(this, url, timeInMillis), 0L);
   }

   // Serves bundled player scripts from assets and answers font and tracking requests with an empty file.
   final WebResourceResponse interceptRequest(String surl) {
      // base.js is replaced by a quality-specific asset only for large, hd720, hd1080 or hd1440;
      // any other quality falls through to the checks below.
      if(surl != null && surl.contains("/yts/jsbin") && surl.contains("base.js")) {
         String quality = qualityFromResolution(this.videoItem.getQuality());
         if(quality != null && (quality.equals("large") || quality.equals("hd720") || quality.equals("hd1080") || quality.equals("hd1440"))) {
            return this.loadBaseJs(quality);
         }
      }

      // response stays null when no rule matches or an asset fails to open, which means no
      // replacement for that request.
      WebResourceResponse response = null;
      String encoding;
      if(surl != null && surl.contains("www.youtube.com/player_api")) {
         encoding = "text/javascript";

         try {
            InputStream stream = this.context.getAssets().open("youtubePlayer/js/player_api");
            response = new WebResourceResponse(encoding, "UTF-8", stream);
         } catch (IOException exception) {
            exception.printStackTrace();
         }
         return response;
      }

      if(surl != null && surl.contains("/yts/jsbin/") && surl.contains("www-widgetapi.js")) {
         encoding = "text/javascript";

         try {
            InputStream stream = this.context.getAssets().open("youtubePlayer/js/www-widgetapi.js");
            response = new WebResourceResponse(encoding, "UTF-8", stream);
         } catch (IOException exception) {
            exception.printStackTrace();
         }
         return response;
      }

      if(surl != null && surl.contains("/yts/jsbin/") && surl.contains("www-embed-player.js")) {
         encoding = "text/javascript";

         try {
            InputStream stream = this.context.getAssets().open("youtubePlayer/js/www-embed-player.js");
            response = new WebResourceResponse(encoding, "UTF-8", stream);
         } catch (IOException exception) {
            exception.printStackTrace();
         }
         return response;
      }

      if(surl != null && surl.contains("/yts/cssbin/www-embed-player") && surl.contains(".css")) {
         encoding = "text/css";

         try {
            // Every matching embed-player stylesheet, whatever its exact name, gets this one
            // asset.
            InputStream stream = this.context.getAssets().open("youtubePlayer/js/www-embed-player-2x-vflF7aES2.css");
            response = new WebResourceResponse(encoding, "UTF-8", stream);
         } catch (IOException exception) {
            exception.printStackTrace();
         }
         return response;
      }

      if(surl != null && surl.contains("https://fonts.gstatic.com/")) {
         encoding = "font/ttf";

         try {
            InputStream stream = this.context.getAssets().open("youtubePlayer/js/blank");
            response = new WebResourceResponse(encoding, "UTF-8", stream);
         } catch (IOException exception) {
            exception.printStackTrace();
         }
         return response;
      }

      if(surl != null && (surl.contains("https://s.youtube.com/api/stats/") || surl.contains("https://www.google.com/js/bg") || surl.contains("https://static.doubleclick.net/instream"))) {
         encoding = "text/html";

         try {
            InputStream stream = this.context.getAssets().open("youtubePlayer/js/blank");
            response = new WebResourceResponse(encoding, "UTF-8", stream);
         } catch (IOException exception) {
            exception.printStackTrace();
         }
      }

      return response;
   }

   /**
    * Uses the same zero-delay posting as postDelayedLoad, but with a DelayedRecordEndTask.
    */
   final void postLoadUrl(String url, long delay) {
      this.handler.postDelayed(new DelayedRecordEndTask(this, url, delay), 0L);
   }

   private WebResourceResponse loadBaseJs(String quality) {
      String encoding = "text/javascript";

      try {
         // The asset name is "base-" plus the quality, so hd720 reads youtubePlayer/js/base-hd720;
         // a missing asset gives null.
         InputStream stream = this.context.getAssets().open("youtubePlayer/js/base-" + quality);
         WebResourceResponse response = new WebResourceResponse(encoding, "UTF-8", stream);
         return response;
      } catch (IOException exception) {
         exception.printStackTrace();
         return null;
      }
   }

   private void initVideoPlayer() {
      this.playReporter.setVideoInfo(this.videoInfo);
      this.videoInfo.setOriginalUrl(this.videoItem.getOriginalUrl());
      // setupUserAgent and setupWebView need webView, so inflateWebLayout must run before this;
      // the clients and JavaScript interface are set before the page load.
      this.setupUserAgent();
      this.setupWebView();
      // Loads the bundled test page with a query such as videoID=abc&quality=hd720.
      this.webView.loadUrl("file:///android_asset/youtubePlayer/test.html?" + this.buildPlayUrl());
      Log.i(TAG, "initVideoPlayer loadUrl start");
      this.setTestTypeName();
   }

   private boolean isHighResolution(String quality) {
      // Qualities naming 1440 or 2k count as high resolution; otherwise only a device whose model
      // contains the fixed string below does.
      if(quality != null && (quality.contains("1440") || quality.contains("2k"))) {
         return true;
      } else {
         boolean needWebViewDecoder = true;
         String deviceModel = CellInfoCollector.getInstance().getDeviceInfo().getModel();
         return deviceModel != null && deviceModel.toLowerCase().contains("sm-g900f") ? needWebViewDecoder : false;
      }
   }

   private String buildPlayUrl() {
      String videoId = this.videoItem.getOriginalUrl().substring("http://www.youtube.com/watch?v=".length() + 1);
      String quality = qualityFromResolution(this.videoItem.getQuality());
      return "videoID=" + videoId + "&quality=" + quality;
   }

   /**
    * Uses the same substring order as qualityFromResolution but yields the short label for the
    * test type name: "720p" gives "uq" and "1440p" gives "2k".
    */
   private String resolutionTag(String quality) {
      String q = quality.toLowerCase();
      String result = quality;
      if(q.contains("1080")) {
         result = "1080";
      } else if(q.contains("1440")) {
         result = "2k";
      } else if(!q.contains("240") && !q.contains("sq")) {
         if(!q.contains("360") && !q.contains("hq")) {
            if(q.contains("480")) {
               result = "480";
            } else if(q.contains("720") || q.contains("uq")) {
               result = "uq";
            }
         } else {
            result = "hq";
         }
      } else {
         result = "sq";
      }

      return result;
   }

   private void setTestTypeName() {
      this.videoInfo.setWebsiteName("youtube");
      // Only a label that matches no tier and contains "default" keeps that word through
      // qualityFromResolution and gives the verify test type. Otherwise a label such as "720p"
      // becomes "uq DASH".
      if(qualityFromResolution(this.videoItem.getQuality()).contains("default")) {
         this.videoInfo.setTestType("DASH(HD Verify)");
      } else {
         this.videoInfo.setTestType(this.resolutionTag(this.videoItem.getQuality()) + " " + "DASH");
      }

   }

   @TargetApi(11)
   private void setupWebView() {
      // The page reaches this object as injectedObject; it shares the recorder, handler and URL
      // list with this player.
      JSInterfaceObject jsIO = new JSInterfaceObject(this.context, this.playReporter, this.handler, this.urlListItems);
      this.webView.addJavascriptInterface(jsIO, "injectedObject");
      // Cache, history and web storage are cleared before the test page loads, so each run starts
      // without stored data from earlier ones.
      this.webView.clearCache(true);
      this.webView.clearHistory();
      this.webView.loadUrl("about:blank");
      this.webView.freeMemory();
      WebStorage.getInstance().deleteAllData();

      WebChromeClientImpl webChromeClient = new WebChromeClientImpl(this);
      this.webView.setWebChromeClient(webChromeClient);
      this.webView.setOnTouchListener(new TouchConsumer(this));
      this.webViewClient = new YouTubeWebViewClient(this);
      this.webView.setWebViewClient(this.webViewClient);
   }

   @SuppressLint({"NewApi"})
   private void setupUserAgent() {
      WebSettings webSettings = this.webView.getSettings();
      webSettings.setJavaScriptEnabled(true);
      // The first agent applies on API 21, or on release 4.4.4 at API 19; otherwise the choice
      // depends on isHighResolution.
      if(this.isAndroid44Kitkat()) {
         this.userAgent = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/534.24 (KHTML, like Gecko) Chrome/11.0.696.34 Safari/534.24";
      } else if(!this.isHighResolution(this.videoItem.getQuality())) {
         this.userAgent = "mozilla/5.0 (windows nt 6.1) applewebkit/537.36 (khtml, like gecko) chrome/31.0.1650.63 safari/537.36";
      } else {
         this.userAgent = "mozilla/5.0 (windows nt 5.1) applewebkit/537.36 (khtml, like gecko) chrome/31.0.1650.63 safari/537.36";
      }

      webSettings.setUserAgentString(this.userAgent);
      FileLogger.getInstance().log(TAG, "YouTubeVideoPlayer [\'itag=\'] Using user-agent : " + webSettings.getUserAgentString());
      // From API 17 on, media may start without a user gesture, which lets the test page begin
      // playback on its own.
      if(Build.VERSION.SDK_INT >= 17) {
         webSettings.setMediaPlaybackRequiresUserGesture(false);
      }

   }

   private boolean isAndroid44Kitkat() {
      return Build.VERSION.SDK_INT == 21?true:(Build.VERSION.RELEASE != null && "4.4.4".equals(Build.VERSION.RELEASE) && 19 == Build.VERSION.SDK_INT?true:false);
   }

   private void inflateWebLayout() {
      LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
      View child = inflater.inflate(R.layout.video_web_view, null);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
      ((FrameLayout)this.rootView).removeAllViews();
      ((FrameLayout)this.rootView).addView(child, params);
      // webView is set only here, so this must run before any WebView setup.
      this.webView = (YTWebView)this.rootView.findViewById(R.id.webView);
   }

   final void endVideoPlay() {
      Log.i(TAG, "YouTubeVideoPlayer - endVideoPlay");
      // ended is set first, before the recorder call and the WebView teardown.
      this.ended = true;
      this.playReporter.recordOnDestroy();
      Log.i(TAG, "YouTubeVideoPlayer - 开始销毁WebView");
      LinearLayout webRootLayout = (LinearLayout)this.rootView.findViewById(R.id.webRootLayout);
      // The view is detached, blanked and stopped before destroy, and the field is nulled so the
      // destroyed instance is not reused.
      webRootLayout.removeView(this.webView);
      this.webView.loadUrl("about:blank");
      this.webView.stopLoading();
      this.webView.removeAllViews();
      this.webView.setWebChromeClient(null);
      this.webView.setWebViewClient(null);
      this.webView.destroy();
      this.webView = null;
      // The client is released and the result delivered only after the WebView is gone.
      this.webViewClient.release();
      this.playerCallback.onVideoInfo(this.videoInfo);
   }

   @Override
   public void onExternalStop() {
      Log.i(TAG, "外部中断该次测试");
      // Message 1 makes EndPlayHandler call endVideoPlay on the handler's thread instead of the
      // caller's.
      this.handler.sendEmptyMessage(1);
   }

   @Override
   public void attachView(View view, ProfileVideoInfo item) {
      this.rootView = view;
      this.videoItem = item;
      this.context = view.getContext();
      if(item != null) {
         this.videoInfo.setQuality(item.getQuality());
      }

      // The recorder must exist before initVideoPlayer uses it, and it takes statusListener as set
      // at this moment.
      this.playReporter = new VideoParamRecorder(this.context);
      this.playReporter.setEventListener(this.statusListener);
      this.inflateWebLayout();
      this.initVideoPlayer();
      // Progress 1 is reported only after the test page load has been started.
      if(this.statusListener != null) {
         this.statusListener.onPlayProgress(1, this.videoInfo);
      }

   }

   @Override
   public void setStatusListener(PlayProgressListener listener) {
      this.statusListener = listener;
   }

   @Override
   public void setCallback(VideoInfoCallback callback) {
      this.playerCallback = callback;
   }

   @Override
   public boolean isEnded() {
      return this.ended;
   }
}
