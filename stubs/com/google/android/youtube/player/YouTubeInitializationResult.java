// Stand-in for the YouTube Android Player API (closed jar, not served; it drives the installed
// YouTube app, which a host does not have).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING, ERROR_CONNECTING_TO_SERVICE
}
