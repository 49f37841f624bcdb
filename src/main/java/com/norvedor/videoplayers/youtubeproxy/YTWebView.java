package com.norvedor.videoplayers.youtubeproxy;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of layout video_web_view (@id/webView) that the YouTube WebView players drive.
 */
public class YTWebView extends WebView {
    public YTWebView(Context context) {
        super(context);
    }

    public YTWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
