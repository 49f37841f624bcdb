package com.norvedor.buffer;

import com.norvedor.entity.VideoInfo;

import io.vov.vitamio.MediaPlayer;

/**
 * What a player reports to VideoParamRecorder: the media's duration, size and buffer progress,
 * read from a Vitamio MediaPlayer, from the VideoInfo a web player filled, or from a player state.
 */
public class PlayerEvent {
    private MediaPlayer mediaPlayer;
    private VideoInfo videoInfo;
    private String state;
    /** True when the event comes from a buffering update. */
    private boolean buffering;

    public PlayerEvent() {
    }

    public PlayerEvent(String state) {
        this.state = state;
    }

    public PlayerEvent(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public PlayerEvent(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public PlayerEvent(MediaPlayer mediaPlayer, boolean buffering) {
        this.mediaPlayer = mediaPlayer;
        this.buffering = buffering;
    }

    /** Duration in ms, 0 when unknown. */
    public long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return videoInfo != null ? videoInfo.getDuration() : 0;
    }

    public int getHeight() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoHeight();
        }
        return videoInfo != null ? videoInfo.getHeight() : 0;
    }

    public int getWidth() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoWidth();
        }
        return videoInfo != null ? videoInfo.getWidth() : 0;
    }

    /** Buffer progress in percent, -1 when the player does not tell. */
    public int getBuffer() {
        return mediaPlayer != null ? mediaPlayer.getBufferProgress() : -1;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public String getPlayerName() {
        if (mediaPlayer != null) {
            return buffering ? "Vitamio(buffering)" : "Vitamio";
        }
        return state != null ? "web player state " + state : "web player";
    }
}
