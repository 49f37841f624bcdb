package com.norvedor.scoring;

/**
 * Download figures of one stretch of playback (SegmentAnalyzer.analyze), as written to the
 * VideoQualitySummary report.
 */
public class SpeedStats {
    /** Bytes downloaded. */
    public long dlTraffic;
    /** kbit/s with slow periods left out. */
    public long dlSpeedForPlay;
    /** kbit/s over the wall-clock time. */
    public long dlSpeedForPlayUserPercept;
    /** ms of the stretch. */
    public long totalPlayTime;
    /** ms left after the slow periods are taken out. */
    public long activeTimeMs;
}
