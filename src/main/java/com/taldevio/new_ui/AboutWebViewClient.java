package com.taldevio.new_ui;

import android.webkit.WebViewClient;

/**
 * Plain WebView client of the page shown by About, so its links open in the same WebView.
 */
class AboutWebViewClient extends WebViewClient {
    final About activity;

    AboutWebViewClient(About activity) {
        this.activity = activity;
    }

}
