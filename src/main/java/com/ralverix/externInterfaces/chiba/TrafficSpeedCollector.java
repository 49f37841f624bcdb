/*
 * Measures download throughput once per second from Android's received-byte counters, either
 * device-wide or for one app uid, depending on a config flag. start records a base sample and
 * schedules a SampleTask, which calls publishSample on the timer thread each second until stop
 * sets the stopped flag that both classes share. Each publish reports to the sink the byte delta
 * and the speed since the previous sample, then the average speed since start.
 */
package com.ralverix.externInterfaces.chiba;

import android.content.Context;
import android.net.TrafficStats;

import com.taldevio.AppConfig;
import com.norvedor.buffer.initial.BufferPoint;
import com.norvedor.traffic.TrafficCounter;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Downlink traffic statistics collector.
 */
public class TrafficSpeedCollector {
    private final Context context;
    boolean stopped = false;

    /**
     * Callback sink.
     */
    private TrafficSink sink;

    private Timer sampleTimer;
    private TimerTask sampleTask;

    /**
     * lastSample moves forward on every publish, while baseSample stays at the start sample so the
     * average covers the whole run.
     */
    private BufferPoint lastSample = new BufferPoint();
    private BufferPoint baseSample = new BufferPoint();

    private int uid;

    public TrafficSpeedCollector(Context context, TrafficSink sink) {
        this.context = context;
        this.sink = sink;
    }

    private BufferPoint takeSample() {
        BufferPoint sample = new BufferPoint();

        sample.timeMs = System.currentTimeMillis();
        if (AppConfig.useTotalTraffic) {
            sample.rxBytes = TrafficStats.getTotalRxBytes();
        } else {
            sample.rxBytes = TrafficStats.getUidRxBytes(uid);
        }

        return sample;
    }

    final void publishSample() {
        BufferPoint currentSample = takeSample();

        // Bytes received since the previous sample, not a running total.
        sink.reportBytes(currentSample.rxBytes - lastSample.rxBytes);

        long dataLength = currentSample.rxBytes - lastSample.rxBytes;
        // Worked example: 125000 bytes over 1000 ms gives 125000*8/1000 = 1000 kbit/s; a zero span
        // yields 0 instead of dividing by zero.
        int timeSpan = (int) (currentSample.timeMs - lastSample.timeMs);

        // bits per millisecond, i.e. kbit/s
        long speed = (timeSpan != 0) ? (dataLength * 8 / timeSpan) : 0;

        sink.reportSpeed(speed);

        dataLength = currentSample.rxBytes - baseSample.rxBytes;
        timeSpan = (int) (currentSample.timeMs - baseSample.timeMs);

        speed = (timeSpan != 0) ? (dataLength * 8 / timeSpan) : 0;

        sink.reportAverageSpeed((int) speed);

        lastSample = currentSample;
    }

    public void start() {
        uid = TrafficCounter.getAppUid("youtube");

        baseSample = lastSample = takeSample();

        sampleTimer = new Timer("ChibaCollector StartOutput One Second Timer");
        sampleTask = new SampleTask(this);

        // The first tick comes after one second, then one per second; Timer.schedule is
        // fixed-delay, so a late tick pushes later ones back.
        sampleTimer.schedule(sampleTask, 1000, 1000);
    }

    public void stop() {
        stopped = true;

        if (sampleTask != null) {
            sampleTask.cancel();
        }

        if (sampleTimer != null) {
            sampleTimer.purge();
            sampleTimer.cancel();
        }
    }
}
