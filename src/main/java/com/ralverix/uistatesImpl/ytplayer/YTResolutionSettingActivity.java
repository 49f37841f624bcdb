/*
 * Settings screen that pairs an embedded YouTube player with a bundled HTML help page. onCreate
 * inflates the layout and starts asynchronous player initialization, with this activity as the
 * callback. It then loads the Chinese or English page with JavaScript off and wires the back
 * control to finish. When the player is ready, onInitializationSuccess attaches a
 * ResolutionPlayerListener and loads one fixed video, while an initialization failure is silently
 * ignored.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.Locale;

import mlab.android.speedvideo.pro.R;

public class YTResolutionSettingActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private boolean initialized = false;
    private WebView webView;
    private YouTubePlayerView playerView;
    private LinearLayout backButtonLayout;
    private Context context;

    public YTResolutionSettingActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_ytres_setting_activity);

        backButtonLayout = (LinearLayout) this.findViewById(R.id.image_back);




        playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // Initialization is asynchronous and reports back through onInitializationSuccess or
        // onInitializationFailure on this activity.
        playerView.initialize("YOUR_YOUTUBE_API_KEY", this);

        webView = (WebView) findViewById(R.id.youTubeSettingWebView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(false);

        // Since getLocaleTag only yields "zh-CN" or "en", the Chinese page appears only for a
        // locale equal to Locale.SIMPLIFIED_CHINESE.
        if (isChineseLocale()) {
            webView.loadUrl("file:///android_asset/youtubeResChange.htm");
        } else {
            webView.loadUrl("file:///android_asset/youtubeResChange_en.htm");
        }


        backButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private boolean isChineseLocale() {
        String localeTag = getLocaleTag();
        return localeTag !=null && (localeTag.trim().equals("zh-CN") || localeTag.trim().equals("zh-TW"));
    }


    private String getLocaleTag()
    {
        Locale currentLocale = this.getResources().getConfiguration().locale;
        // Locale.equals compares language, country and variant, so zh_TW or a bare zh locale falls
        // through to "en".
        if (Locale.SIMPLIFIED_CHINESE.equals(currentLocale)) {
            return "zh-CN"; // 简体
        }
        return "en";
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // Stays null in the field until this callback runs.
        youTubePlayer = player;
        youTubePlayer.setPlayerStateChangeListener(new ResolutionPlayerListener(this));
        // loadVideo starts playback immediately, and the listener attached above receives its
        // state changes.
        youTubePlayer.loadVideo("s0MDY9fl-IA");
    }

    YouTubePlayer youTubePlayer;
}
