package com.norvedor.videoplayers.bufferindex;

import com.norvedor.buffer.initial.BufferPoint;
import com.norvedor.buffer.initial.StartTimeProvider;
import com.norvedor.entity.VideoInfo;

/**
 * Gives the recalculation's InitialBufferCalculator the start time of a finished VideoInfo.
 * IndexRecalculator writes the buffer points itself, so reached thresholds need no action here.
 */
class VideoInfoBufferListener implements StartTimeProvider {
    private final VideoInfo videoInfo;

    VideoInfoBufferListener(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    public long getStartCreateTime() {
        return videoInfo.getStartCreateTime();
    }

    @Override
    public void onReachBufferThreshold(BufferPoint point) {
    }

    @Override
    public void onReachBufferThreshold2Seconds(BufferPoint point) {
    }

    @Override
    public void onReachBufferThreshold3Seconds(BufferPoint point) {
    }

    @Override
    public void onReachUserDefinedBufferThreshold(BufferPoint point) {
    }
}
