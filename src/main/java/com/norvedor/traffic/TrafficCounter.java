/*
 * Measures received and sent bytes between a start and a stop call from two sources. One is
 * Android TrafficStats, for the device or one uid as AppConfig chooses; the other is the summed
 * interface counters in /proc/self/net/dev. start stores the four starting values. stop subtracts
 * them from fresh readings and keeps app rx, app tx, interface rx and interface tx as deltas.
 * getDeltas returns zeros until start, then the deltas left by the last stop.
 */
package com.norvedor.traffic;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.util.Log;

import com.taldevio.AppConfig;
import com.taldevio.MainApplication;
import com.taldevio.new_ui.TestSettingPrefsActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class TrafficCounter {

    private static final String TAG = "com.norvedor.b.d.c.i";

    private boolean started = false;
    private long startRxBytes = 0;
    private long startTxBytes = 0;
    private long procRxBytes = 0;
    private long procTxBytes = 0;
    private long[] deltas = {0, 0, 0, 0};

    /**
     * When the name contains the site string checked here and both auto resolution and app mode
     * are on, returns the uid of the package named below. If that package is not installed, or in
     * any other case, returns this process's uid.
     */
    public static int getAppUid(String name) {
        if (name != null && name.toLowerCase().contains("youtube") && TestSettingPrefsActivity.isAutoResolution() && AppConfig.youtubeAppMode) {
            try {
                PackageManager pm = MainApplication.getInstance().getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo("com.google.android.youtube", PackageManager.GET_ACTIVITIES);
                return ai.uid;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return android.os.Process.myUid();
        }
        return android.os.Process.myUid();
    }

    /**
     * Reads each line of the file that splits into exactly two parts around a colon and does not
     * contain lo; header lines do not split that way and are skipped. Splits the part after the
     * colon on whitespace and adds the first twelve fields into lineInts. Any read or parse error
     * is printed, and the sums reached so far are returned, or zeros if the file could not be
     * opened.
     */
    private static long[] readNetDevCounters() {
        BufferedReader netDevs = null;
        // 除 lo 以外各网卡计数之和, 0: 接收字节, 1: 接收包, 8: 发送字节, 9: 发送包
        long[] lineInts = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        try {
            netDevs = new BufferedReader(new FileReader("/proc/self/net/dev"), 500);
            for (String line = null; null != (line = netDevs.readLine()); ) {
                line = line.trim();
                String[] tmps = line.split(":");
                if (!line.contains("lo") && tmps.length == 2) {
                    String[] strInts = tmps[1].trim().split("\\s+");
                    // intIdx advances only on non-empty fields, so empty strings from splitting do
                    // not shift later columns.
                    for (int idx = 0, intIdx = 0; idx < lineInts.length && idx < strInts.length; ++idx) {
                        if (strInts[idx].length() > 0) {
                            lineInts[intIdx] += Long.parseLong(strInts[idx]);
                            intIdx += 1;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != netDevs) {
                try {
                    netDevs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        long lonBoundRxBytes = lineInts[0];
        long lonBoundTxBytes = lineInts[8];
        long lonBoundRxPackets = lineInts[1];
        long lonBoundTxPackets = lineInts[9];
        return new long[]{lonBoundRxBytes, lonBoundTxBytes};
    }

    /**
     * Order is app rx, app tx, interface rx, interface tx, matching deltas and SpeedSampler's
     * baseline.
     */
    public static long[] readTraffic(int uid) {
        long rxBytes = AppConfig.useTotalTraffic ? TrafficStats.getTotalRxBytes() :
                TrafficStats.getUidRxBytes(uid);
        long txBytes = AppConfig.useTotalTraffic ? TrafficStats.getTotalTxBytes() :
                TrafficStats.getUidTxBytes(uid);
        long[] netDevs = readNetDevCounters();
        return new long[]{rxBytes, txBytes, netDevs[0], netDevs[1]};
    }

    public long getStartRxBytes() {
        return this.startRxBytes;
    }

    /**
     * Sets started, so getDeltas reports the stored deltas from here on. start does not reset
     * them, so before the next stop they are zeros or the previous run's values.
     */
    public void start(int uid) {
        Log.i(TAG, "初始化上下行流量值, currentTraffic: " + TrafficStats.getUidRxBytes(uid));
        this.started = true;
        this.startRxBytes = AppConfig.useTotalTraffic ? TrafficStats.getTotalRxBytes() :
                TrafficStats.getUidRxBytes(uid);
        this.startTxBytes = AppConfig.useTotalTraffic ? TrafficStats.getTotalTxBytes() :
                TrafficStats.getUidTxBytes(uid);


        long[] netDevs = readNetDevCounters();
        this.procRxBytes = netDevs[0];
        this.procTxBytes = netDevs[1];
    }

    /**
     * Can be called more than once; each call measures from the last start to now and replaces
     * deltas. Before any start the baselines are zero, so raw counter totals are stored, though
     * getDeltas still returns zeros.
     */
    public void stop(int uid) {

        long stopRxBytes = AppConfig.useTotalTraffic ? TrafficStats.getTotalRxBytes() :
                TrafficStats.getUidRxBytes(uid);
        long stopTxBytes = AppConfig.useTotalTraffic ? TrafficStats.getTotalTxBytes() :
                TrafficStats.getUidTxBytes(uid);
        long deltaRxBytes = stopRxBytes - startRxBytes;
        long deltaTxBytes = stopTxBytes - startTxBytes;

        long[] netDevs = readNetDevCounters();
        long stopProcRxBytes = netDevs[0];
        long stopProcTxBytes = netDevs[1];
        long deltaProcRxBytes = stopProcRxBytes - procRxBytes;
        long deltaProcTxBytes = stopProcTxBytes - procTxBytes;

        deltas = new long[]{deltaRxBytes, deltaTxBytes, deltaProcRxBytes, deltaProcTxBytes};
    }

    /**
     * Returns the stored array itself.
     */
    public long[] getDeltas() {
        if (!started) {
            return new long[]{0, 0, 0, 0};
        }
        return deltas;
    }
}
