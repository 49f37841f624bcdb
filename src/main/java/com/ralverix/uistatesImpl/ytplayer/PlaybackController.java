package com.ralverix.uistatesImpl.ytplayer;

import com.norvedor.entity.VideoInfo;

/**
 * Shared by PlayerStateListener and PlaybackListener: keeps the initial-buffer start of the
 * YouTube app player and, when the player stops, fills the OTT initial-buffer end and time.
 */
class PlaybackController {
    private final VideoInfo videoInfo;
    private long initialBufferStart;

    PlaybackController(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    void setInitialBufferStart(long time) {
        initialBufferStart = time;
    }

    void onPlaybackStopped() {
        long startPlay = videoInfo.getStartPlayTime();
        if (startPlay > 0 && initialBufferStart > 0) {
            videoInfo.setBufferEndTimeOTT(startPlay);
            videoInfo.setCreate_to_play_timeOTT((int) (startPlay - initialBufferStart));
        }
    }
}
