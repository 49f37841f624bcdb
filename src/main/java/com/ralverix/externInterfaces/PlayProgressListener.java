package com.ralverix.externInterfaces;

import com.norvedor.entity.VideoInfo;

/**
 * Receives the player's progress states (1 init start, 2 buffering, 3 playing, 4 stall,
 * 5 prepared, 6 destroyed, 7/8 initial-buffer points) with the VideoInfo being recorded.
 */
public interface PlayProgressListener {
    void onPlayProgress(int state, VideoInfo videoInfo);
}
