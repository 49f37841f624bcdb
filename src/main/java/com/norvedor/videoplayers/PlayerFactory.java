/*
 * Chooses a player implementation from a website name and a test type, using feature flags and
 * test settings.
 */
package com.norvedor.videoplayers;

import android.app.Activity;

import com.ralverix.uistatesImpl.ytplayer.YouTubePlayerState;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;

public class PlayerFactory {

    public com.ralverix.externInterfaces.PlayerInterface create(String ws, String testType, Activity activity) {
        // If either argument is null, the method returns null and creates no player.
        if (ws != null && testType != null) {
            com.ralverix.externInterfaces.PlayerInterface player;
            // Only "youtube" with a test type containing "dash" picks a YouTube player, and
            // matching is case-sensitive. Auto resolution with featureT gives YouTubePlayerState,
            // otherwise isFlagSet picks YouTubeVideoPlayer2, otherwise YouTubeVideoPlayer.
            // Everything else, for example ("youtube", "hls"), gets a VitamioVideoPlayer.
            if ("youtube".equals(ws) && testType.contains("dash")) {
                if (TestSettingPrefsActivity.isAutoResolution() && "youtube".equals(ws) && AppConfig.featureT) {
                    player = new YouTubePlayerState();
                    ((YouTubePlayerState)player).setActivity(activity);
                } else if (TestSettingPrefsActivity.isFlagSet()) {
                    player = new YouTubeVideoPlayer2();
                } else {
                    player = new YouTubeVideoPlayer();
                }
            } else {
                player = new VitamioVideoPlayer();
            }

            return player;
        } else {
            return null;
        }
    }
}
