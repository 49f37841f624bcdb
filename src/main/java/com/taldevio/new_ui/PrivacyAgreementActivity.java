/*
 * Shows the bundled privacy page in a WebView with agree and cancel buttons. A static check tells
 * callers whether agreement is still needed, and back exits the app.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import com.taldevio.ActivityStack;
import com.stats.agent.ActivityTracker;

import mlab.android.speedvideo.pro.R;

public class PrivacyAgreementActivity extends Activity {

    private WebView webView;
    private Button agreeButton;
    private Button cancelButton;

    public static boolean isPrivacyAgreementNeeded(Context context) {
        SharedPreferences privacyAgreement = context.getSharedPreferences("checkPrivacyAgreement", MODE_PRIVATE);
        boolean isPolicyAgreed = privacyAgreement.getBoolean("isPolicyAgreed", false); // Note: isPolicyAgreed默认值为false时，意味着如果没有保存过数据，那么会直接判断用户还未同意隐私政策
        // Returns true until "isPolicyAgreed" is stored as true in the "checkPrivacyAgreement"
        // preferences.
        return !isPolicyAgreed;
    }

    @Override
    public void onBackPressed() {
        // Backing out of this screen exits the app through ActivityStack instead of returning to
        // an earlier screen.
        ActivityTracker.trackBack(this);
        ActivityStack.getInstance().exitApp(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_privacy_agreement);

        webView = findViewById(R.id.privacyWebView);
        agreeButton = findViewById(R.id.privacyAgreeBtn);
        cancelButton = findViewById(R.id.privacyCancelBtn);

        // JavaScript is enabled for the local asset page loaded below, which
        // AgreementWebViewClient handles.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new AgreementWebViewClient(this));
        webView.loadUrl("file:///android_asset/privacy.htm");

        agreeButton.setOnClickListener(new AgreeClickListener(this));
        // Cancel does not close the screen here; the click goes to OpenSettingsListener.
        cancelButton.setOnClickListener(new OpenSettingsListener(this));

        // Registers the screen with ActivityStack so exitApp can finish it.
        ActivityStack.getInstance().pushActivity(this);
    }
}
