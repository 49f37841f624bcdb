/*
 * Logs per-cycle download and upload speeds on a 100 ms timer. start picks the uid and schedules a
 * SampleTask. recordSample queues the current rx bytes, time, and device-wide tx bytes and
 * packets, then pairs them with the previous sample. It appends one CSV row of speeds, elapsed
 * time, start time, and byte and packet differences. stop cancels the timer, and getLog returns
 * the header plus all rows.
 */
package com.norvedor.traffic;

import android.net.TrafficStats;

import com.taldevio.AppConfig;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

public class TrafficSpeedRecorder {

    private static final String TAG = "com.norvedor.b.d.c.a";

    private Timer timer;
    private TimerTask timerTask;

    private int uid = 0;

    private boolean started = false;
    boolean stopped = false;

    // 使用队列来模拟滑动窗口
    Queue<Long> rxBytesQueue = new LinkedList<>();
    Queue<Long> timeQueue = new LinkedList<Long>();


    Queue<Long> txBytesQueue = new LinkedList<>();
    Queue<Long> txPacketsQueue = new LinkedList<>();

    private StringBuffer log = new StringBuffer();

    long lastUpdateTime = 0;

    public TrafficSpeedRecorder() {
        log.append("cycleSpeed" + "," + "cycleDelay" + "," + "startPoint" + ","
                + "cycleTraffic" + "," + "cycleUlSpeed" + "," + "cycleUlTraffic" + "," + "cycleUlPacketNum" + "\n");
    }

    final void recordSample() {
        if (!started) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        long rxBytes = AppConfig.useTotalTraffic ? TrafficStats.getTotalRxBytes() :
                TrafficStats.getUidRxBytes(uid);
        // Upload figures always use device totals, even when download is read for one uid.
        long txBytes = TrafficStats.getTotalTxBytes();
        long txPackets = TrafficStats.getTotalTxPackets();


        rxBytesQueue.offer(rxBytes);
        timeQueue.offer(currentTime);
        txBytesQueue.offer(txBytes);
        txPacketsQueue.offer(txPackets);

        // 判断是否满足时间窗口，若不满足则继续
        if(rxBytesQueue.size() > 1) {

            // Each sample after the first removes the previous one from every queue, so each row
            // covers one tick.
            Long lastRxBytes = rxBytesQueue.poll();
            if (lastRxBytes != null) {
                long lastBytes = lastRxBytes;
                long startPoint = timeQueue.poll();
                long cycleDelay = currentTime - startPoint;

                long lastTxBytes = txBytesQueue.poll();
                long lastTxPackets = txPacketsQueue.poll();
                long cycleDownSpeed, cycleUlSpeed;
                // A zero delay is treated as a 100 ms cycle: bytes × 80 with no divisor.
                if (cycleDelay == 0) {
                    cycleDownSpeed =  (((rxBytes - lastBytes) * 8 * 10) / 1);
                    cycleUlSpeed = (((txBytes - lastTxBytes) * 8 * 10) / 1);
                } else {
                    // Result is in bits per second: 12,800 bytes over 100 ms gives 1,024,000 / 1 =
                    // 1,024,000, logged as 1000 after dividing by 1024.
                    long tmpOneDelta = (rxBytes - lastBytes) * 10 * 8;
                    cycleDownSpeed = (long) (tmpOneDelta / ((double) (cycleDelay) / (double) (100)));

                    long tmpOneUlDelta = (txBytes - lastTxBytes) * 10 * 8;
                    cycleUlSpeed = (long) (tmpOneUlDelta / ((double) (cycleDelay) / (double) (100)));
                }
                // The speeds are divided by 1024 and truncated to int, and each row ends with a
                // comma before the newline.
                log.append((int) (cycleDownSpeed / 1024))
                        .append(",").append(cycleDelay)
                        .append(",").append(startPoint)
                        .append(",").append(rxBytes - lastBytes)
                        .append(",").append((int) (cycleUlSpeed / 1024))
                        .append(",").append(txBytes - lastTxBytes)
                        .append(",").append(txPackets - lastTxPackets)
                        .append(",")
                        .append("\n");
            }
        }
    }

    private int currentUid() {
        return android.os.Process.myUid();
    }

    public String getLog() {
        return log.toString();
    }

    public void start(int uid) {
        // A uid of zero or below falls back to this process's uid.
        this.uid = uid <= 0 ? currentUid() : uid;
        started = true;
        timer = new Timer();
        timerTask = new SampleTask(this);
        timer.schedule(timerTask, 0, 100);
    }

    /**
     * Cancelling the task and then the timer stops further ticks; purge drops cancelled tasks from
     * the timer's queue.
     */
    public void stop() {
        stopped = true;
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
    }
}
