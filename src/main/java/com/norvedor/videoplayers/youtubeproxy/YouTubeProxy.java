package com.norvedor.videoplayers.youtubeproxy;

/**
 * Entry points the WebView players call after each test. No proxy is routed through the WebView
 * in this program, so there is nothing to start or reset.
 */
public class YouTubeProxy {
    public static void init() {
    }

    public static void startProxy() {
    }
}
