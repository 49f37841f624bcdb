// Stand-in for the YouTube Android Player API (closed jar, not served; it drives the installed
// YouTube app, which a host does not have).
// Initialisation, shared by the fragment and the view: the API needs the YouTube app's player
// service; with no YouTube app the result is SERVICE_MISSING, otherwise the service cannot be
// reached from this host (ERROR_CONNECTING_TO_SERVICE). Reported on the main looper.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

final class PlayerServiceStandIn {
    static void initialize(Context context, final YouTubePlayer.Provider provider,
            final YouTubePlayer.OnInitializedListener listener) {
        final YouTubeInitializationResult result = context != null && YouTubeIntents.isYouTubeInstalled(context)
                ? YouTubeInitializationResult.ERROR_CONNECTING_TO_SERVICE : YouTubeInitializationResult.SERVICE_MISSING;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onInitializationFailure(provider, result);
            }
        });
    }
}
