package com.taldevio.new_ui;

import android.webkit.WebViewClient;

/**
 * Plain WebView client of the page shown by PrivacyAgreementActivity, so its links open in the same WebView.
 */
class AgreementWebViewClient extends WebViewClient {
    final PrivacyAgreementActivity activity;

    AgreementWebViewClient(PrivacyAgreementActivity activity) {
        this.activity = activity;
    }

}
