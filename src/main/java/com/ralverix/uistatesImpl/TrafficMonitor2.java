/*
 * Samples a uid's network byte counters every 100 ms and builds a CSV log of per-period speed and
 * traffic. start schedules a TrafficSampleTask, which calls sample on each tick and stops the
 * monitor after about ten seconds; stop cancels the task and the timer. sample pushes the current
 * counters and time into four parallel queues. Once a previous sample exists, it takes that sample
 * out and writes one row comparing the two. getLog returns the header plus every row so far.
 */
package com.ralverix.uistatesImpl;

import android.net.TrafficStats;

import com.taldevio.AppConfig;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

public class TrafficMonitor2 {
    private static final String TAG = "com.ralverix.uistatesImpl.di";
    /**
     * Zero until start sets it to the given uid or to this process's uid.
     */
    private int uid = 0;
    private boolean running = false;
    private Timer timer;
    private TimerTask task;
    boolean stopped = false;
    /**
     * The four queues advance together: each sample adds one entry to every queue and each row
     * removes one from every queue, so between ticks they hold only the previous sample.
     */
    private Queue<Long> rxBytesQueue = new LinkedList<Long>();
    private Queue<Long> timeQueue = new LinkedList<Long>();
    private Queue<Long> txBytesQueue = new LinkedList<Long>();
    private Queue<Long> txPacketsQueue = new LinkedList<Long>();
    /**
     * StringBuffer synchronizes each append and read, because sample runs on the timer thread.
     */
    private StringBuffer log = new StringBuffer();
    /**
     * Incremented by TrafficSampleTask, once per 100 ms tick.
     */
    long tickCount = 0;

    /**
     * Changes only the last header field, 0 or 1.
     */
    int type = 0;

    public TrafficMonitor2(int type) {
        this.type = type;
        if (type == 0) {
            log.append(
                    "cycleSpeed,cycleDelay,startPoint,cycleTraffic,"
                            + "cycleUlSpeed,cycleUlTraffic,cycleUlPacketNum,0\n");
        } else {
            log.append(
                    "cycleSpeed,cycleDelay,startPoint,cycleTraffic,"
                            + "cycleUlSpeed,cycleUlTraffic,cycleUlPacketNum,1\n");
        }
    }

    /** 流量检测 */
    final void sample() {
        // running is set only by start, so calls before start do nothing.
        if (!running) {
            return;
        }
        long dnBytes;
        long upBytes;
        long upPackets;

        long eventTime = System.currentTimeMillis();
        // TrafficStats counters are cumulative since boot, so only differences between samples
        // carry meaning.
        dnBytes = TrafficStats.getUidRxBytes(uid);
        // With useTotalTxTraffic on, upload bytes are counted for the whole device, not only the uid.
        // Upload packets are always device-wide.
        if (AppConfig.useTotalTxTraffic) {
            upBytes = TrafficStats.getTotalTxBytes();
        } else {
            upBytes = TrafficStats.getUidTxBytes(uid);
        }
        upPackets = TrafficStats.getTotalTxPackets();

        // update rxBytes & time
        rxBytesQueue.offer(dnBytes);
        timeQueue.offer(eventTime);
        txBytesQueue.offer(upBytes);
        txPacketsQueue.offer(upPackets);

        // 两条数据得到结果返回
        if (rxBytesQueue.size() > 1) {

            // cycleSpeed : 当前周期下行链路速率，以kb/s为单位
            // cycleDelay : 当前周期的时长
            // cycleTraffic : 当前周期的总下行流量
            long cycleDelay = 0;
            long cycleTraffic = 0;
            long cycleSpeed = 0;
            long startPoint = 0;
            long cycleTxTraffic = 0;
            // 当前上行链路的速率,以kb/s为单位
            long cycleTxSpeed = 0;
            // 当前周期的上行包数
            long cycleTxPacketNum = 0;
            // After the offers the queues hold two entries. Polling the older one leaves the
            // current sample as the start of the next period.
            Long _rxBytes = rxBytesQueue.poll();
            if (_rxBytes != null) {

                long startRxBytes = _rxBytes.longValue();
                startPoint = timeQueue.poll();
                cycleDelay = eventTime - startPoint;
                long startTxBytes = txBytesQueue.poll().longValue();
                long startTxPackets = txPacketsQueue.poll().longValue();

                // A zero delay uses a divisor of 1, the same as a 100 ms period.
                if (cycleDelay == 0) {
                    cycleSpeed = (long) ((double) ((dnBytes - startRxBytes) * 10 * 8));
                    cycleTxSpeed = (long) ((double) ((upBytes - startTxBytes) * 10 * 8));
                } else {
                    // bytes * 80 / (ms / 100) gives bits per second. For example, 12800 bytes over
                    // 100 ms gives 12800 * 80 / 1.0 = 1024000, which is logged as 1024000 / 1024 =
                    // 1000.
                    cycleTxSpeed =
                            (long)
                                    ((double) ((upBytes - startTxBytes)
                                                    * 10
                                                    * 8)
                                            / (cycleDelay / 100.0));
                    cycleSpeed =
                            (long)
                                    ((double) ((dnBytes - startRxBytes)
                                                    * 10
                                                    * 8)
                                            / (cycleDelay / 100.0));
                }

                // Raw byte and packet differences for the period, logged unscaled.
                cycleTraffic = dnBytes - startRxBytes;
                cycleTxTraffic = upBytes - startTxBytes;
                cycleTxPacketNum = upPackets - startTxPackets;

                // Speeds are divided by 1024 and cast to int; each row ends with a comma before
                // the newline.
                log.append((int) (cycleSpeed / 1024))
                        .append(",")
                        .append(cycleDelay)
                        .append(",")
                        .append(startPoint)
                        .append(",")
                        .append(cycleTraffic)
                        .append(",")
                        .append((int) (cycleTxSpeed / 1024))
                        .append(",")
                        .append(cycleTxTraffic)
                        .append(",")
                        .append(cycleTxPacketNum)
                        .append(",")
                        .append("\n");

            }
        }
    }

    private int getMyUid() {
        int myUid = android.os.Process.myUid();
        return myUid;
    }

    public String getLog() {
        return log.toString();
    }

    public void start(int uid_) {
        // A uid of zero or below falls back to this process's uid.
        uid = (uid_ > 0) ? uid_ : getMyUid();
        running = true;
        timer = new Timer();
        task = new TrafficSampleTask(this);
        // The first sample runs at once and then every 100 ms. The first tick only fills the
        // queues, so rows begin on the second tick.
        timer.schedule(task, 0, 100);
    }

    /**
     * stopped is set first so that later ticks skip sample; running stays true.
     */
    public void stop() {
        stopped = true;
        if (task != null) {

            task.cancel();
        }
        if (timer != null) {

            timer.purge();
            timer.cancel();
        }
    }
}
