/*
 * Watches each resource request a WebView makes during a video test and turns selected ones into
 * measurements. shouldInterceptRequest first asks the owning player for a response, collects
 * video-stream URLs, and on the first playback request records creation time, sets playbackReady
 * and may notify the test manager. The first URL matching the test type starts a
 * PendingUrlDispatcher thread that waits on that same flag. The first get_video_info request is
 * fetched directly so its download time can be measured, and its buffered body is served to the
 * page. The other callbacks log before delegating to the base class.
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
import com.norvedor.videoplayers.youtubeproxy.YTSegBlocksManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

class YouTubeWebViewClient extends WebViewClient {

	/**
	 * One-shot latches: once set they stay true, so the get_video_info fetch, the playback-start
	 * recording and the dash-test dispatch each run at most once per client.
	 */
	private boolean videoInfoStarted = false;
    private boolean videoPlaybackStarted = false;
    private boolean dashTestStarted = false;
    /**
     * Read by PendingUrlDispatcher threads polling from another thread; set once from
     * shouldInterceptRequest when the first playback request appears.
     */
    boolean playbackReady = false;
    /**
     * Holds the full get_video_info body from the direct fetch, which is then copied into the
     * intercepted response.
     */
    private ByteArrayOutputStream infoBuffer = null;
    final YouTubeVideoPlayer owner;
    private YTSegBlocksManager primaryBlocksManager;
    private YTSegBlocksManager secondaryBlocksManager;

	public YouTubeWebViewClient(final YouTubeVideoPlayer owner) {
      this.owner = owner;

      // The height only selects which log line is written; returning early on 0 still leaves owner
      // assigned and the client constructed.
      int resolutionHeight = parseQualityHeight();
		if (resolutionHeight <= 0) {
			Log.e(YouTubeVideoPlayer.TAG, "_getHeight equals 0, cannot init ytSegBlocksManager, input quality is: " + owner.videoItem.getQuality());
			return;
		}
		Log.i(YouTubeVideoPlayer.TAG, "YouTubeWebViewClient YouTube 正常模式生效");
	}

    /**
     * Maps the quality string to a pixel height by substring, testing 720, then 1080, then 1440;
     * e.g. "hd1080" gives 1080 and "2k" gives 1440, while a string holding both "720" and "1080"
     * gives 720 because the first test wins. Null or unmatched strings give 0.
     */
    private int parseQualityHeight() {
		final String quality = owner.videoItem.getQuality();
		if (quality == null) {
			return 0;
		}
		if (quality.contains("uq") || quality.contains("720")) {
			return 720;
		}
		if (quality.contains("1080")) {
			return 1080;
		}
		if (quality.contains("2k") || quality.contains("1440")) {
			return 1440;
		}
		return 0;
	}

  /**
   * Releases whichever segment block managers exist, then starts a new thread to rerun the proxy's
   * init, so release returns without waiting for it.
   */
  public void release() {
		if (primaryBlocksManager != null) {
			primaryBlocksManager.releaseAll();
		}
		if (secondaryBlocksManager != null) {
			secondaryBlocksManager.releaseAll();
		}
		new ProxyInitThread(this).start();
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		FileLogger.getInstance().log(YouTubeVideoPlayer.TAG, "WebViewClient onLoadResource: " + url);
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Log.i(YouTubeVideoPlayer.TAG, "WebViewClient onPageFinished");
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.i(YouTubeVideoPlayer.TAG, "WebViewClient onPageStarted: " + url);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Log.i(YouTubeVideoPlayer.TAG, "WebViewClient onReceivedError");
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		Log.i(YouTubeVideoPlayer.TAG, "WebViewClient onReceivedHttpAuthRequest");
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

	@Override
	public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
		Log.i(YouTubeVideoPlayer.TAG, "WebViewClient onReceivedLoginRequest");
		super.onReceivedLoginRequest(view, realm, account, args);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		Log.i(YouTubeVideoPlayer.TAG, "WebViewClient onReceivedSslError");
		super.onReceivedSslError(view, handler, error);
	}

	@Override
	public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
		Log.i(YouTubeVideoPlayer.TAG, "WebViewClient onUnhandledKeyEvent");
		super.onUnhandledKeyEvent(view, event);
	}

	@SuppressLint("NewApi")
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		FileLogger.getInstance().log(YouTubeVideoPlayer.TAG, "WebViewClient shouldInterceptRequest: " + url);
        long start = System.currentTimeMillis();
		// The owner's response, if any, is used for every URL except the first get_video_info
		// request, whose directly fetched body replaces it; a null result leads to postDelayedLoad
		// below.
		WebResourceResponse interceptedResponse = owner.interceptRequest(url);
		// Video stream URLs are logged with their itag and appended to the owner's list, excluding
		// manifest-host URLs. A malformed URL only skips the itag log line; the URL is still
		// added.
		if (url.contains("mime=video") && !url.contains("manifest.googlevideo.com")) {
            try {
                FileLogger.getInstance().log(YouTubeVideoPlayer.TAG, "WebViewClient itag=" + DashTestUtils.getQueryParamFromUrl(new URL(url), "itag"));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            owner.urlListItems.add(url);
		}

		// Runs only for the first playback request seen; setting playbackReady here releases any
		// PendingUrlDispatcher thread waiting in its sleep loop.
		if (url.contains("googlevideo.com/videoplayback") && !videoPlaybackStarted) {
            videoPlaybackStarted = true;
            owner.playReporter.recordOnCreate();
            playbackReady = true;
            owner.playReporter.onPlayerInfo(701, 0);
            long currentTimeMillis = System.currentTimeMillis();
            // The same timestamp is reused as the probe start time below, so both records agree.
            owner.videoInfo.setStartCreateTime(currentTimeMillis);
			Log.i(YouTubeVideoPlayer.TAG, "设置 Startcreatetime here as " + owner.videoInfo.getStartCreateTime());
            // Only with either feature flag on and controller IBS or PROBE. Source type depends on
            // which of the two it is.
            if ((AppConfig.kqiMeterEdition || AppConfig.probeEdition) && (VideoTestManager.getInstance().getRemoteController().equals("IBS") || VideoTestManager.getInstance().getRemoteController().equals("PROBE"))) {
				if (VideoTestManager.getInstance().getRemoteController().equals("PROBE")) {
					owner.probeInfo.setSourceType(4);
				} else {
					owner.probeInfo.setSourceType(16);
				}
				owner.probeInfo.setStartTime("" + currentTimeMillis);
                owner.probeInfo.setState("0");
                VideoTestManager.getInstance().setQoeMeter(owner.probeInfo);
                VideoTestManager.getInstance().performAction(4);
            }
        }
		// The first video URL matching the configured test type spawns a dispatcher thread,
		// because its wait loop would block this request callback if run inline.
		if (url.contains("mime=video") && DashTestUtils.isUrlMatchingTestType(url, owner.videoInfo.getTestType()) && !dashTestStarted) {
            dashTestStarted = true;
            new Thread(new PendingUrlDispatcher(this, url)).start();
        }
		// Only requests the owner did not answer are handed to postDelayedLoad; the logged delay
		// covers the time spent in this method up to this point.
		if (interceptedResponse==null){
            long time=System.currentTimeMillis();
          owner.postDelayedLoad(url, time);
            FileLogger.getInstance().log(YouTubeVideoPlayer.TAG,"intercept debug delay: "+(System.currentTimeMillis()
            -start)+" ms, "+"WebViewClient shouldInterceptRequest: "+url);
		}
		// Fetch get_video_info ourselves to time the download, then hand the cached body to the WebView.
		if (url.contains("www.youtube.com/get_video_info") && !videoInfoStarted) {
			// Set before the fetch, so a failed attempt is not retried on a later get_video_info
			// request.
			videoInfoStarted = true;
			Log.i(YouTubeVideoPlayer.TAG, "webview debug: get_video_info start here");
			HttpURLConnection urlConnection = null;
			InputStream in = null;
			try {
				URL newUrl = URI.create(url).toURL();
				long startTime = System.currentTimeMillis();
				urlConnection = (HttpURLConnection) newUrl.openConnection();
				// The direct request carries the owner's userAgent string.
				urlConnection.setRequestProperty("User-Agent", owner.userAgent);
				in = urlConnection.getInputStream();
				infoBuffer = new ByteArrayOutputStream();
				int n = 0;
				byte[] temp = new byte[1024];
				// read returns -1 at end of stream, ending the loop; each chunk of up to 1024
				// bytes is appended in order.
				while ((n = in.read(temp)) > -1) {
					infoBuffer.write(temp, 0, n);
				}
				infoBuffer.flush();
				Log.i(YouTubeVideoPlayer.TAG, "webview debug: get_video_info read finish, local cache finish");
			    long currentTimeMillis = System.currentTimeMillis();
			    // Elapsed milliseconds from just before opening the connection to the end of
			    // reading, e.g. 1000 to 1250 gives 250, stored as the MPD download latency after
			    // an int cast.
			    long startCreateTime = currentTimeMillis - startTime;
                owner.videoInfo.setMPDDownloadLatency((int) startCreateTime);
                owner.postLoadUrl(url, currentTimeMillis);
				// Serves the buffered bytes so the page gets the body without a second network
				// request.
				interceptedResponse = new WebResourceResponse("application/x-www-form-urlencoded", "UTF-8", new ByteArrayInputStream(infoBuffer.toByteArray()));
				Log.i(YouTubeVideoPlayer.TAG, "webview debug: get_video_info response is initialized");
				urlConnection.disconnect();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
		if (interceptedResponse != null) {
			return interceptedResponse;
		}
		// Returning the base result lets the WebView load the URL itself.
		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		FileLogger.getInstance().log(YouTubeVideoPlayer.TAG, "WebViewClient shouldOverrideUrlLoading: " + url);
		return super.shouldOverrideUrlLoading(view, url);
	}
}
