/*
 * Splash screen that asks for any missing runtime permissions, shows a web page chosen by locale
 * and moves on after a ten-second countdown. onCreate starts a SkipCountdownTimer that ticks every
 * second and posts a SplashJumpTask to run after 10000 ms. The touch, skip and try listeners, the
 * WebViewClient and TimeoutHandler all receive this activity and work on its fields.
 * loadSplashPage loads the bundled asset page for the same locale, and onDestroy cancels the
 * countdown.
 */
package com.taldevio.new_ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import mlab.android.speedvideo.pro.R;

public class SplashActivity extends Activity {
    Timer timer;
    Handler messageHandler;
    List<String> pendingPermissions;
    /**
     * Permissions checked at start; any that are not yet granted are copied into
     * pendingPermissions.
     */
    String[] requiredPermissions;
    TextView skipCountDownView;
    SkipCountdownTimer countDownTimer;
    private Handler handler = new Handler();

    boolean skipped = false;
    // Set once the splash is left or touched, so the countdown and the automatic jump stop.
    boolean permissionsRequested = false;

    public SplashActivity() {
        String[] strArr = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        this.requiredPermissions = strArr;
        this.pendingPermissions = new ArrayList();
        this.messageHandler = new TimeoutHandler(this);
    }

    WebView webView;

    final void loadSplashPage() {
        if (isChineseLocale()) {
            this.webView.loadUrl("file:///android_asset/index.html");
        } else {
            this.webView.loadUrl("file:///android_asset/index_en.html");
        }
    }

    /**
     * True when the locale's string form, lowercased, contains "zh": "zh_CN" and "zh_TW" match,
     * "en_US" does not, and a null locale counts as not Chinese.
     */
    private boolean isChineseLocale() {
        Configuration config = getResources().getConfiguration();
        if (config.locale == null || !config.locale.toString().toLowerCase().contains("zh")) {
            return false;
        }
        return true;
    }

    /**
     * Rebuilds pendingPermissions from scratch on each call, then requests only the permissions
     * not granted, with request code 2; when all four are already granted, no request is made. For
     * example, if only coarse location is granted, three permissions are requested.
     */
    @TargetApi(23)
    private void requestMissingPermissions() {
        this.pendingPermissions.clear();
        for (int i = 0; i < this.requiredPermissions.length; i++) {
            if (checkSelfPermission(this.requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                this.pendingPermissions.add(this.requiredPermissions[i]);
            }
        }
        if (!this.pendingPermissions.isEmpty()) {
            requestPermissions(this.pendingPermissions.toArray(new String[this.pendingPermissions.size()]), 2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // Runtime permission checks exist from API 23 onwards, so the request runs only when
        // SDK_INT is above 22.
        if (Build.VERSION.SDK_INT > 22) {
            requestMissingPermissions();
        }
        this.webView = (WebView) findViewById(R.id.splash_webview);
        // With LOAD_NO_CACHE the splash page is fetched again on every launch, and JavaScript is
        // enabled so the page's scripts can run.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
        if (isChineseLocale()) {
            this.webView.loadUrl("http://www.splash-host.example:9090/splashinfo/index.html");
        } else {
            this.webView.loadUrl("http://www.splash-host.example:9090/splashinfo/index_en.html");
        }
        this.webView.setWebViewClient(new SplashWebViewClient(this));
        this.webView.setOnTouchListener(new SplashTouchListener(this));
        this.skipCountDownView = (TextView) findViewById(R.id.start_skip_count_down);
        // The label starts at 10s to match the 10000 ms countdown below, which ticks every 1000
        // ms.
        this.skipCountDownView.setText(getString(R.string.skip) + " 10s");
        this.skipCountDownView.setOnClickListener(new SplashSkipListener(this));
        this.countDownTimer = new SkipCountdownTimer(this, 10000, 1000);
        this.countDownTimer.start();
        // The jump task uses the same 10000 ms delay as the countdown, so it fires when the count
        // runs out.
        this.handler.postDelayed(new SplashJumpTask(this), 10000);
        this.tryButton = (Button) findViewById(R.id.splash_try);
        this.tryButton.setVisibility(View.GONE);
        this.tryButton.setOnClickListener(new SkipClickListener(this));
    }

    private Button tryButton;

    @Override
    protected void onDestroy() {
        // Cancelling the countdown stops its ticks from updating a screen that is being destroyed.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
