/*
 * Measures download speed for one uid in two ways. start takes a baseline of app and interface
 * counters and hands a SpeedRecordTask to the shared thread pool. getSpeeds then gives average bit
 * rates since start for four counters, leaving out the time of intervals counted as low-speed.
 * sampleSpeed keeps up to ten byte and time samples in string queues as a sliding window. It
 * returns the current and peak rate divided by 1024 and records each rate for getAverageTopSpeed.
 * stop has an effect only after start.
 */
package com.norvedor.traffic;

import android.net.TrafficStats;

import com.taldevio.AppConfig;
import com.norvedor.bitrate.TaskThreadPool;
import com.norvedor.video.url.UrlListParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

public class SpeedSampler {

    static final String TAG = "com.norvedor.b.d.c.f";

    /**
     * Sampling period in ms. It also sets the time removed from getSpeeds for each low-speed
     * interval and scales the low-speed byte limit.
     */
    long sampleIntervalMs = 2000;

    /**
     * Counters read at start, in the order app rx, app tx, interface rx, interface tx bytes.
     */
    private long[] baseline;
    private int unit = 1024;
    /**
     * Per-counter count of intervals judged low-speed, in the same order as baseline.
     */
    private int[] lowSpeedCounts = {0, 0, 0, 0};
    private boolean started = false;
    boolean stopped = false;
    int uid = 0;
    private long startTime = 0;
    private int[] speeds = {0, 0, 0, 0};

    // 使用队列来模拟滑动窗口
    Queue<String> rxSamples = new LinkedList<>();
    Queue<Long> sampleTimes = new LinkedList<Long>();

    Queue<String> timeSamples = new LinkedList<>();
    Queue<Long> bufferedTimes = new LinkedList<>();

    private int peakSpeed = 0;
    private int sampleCount = 0;

    private ArrayList<Integer> speedHistory = new ArrayList<>();

    private StringBuffer log = new StringBuffer();

    public SpeedSampler() {
        log.append("cycleSpeed" + "," +
                "cycleDelay" + "," +
                "startPoint" + "," +
                "cycleTraffic" + "\n");
    }

    /**
     * Compares each counter's change over one interval with one unit (1024 bytes) per whole second
     * of the interval, so at 2000 ms the limit is 2048 bytes. Integer division gives intervals
     * under 1000 ms a limit of 0. Only indices 0 and 2 are counted.
     */
    final void accumulateLowSpeed(long[] currentTraffic, long[] lastTraffic) {

        long[] tmpTraffics = {
                currentTraffic[0] - lastTraffic[0],
                currentTraffic[1] - lastTraffic[1],
                currentTraffic[2] - lastTraffic[2],
                currentTraffic[3] - lastTraffic[3]
        };

        for (int index = 0; index < lowSpeedCounts.length; index++) {
            if (tmpTraffics[index] <= (sampleIntervalMs / 1000) * unit) {
                if (index == 0 || index == 2) {
                    lowSpeedCounts[index] += 1;
                }
            }
        }
    }

    public static int currentUid() {
        return android.os.Process.myUid();
    }

    public void stop() {
        if (!started) {
            return;
        }
        stopped = true;
    }

    public void start(int uid) {
        // A uid of zero or below falls back to this process's uid.
        this.uid = uid <= 0 ? SpeedSampler.currentUid() : uid;
        this.started = true;
        this.baseline = TrafficCounter.readTraffic(this.uid);
        this.startTime = System.currentTimeMillis();

        TaskThreadPool.getInstance().execute(new SpeedRecordTask(this, "record downlink speed"));
    }

    public void setSampleIntervalMs(long intervalMs) {
        this.sampleIntervalMs = intervalMs;
    }

