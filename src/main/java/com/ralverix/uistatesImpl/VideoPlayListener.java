/*
 * Callbacks through which video playback reports readiness, progress, status, speed, bitrate and
 * range changes, completion and errors.
 */
package com.ralverix.uistatesImpl;

import com.norvedor.entity.VideoInfo;

public interface VideoPlayListener {
    void onVideoReady(VideoInfo videoInfo);
    void onProgress(double percent);
    void onStatusChanged(int status);
    void onFinished();
    void onError(String err);

    void onSpeedChanged(double speed);

    void onVideoInfoChanged(int bitrate, VideoInfo videoInfo);

    void onRangeUpdate(double min, double max, int rate);
}
