/*
 * Routes script console output from the player web view into the file log with its line and
 * source. It also answers script alerts at once, so no dialog holds up the page.
 */
package com.norvedor.videoplayers;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norvedor.log.FileLogger;

class ConsoleChromeClient extends WebChromeClient {
  final YouTubeVideoPlayer2 owner;

  ConsoleChromeClient(YouTubeVideoPlayer2 player) {
    super();
    owner = player;
  }

  @Override
  public boolean onConsoleMessage(ConsoleMessage msg) {
    FileLogger.getInstance().log(YouTubeVideoPlayer2.TAG,
        "console: " + msg.message() + " line:" + msg.lineNumber() + " of " + msg.sourceId());
    return super.onConsoleMessage(msg);
  }

  /**
   * Returning true after confirm marks the alert as handled, so no dialog shows and the script
   * continues.
   */
  @Override
  public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    Log.i(YouTubeVideoPlayer2.TAG, "console: onJsAlert: " + message);
    result.confirm();
    return true;
  }
}
