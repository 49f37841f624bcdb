package com.norvedor.buffer.initial;

import com.norvedor.entity.VideoInfo;
import com.ralverix.externInterfaces.PlayProgressListener;

/**
 * Detects when the initial buffer of a playback is full, for thresholds given as bitrates.
 */
public interface BufferSizer {
    void start();

    void stop();

    void setListener(PlayProgressListener listener);

    void setVideoInfo(VideoInfo videoInfo);

    boolean updateBufferSizeThreshold(int bitrate);

    boolean updateBufferSizeThresholdUserDefined(int bitrate);

    void onReachOTTBufferThreshold(int createToPlayTime);
}
