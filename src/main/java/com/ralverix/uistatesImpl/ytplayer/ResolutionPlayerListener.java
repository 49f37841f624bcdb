package com.ralverix.uistatesImpl.ytplayer;

import android.util.Log;

import com.google.android.youtube.player.YouTubePlayer;

/**
 * Player state listener of the resolution help screen; it only logs the sample video's states.
 */
class ResolutionPlayerListener implements YouTubePlayer.PlayerStateChangeListener {
    private static final String TAG = "YTResolutionSetting";
    final YTResolutionSettingActivity owner;

    ResolutionPlayerListener(YTResolutionSettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onLoaded(String videoId) {
        Log.i(TAG, "onLoaded: " + videoId);
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onVideoStarted() {
    }

    @Override
    public void onVideoEnded() {
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason reason) {
        Log.i(TAG, "onError: " + reason);
    }
}
