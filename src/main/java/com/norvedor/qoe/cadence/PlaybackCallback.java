package com.norvedor.qoe.cadence;

/**
 * A running playback that the cadence timers can query and stop.
 */
public interface PlaybackCallback {
    boolean isEnded();

    void onExternalStop();
}
