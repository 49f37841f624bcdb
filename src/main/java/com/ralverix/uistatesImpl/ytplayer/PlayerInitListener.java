/*
 * Receives the result of YouTubePlayerFragment.initialize on behalf of YouTubePlayerState. On
 * success it stores the player and starts the video setup; on failure it tells the user why and
 * ends the test.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.util.Log;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import mlab.android.speedvideo.pro.R;

class PlayerInitListener implements YouTubePlayer.OnInitializedListener
{
    final YouTubePlayerState owner;
    PlayerInitListener(YouTubePlayerState owner)
    {
        this.owner = owner;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult failureReason)
    {
        Log.e(YouTubePlayerState.TAG, "onInitializationFailure, 原因值：" + failureReason);
        //无法连接服务时弹出跳转对话框，否则提示失败原因
        if (failureReason == YouTubeInitializationResult.ERROR_CONNECTING_TO_SERVICE)
        {
            YouTubeDialogs.showRedirectDialog(owner.context);
        }
        else
        {
            Toast.makeText(owner.context, owner.context.getString(R.string.yt_ini_failure_start) + failureReason + owner.context.getString(R.string.yt_ini_failure_end), Toast.LENGTH_LONG).show();
        }
        // Runs on both failure paths, so the owner is marked ended and the VideoInfo still reaches
        // the callback.
        owner.endVideoPlay();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer
            player,
                  boolean wasRestored)
    {
        // A restored player is only logged: on that path no listeners are set, no video is loaded
        // and owner.youTubePlayer is not assigned.
        if (!wasRestored)
        {
            owner.youTubePlayer = player;
            owner.initVideoPlayer(player);
        }
        else
        {
            Log.e(YouTubePlayerState.TAG, "onInitializationSuccess this video is restored");
        }
    }
}
