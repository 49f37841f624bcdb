/*
 * Stand-in for the vMOS scorer of Huawei's closed vMOS SDK (com.huawei.mlab), which is not served.
 * It is a plain scorer of its own, not the SDK's model: each part is a score from 1 to 5 computed
 * from the inputs, and the overall vMOS is the quality score lowered by loading and stalling.
 */
package com.huawei.mlab;

public class vMOS {
    /** Quality of a run at full bitrate, by resolution level 0..5. */
    private static final double[] BASE_QUALITY = {2.6, 3.1, 3.7, 4.2, 4.5, 4.8};
    /** h.264 bitrate (kbit/s) that gives full quality, by resolution level 0..5. */
    private static final double[] FULL_BITRATE = {700, 1200, 2500, 5000, 9000, 18000};

    /**
     * Scores the first `count` runs of one playback: {vMOS, sQuality, sLoading, sStalling}. The
     * runs' quality and stalling are weighted by play time; loading comes from the first run.
     */
    public double[] mCalcVMOSValue_Full(VideoFullInfo[] infos, int count) {
        int n = Math.min(count, infos == null ? 0 : infos.length);
        if (n <= 0) {
            return new double[]{Double.NaN, Double.NaN, Double.NaN, Double.NaN};
        }
        double totalDuration = 0;
        for (int i = 0; i < n; i++) {
            totalDuration += Math.max(infos[i].getVideoPlayDuration(), 0);
        }
        double quality = 0, stalling = 0;
        for (int i = 0; i < n; i++) {
            double weight = totalDuration > 0 ? Math.max(infos[i].getVideoPlayDuration(), 0) / totalDuration : 1.0 / n;
            quality += weight * sQuality(infos[i]);
            stalling += weight * sStalling(infos[i].getStallingRatio());
        }
        double loading = sLoading(infos[0].getInitialBufferTime());
        double vmos = 1 + (quality - 1) * (0.3 * (loading - 1) / 4 + 0.7 * (stalling - 1) / 4);
        return new double[]{vmos, quality, loading, stalling};
    }

    private static double sQuality(VideoFullInfo info) {
        int level = info.getVideoResolution();
        if (level < 0 || level >= BASE_QUALITY.length) {
            return 2.0;
        }
        // h.265 and vp9 reach the same quality with less bitrate.
        double full = FULL_BITRATE[level] * (info.getVideoCode() == 0 ? 1.0 : 0.7);
        double share = info.getVideoBitrate() > 0 ? Math.min(1, info.getVideoBitrate() / full) : 1;
        double q = 1 + (BASE_QUALITY[level] - 1) * (0.6 + 0.4 * share);
        // Profile 1 compares on a small screen, where a lower resolution looks better.
        if (info.getVideoCodeProfile() == 1) {
            q += 0.2;
        }
        return Math.min(5, q);
    }

    /** 5 up to half a second, falling towards 1 as the start takes longer. */
    private static double sLoading(double seconds) {
        return 1 + 4 * Math.exp(-Math.max(0, seconds - 0.5) / 3.0);
    }

    /** 5 without stalls, falling towards 1 as the stall share grows. */
    private static double sStalling(double ratio) {
        return 1 + 4 * Math.exp(-10 * Math.max(0, ratio));
    }
}
