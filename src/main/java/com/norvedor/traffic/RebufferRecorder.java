/*
 * Builds a CSV log of rebuffer intervals. Each start and stop pair appends one row with both
 * timestamps, the elapsed time and the bytes received in between. Bytes are read for the whole
 * device or for one uid, as a config flag chooses. Calls must alternate start then stop, since
 * stop uses the time and byte count saved by the last start.
 */
package com.norvedor.traffic;

import android.net.TrafficStats;

import com.taldevio.AppConfig;

public class RebufferRecorder {

    private StringBuffer log = new StringBuffer();

    private int uid = 0;
    private long startRxBytes = 0;
    private long startTime = 0;

    public RebufferRecorder(int uid) {
        this.uid = uid;

        log.append("rebufferStart" + ","
                + "rebufferStop" + ","
                + "rebufferTime" + ","
                + "rebufferTraffic" + "\n");
    }

    public String getLog() {
        return log.toString();
    }

    public void startRebuffer(long currentTimePoint) {
        startTime = currentTimePoint;
        // The row is left open here; stopRebuffer appends the rest of it.
        log.append(currentTimePoint).append(",");
        startRxBytes = AppConfig.useTotalTraffic ? TrafficStats.getTotalRxBytes() :
                TrafficStats.getUidRxBytes(uid);
    }

    public void stopRebuffer(long currentTimePoint) {
        log.append(currentTimePoint).append(",");
        long rebufferTime = currentTimePoint - startTime;

        long currentTraffic = AppConfig.useTotalTraffic ? TrafficStats.getTotalRxBytes() :
                TrafficStats.getUidRxBytes(uid);
        long rebufferTraffic = currentTraffic - startRxBytes;

        log.append(rebufferTime).append(",")
                .append(rebufferTraffic)
                .append("\n");
    }

}