    /**
     * Rate is bytes since start × 8 / (ms since start − low-speed intervals × interval). For
     * example, 1,000,000 bytes over 4000 ms with one 2000 ms low-speed interval gives 8,000,000 /
     * 2000 = 4000. A non-positive time gives 0. The same array instance is overwritten and
     * returned on each call.
     */
    public int[] getSpeeds() {
        if (!this.started) {
            return new int[]{0, 0, 0, 0};
        }

        long[] ativeTraffic = TrafficCounter.readTraffic(this.uid);

        for (int index = 0; index < this.baseline.length; ++index) {
            long tmp = ativeTraffic[index] - this.baseline[index];
            long elapsedMs = System.currentTimeMillis() - this.startTime - lowSpeedCounts[index]
                    * sampleIntervalMs;
            long currentTime = System.currentTimeMillis();
            long startTimeMs = startTime;
            int rate = elapsedMs > 0 ? (int) (tmp * 8 / elapsedMs) : 0;
            speeds[index] = rate;
        }

        return speeds;
    }

    /**
     * Appends the current rx count and time, then compares them with the oldest queued sample.
     * With 2 to 10 samples the oldest is only peeked; when an 11th arrives the oldest is removed,
     * so the window stays at ten. Rate is bytes × 80 / (ms / 100), in bits per second: 50,000
     * bytes over 1000 ms gives 4,000,000 / 10 = 400,000, returned as 390. The first call returns 0
     * and still adds that 0 to the history.
     */
    public int[] sampleSpeed() {

        if (!started) {
            return new int[]{0, 0};
        }

        long currentTime = System.currentTimeMillis();
        long rxBytes = AppConfig.useTotalTraffic ? TrafficStats.getTotalRxBytes() :
                TrafficStats.getUidRxBytes(uid);

        rxSamples.offer(""+rxBytes);
        timeSamples.offer(""+currentTime);

        int curSpeedN = 0;
        // 判断是否满足时间窗口，若不满足则继续
        if(rxSamples.size() > 1) {
            String lastRxBytes = null;
            long cycleDelay = 0;
            long lastBytes = 0;

            lastRxBytes = rxSamples.peek();
            if (rxSamples.size() > 10 || lastRxBytes == null) {
                lastRxBytes = rxSamples.poll();
                if (lastRxBytes != null) {
                    lastBytes = Long.parseLong(lastRxBytes);

                    String startPoint = timeSamples.poll();

                    // When the time fails this check the delay is 0, and the byte difference × 8
                    // is used with no time divisor.
                    if (startPoint != null && UrlListParser.isNumber(startPoint)) {
                        cycleDelay = currentTime - Long.parseLong(startPoint);
                    } else {
                        cycleDelay = 0;
                    }

                    if (cycleDelay == 0) {
                        curSpeedN = (int) (((rxBytes - lastBytes) * 8));
                    } else {
                        curSpeedN = (int) (((rxBytes - lastBytes) * 8 * 10) / ((double) (cycleDelay) / (double) (100)));
                    }
                }
            } else {
                lastBytes = Long.parseLong(lastRxBytes);
                cycleDelay = currentTime - Long.parseLong(timeSamples.peek());

                if (cycleDelay == 0) {
                    // The queue holds at least two samples here, so the divisor is never zero.
                    curSpeedN = (int) (((rxBytes - lastBytes) * 8 * 10) / (timeSamples.size() - 1));
                } else {
                    curSpeedN = (int) (((rxBytes - lastBytes) * 8 * 10) / ((double) (cycleDelay) / (double) (100)));
                }
            }
        }

        // The peak and the history keep raw rates; only the returned pair is divided by 1024.
        if (peakSpeed < curSpeedN) peakSpeed = curSpeedN;
        speedHistory.add(curSpeedN);
        return new int[]{curSpeedN / 1024, peakSpeed / 1024};
    }

    /**
     * Sorts the history and averages its five largest rates, then divides by 1024. For example,
     * 400k, 300k, 200k, 100k and 24k sum to 1,024,000, giving 204,800 / 1024 = 200. With fewer
     * than five samples it returns the peak instead.
     */
    public int getAverageTopSpeed() {
        Object[] historySpeedArray = speedHistory.toArray();
        Arrays.sort(historySpeedArray);
        if (historySpeedArray.length >= 5) {
            int total = 0;
            // Walks down five steps from the last index of the ascending sort.
            for (int i = historySpeedArray.length - 1; i > historySpeedArray.length - 6; i--) {
                total += (int) historySpeedArray[i];
            }
            return total / 5 / 1024;
        } else {
            return peakSpeed / 1024;
        }
    }
}
