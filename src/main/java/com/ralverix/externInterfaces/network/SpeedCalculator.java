package com.ralverix.externInterfaces.network;

import android.util.Log;

import com.ralverix.uistatesImpl.VideoPlayListener;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.entity.VideoInfo;
import com.norvedor.traffic.SpeedSampler;
import com.norvedor.traffic.TrafficSpeedRecorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Measures download speed during one playback. A sampler polled every 100 ms feeds the listener,
 * and a recorder keeps a text log that the init-speed methods scan afterwards.
 */
public class SpeedCalculator {
    private static final String TAG = "com.ralverix.externInterfaces.a.r";

    VideoPlayListener listener;
    SpeedSampler speedCalc;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Handed to both the sampler and the recorder in start(), so it must be set before start().
     */
    private int period; // in ms
    private TrafficSpeedRecorder sampler;
    long tickCount = 0;
    boolean finished = false;
    private double currentSpeed = 0d;
    private int bandwidth = 0;
    /**
     * Static, so one cap is shared by every instance. CalculatorTask stops sampling once this many
     * ms of 100 ms ticks have passed, which is 6000 ticks for 10 min.
     */
    static int maxDurationMs = 10 * 60 * 1000; // 10 min

    public SpeedCalculator(VideoPlayListener l) {
        speedCalc = new SpeedSampler();
        sampler = new TrafficSpeedRecorder();
        speedCalc.setSampleIntervalMs(100L);

        this.listener = l;
    }

    /**
     * Returns the largest speed among log lines up to endTime, or -1 when endTime is not positive
     * or there is no log. Each line is comma separated, with speed at index 0 and timestamp at
     * index 2. Only lines with at least four fields can set the cutoff. If the first line is
     * already past endTime, endIdx drops below zero and the result is 0.
     */
    private double maxSpeedUntil(long endTime) {
        String log = sampler.getLog();
        if (endTime <= 0 || log == null) return -1;

        String[] lines = log.split("\n"); // fields: [0] speed, [2] timestamp
        int endIdx = 0;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            String[] parts = line.split(",");
            if (parts.length >= 4) {
                try {
                    long timestamp = Long.parseLong(parts[2]);
                    if (timestamp > endTime) {
                        endIdx = i - 1; // stop at the sample before the first one past endTime
                        break;
                    } else if (i == lines.length - 1) {
                        endIdx = i;
                        break;
                    }
                } catch (Exception e) {

                }

            }
        }

