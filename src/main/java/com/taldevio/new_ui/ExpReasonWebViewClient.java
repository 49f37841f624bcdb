package com.taldevio.new_ui;

import android.webkit.WebViewClient;

/**
 * Plain WebView client of the page shown by ExpReason, so its links open in the same WebView.
 */
class ExpReasonWebViewClient extends WebViewClient {
    final ExpReason activity;

    ExpReasonWebViewClient(ExpReason activity) {
        this.activity = activity;
    }

}
