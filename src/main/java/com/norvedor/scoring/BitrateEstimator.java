/*
 * Turns a bitrate into a throughput value, returning 100*1024 when the rate is not positive.
 */
package com.norvedor.scoring;

public class BitrateEstimator {
    public static int estimateThroughputBytes(String url, double stateBitrate) {
        if (stateBitrate <= 0) {
            return 100*1024; // 100KB/s
        }

        if (url == null) {
            return  (int)stateBitrate*1024 ;
        }
        // 1. determine its a hls stream
        boolean isHls = url.toLowerCase().contains("hls");
        if (isHls) {
            // Only stateBitrate is cast, so 2.7 first becomes 2 and then 2048; for an HLS URL this
            // gives 2048 / 8 * 4 = 1024.
            return  (int)stateBitrate*1024 / 8 * 4 ;
        } else {
            return (int)stateBitrate*1024;
        }
    }
}
