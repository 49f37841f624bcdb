package com.ralverix.externInterfaces.network;

/**
 * Figures of PlaybackSimulator's replay of the traffic log: play time and stalls a player with
 * the video's bitrate would have had, and the download speeds.
 */
class SimulationResult {
    final PlaybackSimulator owner;
    /** kbit/s while playing. */
    double dlSpeedForPlay;
    /** ms. */
    double totalPlayDuration;
    int countRebufTimes;
    /** ms. */
    int totalRebufLatency;
    /** kbit/s over the whole test. */
    double dlSpeedForTotal;

    SimulationResult(PlaybackSimulator owner) {
        this.owner = owner;
    }
}
