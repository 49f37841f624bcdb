package com.taldevio.new_ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Timer;

/**
 * Watches the remote splash page: when it starts loading a timer is set, and if the page is not
 * finished when the timer fires, TimeoutTask sends message 1 so that TimeoutHandler loads the
 * bundled asset page instead. A finished page cancels the timer.
 */
class SplashWebViewClient extends WebViewClient {
    static final long TIMEOUT_MS = 3000;
    final SplashActivity activity;

    SplashWebViewClient(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (url != null && url.startsWith("file:")) {
            return;
        }
        if (activity.timer != null) {
            activity.timer.cancel();
        }
        activity.timer = new Timer();
        activity.timer.schedule(new TimeoutTask(this), TIMEOUT_MS);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity.timer != null) {
            activity.timer.cancel();
            activity.timer.purge();
        }
    }

}
