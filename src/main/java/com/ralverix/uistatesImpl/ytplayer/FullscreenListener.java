/*
 * Applies YouTube fullscreen changes to the owning YouTubePlayerState's layout. When the player
 * leaves fullscreen while the test is still running, it also warns the user with a long toast.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.util.Log;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayer;

import mlab.android.speedvideo.pro.R;

class FullscreenListener implements YouTubePlayer.OnFullscreenListener
{
    final YouTubePlayerState owner;

    FullscreenListener(YouTubePlayerState owner)
    {
        this.owner = owner;
    }

    @Override
    public void onFullscreen(boolean _isFullscreen)
    {
        Log.i(YouTubePlayerState.TAG, "youTubePlayer.onFullscreenListener: " + _isFullscreen + " thread-" + Thread.currentThread().getId());
        // 退出全屏且测试未结束时提示用户
        if (!_isFullscreen && !owner.ended)
        {
            // owner.ended is set by endVideoPlay, so this hint is skipped once the test has
            // finished.
            Toast.makeText(owner.context, owner.context.getString(R.string.hint_full_screen_switch),
                           Toast.LENGTH_LONG).show();
        }
        owner.setFullscreen(_isFullscreen);
    }
}