        // Starts at 0, so a range with no parsable speed yields 0, not -1.
        long max = 0L;
        for (int i = 0; i <= endIdx; i++) {
            String line = lines[i];
            String[] parts = line.split(",");
            try {
                long speed = Long.parseLong(parts[0]);
                if (max < speed) {
                    max = speed;
                }
            } catch (Exception e) {

            }
        }
        return (double)max;
    }

    /**
     * Peak speed from creation until playback starts. The player-reported value wins when it is
     * positive and above the log peak: a log peak of 800 against a reported 950 gives 950.
     */
    public double getInitEndSpeed(VideoInfo info) {
        long initEndTime = info.getStartCreateTime() + info.getCreate_to_play_time();
        double initpeedinperiod = maxSpeedUntil(initEndTime);
        if (info.getInitEndDLSpeed() > 0 && initpeedinperiod < info.getInitEndDLSpeed()) {
            return info.getInitEndDLSpeed();
        }
        return initpeedinperiod;
    }

    public double getInitPeekSpeedUserDefined(VideoInfo info) {
        long initEndTime = info.getStartCreateTime() + info.getCreate_to_play_timeUserDefined();
        double initpeedinperiod = maxSpeedUntil(initEndTime);
        Log.i(TAG, "getInitPeekDLSpeedUserDefined initEndTime:" + initEndTime + ", initpeedinperiod:" + initpeedinperiod);
        if (info.getInitEndDLSpeedUserDefined() > 0 && initpeedinperiod < info.getInitEndDLSpeedUserDefined()) {
            return info.getInitEndDLSpeedUserDefined();
        }
        return initpeedinperiod;
    }

    /**
     * Takes one last sample for the final speed and bandwidth, then stops the timer and both
     * samplers. finished is set first so later timer ticks stop sampling.
     */
    public void finish() {
        finished = true;
        Log.i(TAG, "PeriodSpeedCalculator end periodic output");
        currentSpeed = speedCalc.sampleSpeed()[1];
        bandwidth = speedCalc.getAverageTopSpeed();
        Log.i(TAG, "PeriodSpeedCalculator currentSpeed: " + currentSpeed + " networkCapibilityBandwidth:" + bandwidth);
        listener.onSpeedChanged(currentSpeed);

        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        speedCalc.stop();
        sampler.stop();
    }

    public double getCurrentSpeed() {
        return currentSpeed;
    }

    /**
     * Same rule as getInitEndSpeed over the 2-second window, with the result truncated to int.
     */
    public int getInitEndSpeed2Seconds(VideoInfo info) {
        long initEndTime = info.getStartCreateTime() + info.getCreate_to_play_time2Seconds();
        double initpeedinperiod = maxSpeedUntil(initEndTime);
        return (int)(((info.getInitEndDLSpeed2Seconds() > 0 && initpeedinperiod < info.getInitEndDLSpeed2Seconds()) ? info.getInitEndDLSpeed2Seconds() : initpeedinperiod));
    }

    public int getBandwidth() {
        return bandwidth;
    }

    /**
     * Returns 0 without scanning the log when the OTT start time is not positive.
     */
    public int getInitEndSpeedOtt(VideoInfo info) {
        if (info.getCreate_to_play_timeOTT() <= 0) return 0;
        long initEndTime = info.getStartCreateTime() + info.getCreate_to_play_timeOTT();
        double initpeedinperiod = maxSpeedUntil(initEndTime);
        return (int)((info.getInitEndDLSpeedOTT() > 0 && initpeedinperiod < info.getInitEndDLSpeedOTT()) ? info.getInitEndDLSpeedOTT() : initpeedinperiod);
    }

    public String getSampleLog() {
        return sampler.getLog();
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    /**
     * The timer fires every 100 ms from the first moment, whatever period was set.
     */
    public void start() {
        speedCalc.start(period);
        sampler.start(period);
        if (TestSettingPrefsActivity.isFlagSet()) maxDurationMs = 10 * 60 * 1000;
        timer = new Timer();
        timerTask = new CalculatorTask(this);
        timer.schedule(timerTask, 0, 100);
    }

    /**
     * Orders the four (start time, peak speed) pairs by start time only. Collections.sort is
     * stable, so equal times keep their insertion order.
     */
    public void sortInitPeeks(VideoInfo videoInfo) {
        SpeedEntry peekSpeed2Second = new SpeedEntry(this, videoInfo.getCreate_to_play_time2Seconds(), videoInfo.getInitPeekDLSpeed2Seconds());

        SpeedEntry peekSpeedOTT = new SpeedEntry(this, videoInfo.getCreate_to_play_timeOTT(), videoInfo.getInitPeekDLSpeedOTT());

        SpeedEntry peekSpeedUserperceived = new SpeedEntry(this, videoInfo.getCreate_to_play_time(), (long)videoInfo.getInitPeekDLSpeed());

        SpeedEntry peekSpeedUserDefined = new SpeedEntry(this, videoInfo.getCreate_to_play_timeUserDefined(), videoInfo.getInitPeekDLSpeedUserDefined());

        List<SpeedEntry> peeks = new ArrayList<SpeedEntry>();
        peeks.add(peekSpeed2Second);
        peeks.add(peekSpeedOTT);
        peeks.add(peekSpeedUserperceived);
        peeks.add(peekSpeedUserDefined);
        Collections.sort(peeks);
    }

}
