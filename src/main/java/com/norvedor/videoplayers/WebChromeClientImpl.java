/*
 * Writes page console messages to the file log and turns JavaScript alerts into log lines instead
 * of dialogs.
 */
package com.norvedor.videoplayers;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norvedor.log.FileLogger;

class WebChromeClientImpl extends WebChromeClient {
   final YouTubeVideoPlayer owner;

   WebChromeClientImpl(YouTubeVideoPlayer player) {
      this.owner = player;
   }

   @Override
   public boolean onConsoleMessage(ConsoleMessage cm) {
      FileLogger.getInstance().log(YouTubeVideoPlayer.TAG, "console: " + cm.message() + " line:" + cm.lineNumber() + " of " + cm.sourceId());
      return super.onConsoleMessage(cm);
   }

   @Override
   public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      Log.i(YouTubeVideoPlayer.TAG, "console: onJsAlert: " + message);
      // Confirming the result and returning true closes the alert without showing a dialog, so the
      // page script continues without user input.
      result.confirm();
      return true;
   }
}
