/*
 * Samples received bytes on a timer and adds up the time spent in slow cycles, where a cycle
 * received fewer bytes than a threshold. start reads the threshold and interval from
 * VideoTestManager and schedules a CycleTask. That task calls recordSample on each tick and calls
 * stop after about 30 seconds. stop reports the slow time to VideoTestManager and cancels the
 * timer. Each cycle is also appended to a semicolon-separated log.
 */
package com.norvedor.traffic;

import android.net.TrafficStats;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrafficCycleRecorder {

    private static final String TAG = "com.norvedor.b.d.c.d";

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Tick period in ms. start keeps 100 unless a configured value from 100 to 2000 is given.
     * CycleTask reads it for its 30-second limit.
     */
    int intervalMs = 100;
    private int uid = 0;

    private boolean started = false;
    /**
     * Read by CycleTask so that ticks stop sampling once stop has run.
     */
    boolean stopped = false;

    // 使用队列来模拟滑动窗口
    Queue<Long> rxBytesQueue = new LinkedList<>();
    Queue<Long> timeQueue = new LinkedList<Long>();

    private StringBuffer log = new StringBuffer();

    // 周期流量阈值, 低于此值的周期计入 slowTime, 单位: 字节
    private long delayThreshold = 100;
    private int cycleInterval = 100;
    /**
     * Ticks so far, incremented by CycleTask.
     */
    long cycleCount = 0;
    private long slowTime = 0; //低流量周期的总耗时
    String website;

    public TrafficCycleRecorder() {
        log.append("cycleDelay,startPoint,cycleTraffic;");
    }

    /**
     * Accepts digits with an optional decimal part; signs, exponents and blanks are rejected.
     */
    private boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^\\d+(\\.\\d+)?$");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Synchronized like stop, so a sample and stop never run at the same time. Each tick queues
     * one reading; once two are queued the older is removed, so each cycle spans one tick. A cycle
     * adds its time to slowTime when its byte difference is below delayThreshold. For example, 60
     * bytes in 102 ms with the default threshold of 100 adds 102.
     */
    final synchronized void recordSample() {
        if (!started) {
            return;
        }

        // Looks the uid up again when it is not positive.
        this.uid = (this.uid <= 0) ? TrafficCounter.getAppUid(this.website) : this.uid;

        long currentTime = System.currentTimeMillis();
        long rxBytes = AppConfig.useTotalTraffic ? TrafficStats.getTotalRxBytes() :
                TrafficStats.getUidRxBytes(uid);
        rxBytesQueue.offer(rxBytes);
        timeQueue.offer(currentTime);

        // 判断是否满足时间窗口，若不满足则继续
        if(rxBytesQueue.size() > 1) {

            Long lastRxBytes = rxBytesQueue.poll();
            if (lastRxBytes != null) {
                long lastBytes = lastRxBytes;
                long startPoint = timeQueue.poll();
                long cycleDelay = currentTime - startPoint;
                if ((rxBytes - lastBytes) < delayThreshold) {
                    slowTime += cycleDelay;
                }

                log.append(cycleDelay).append(",")
                        .append(startPoint).append(",")
                        .append(rxBytes - lastBytes)
                        .append(";");
            }
        }
    }

    public String getLog() {
        return log.toString();
    }

    public void start(String website) {
        this.website = website;
        String threshold = VideoTestManager.getInstance().getLoadThreshold();
        if (isNumeric(threshold)) {
            // The parsed value is truncated to a whole number, so 150.7 gives 150.
            int t = (int) Double.parseDouble(threshold);
            delayThreshold = t;
        }
        String lc = VideoTestManager.getInstance().getThresholdInterval();
        if (isNumeric(lc)) {
            int v = (int) Double.parseDouble(lc);
            // Out-of-range values keep the current interval; cycleInterval follows intervalMs
            // either way.
            if (v >= 100 && v <= 2000) {
                intervalMs = v;
            }
            cycleInterval = intervalMs;
        }

        // Reset so that each start reports only its own slow time.
        this.slowTime = 0;
        this.uid = TrafficCounter.getAppUid(website);
        started = true;
        timer = new Timer();
        timerTask = new CycleTask(this);
        // The first tick runs at once; its sample has no earlier partner and logs nothing.
        timer.schedule(timerTask, 0, intervalMs);
    }

    public synchronized void stop() {
        stopped = true;
        VideoTestManager.getInstance().setElapsed(slowTime);
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
    }
}
