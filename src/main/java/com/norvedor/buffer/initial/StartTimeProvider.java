package com.norvedor.buffer.initial;

/**
 * Gives InitialBufferCalculator the playback's start time and receives the sample at which each
 * buffer threshold was reached.
 */
public interface StartTimeProvider {
    long getStartCreateTime();

    void onReachBufferThreshold(BufferPoint bufferEndTrafficPoint);

    void onReachBufferThreshold2Seconds(BufferPoint bufferEndTrafficPoint);

    void onReachBufferThreshold3Seconds(BufferPoint bufferEndTrafficPoint);

    void onReachUserDefinedBufferThreshold(BufferPoint bufferEndTrafficPoint);
}
