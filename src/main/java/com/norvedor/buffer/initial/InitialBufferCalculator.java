/*
 * Samples cumulative received bytes on a 10 ms timer and turns the samples into initial-buffer
 * results. start() builds a fresh sample list and schedules SamplingTask with this instance;
 * complete() and stop() end the sampling, and stop() also hands the samples to VideoTestManager.
 * The threshold fields, in KB, are compared with the bytes received since the first sample by
 * hasEnoughSamples and findEndIndex. calcBufferEndTraffic and calcBufferEndTime read the start
 * time from the StartTimeProvider and site data from VideoInfo, so setListener and setVideoInfo
 * must run before either. appendLogLine builds a CSV log that parseTrafficLog can read back.
 */
package com.norvedor.buffer.initial;

import android.util.Log;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.lorsavan.adapter.kqimeter.ProbeData;
import com.norvedor.entity.VideoInfo;
import com.norvedor.bitrate.BitrateCalculator;
import com.norvedor.bitrate.VideoParams;
import com.norvedor.video.url.UrlListParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 初始缓冲区计算器.
 * 每10ms采样一次流量.
 */
public class InitialBufferCalculator {

    private static final String LOG_TAG = "com.norvedor.b.d.a.c";

    /**
     * Time-ordered points, each with a time in ms and the bytes received so far, so the difference
     * between two points is the traffic over that span. start() makes it a CopyOnWriteArrayList,
     * so reads on other threads don't conflict with changes made while the timer runs.
     */
    List<BufferPoint> samples;

    private Timer timer;
    private TimerTask timerTask;

    boolean stopped = false;
    boolean enabled = false;
    boolean ready = false;
    boolean finished = false;
    boolean timerRunning = false;
    boolean exhausted = false;

    /** Set by SamplingTask when the 2 s, 3 s, 4 s and user-defined thresholds are first reached. */
    boolean airSpeedReached = false;
    boolean miguThresholdReached = false;
    boolean peakThresholdReached = false;
    boolean userDefinedThresholdReached = false;

    /**
     * Thresholds in KB for the 4 s, user-defined, 2 s and 3 s buffers; each stays 512 until its
     * setter runs.
     */
    int thresholdFour = 512;
    int thresholdUserDefined = 512;
    int thresholdTwo = 512;
    int thresholdThree = 512;

    /** 流量采样记录LOG */
    private StringBuffer csvLog = new StringBuffer();

    /** 提供初始缓冲开始时间 */
    StartTimeProvider listener;

    /** 视频信息 */
    VideoInfo videoInfo;

    ProbeData speedMeter = new ProbeData();

    public InitialBufferCalculator() {
        //初始化流量日志的表头
        csvLog.append("cycleSpeed,cycleDelay,startPoint,cycleTraffic\n");
    }

    /**
     * Returns the index of the first sample whose bytes since sample 0 reach initSize KB: it scans
     * down for the last sample still below the threshold and takes the next one. With 500 KB and
     * samples at 0, 300, 600 and 900 KB, the scan stops at index 1 and returns 2. With 3 or more
     * samples and a positive initSize, sample 0 is always below the threshold, so the result is at
     * least 1 and is capped at the last index. Otherwise the last index is returned, which is -1
     * for an empty list.
     */
    public static int findEndIndex(int initSize, List<BufferPoint> fullBuffer) {
        int endPointIndex = fullBuffer.size() - 1;
        if (fullBuffer.size() >= 3 && initSize > 0) {
            for (int i = fullBuffer.size() - 1; i >= 0; --i) {
                if (fullBuffer.get(i).rxBytes
                        - fullBuffer.get(0).rxBytes
                        < (initSize * 1024)) {
                    endPointIndex = i + 1;
                    break;
                }
            }

            if (endPointIndex >= (fullBuffer.size() - 1)) {
                endPointIndex = fullBuffer.size() - 1;
            }
        }

        return endPointIndex;
    }

    /**
     * 计算从 trimStartCreateTime 之后的第一个采样点到终点之间的平均速率.
     *
     * @param trimStartCreateTime 起始时间
     * @param endPointIndex 终点采样的下标
     * @return 平均速率，无法计算时为0
     */
    private int calcSpeedFromStart(long trimStartCreateTime, int endPointIndex) {
        long endPointByte = 0L;
        long sumBytes = 0L;

        for (int i = 0; i < samples.size() - 1; ++i) {

            if (samples.get(i).timeMs < trimStartCreateTime) {
                continue;
            }

            if (samples.get(i).timeMs >= trimStartCreateTime) {
                sumBytes = (samples.get(endPointIndex).rxBytes - samples.get(i).rxBytes);
                endPointByte = (samples.get(endPointIndex).timeMs - samples.get(i).timeMs);
                break;
            }
        }

        if (endPointByte == 0 || sumBytes == 0) {
            return 0;
        }

        return (int) (sumBytes * 8 * 1000 / (endPointByte * 1000));
    }


    /**
     * 解析流量记录
     *
     * @param trafficLog 流量的记录
     * @return 各采样点的流量记录
     */
    public static List<BufferPoint> parseTrafficLog(String trafficLog) {
        if (trafficLog == null || trafficLog.length() < 100) {
            return null;
        }

        List<BufferPoint> points = new ArrayList<>();
        String[] logPieces = trafficLog.split("\n");
        long sumBytesFromBegin = 0;
        for (int i = 1; i < logPieces.length; ++i) {
            BufferPoint point = new BufferPoint();
            String[] lineParts = logPieces[i].split(",");
            if (lineParts.length >= 4) {
                point.timeMs = Long.parseLong(lineParts[2]);
                sumBytesFromBegin += Long.parseLong(lineParts[3]);
                point.rxBytes = sumBytesFromBegin;
                points.add(point);
            }
        }
        return points;
    }


    /**
     * 根据 startCreateTime 将此前的流量采样清除.
     * @param startCreateTime 开始时间
     * @param samples 流量采样
     */
    private void trimSamplesBefore(long startCreateTime, List<BufferPoint> samples) {
        if (samples == null || samples.size() < 3) {
            return;
        }

        // A start inside the first interval is already bracketed by sample 0, so there is nothing
        // to trim.
        if ((startCreateTime < samples.get(1).timeMs) && (startCreateTime > samples.get(0).timeMs)){
            return;
        }

        int indexToTrim = 0;
        for (int i = 0; i < samples.size() - 1; ++i) {
            if (startCreateTime >= samples.get(i).timeMs &&
                    startCreateTime < samples.get(i + 1).timeMs) {
                indexToTrim = i;
            }
        }

        if (indexToTrim > 0) {
            Log.i(LOG_TAG, "InitialBufferCalculatorTimer 此时发生了 trim trimStartCreateTime with index： " + indexToTrim);
            for (int i = 0; i < indexToTrim; ++i) {
                samples.remove(0);
            }
        }
    }


    /**
     * Writes one CSV row for the interval from the last stored sample to point, so it must be
     * called before point is appended. For example, 5000 bytes in 10 ms gives a speed of 4000. The
     * speed is 0 when no bytes arrived or no time passed.
     */
    void appendLogLine(BufferPoint point) {
        if (samples.size() == 0) {
            return;
        }

        long lastSampleTime = samples.get(samples.size() - 1).timeMs;
        long lastSampleRxBytes = samples.get(samples.size() - 1).rxBytes;
        long current = point.timeMs;
        int trafficInLastSamplingTime = (int) (point.rxBytes - lastSampleRxBytes);
        int timeInLastSamplingTime = (int) (current - lastSampleTime);
        int speed = (trafficInLastSamplingTime > 0 && timeInLastSamplingTime != 0) ?
                trafficInLastSamplingTime * 8 / timeInLastSamplingTime : 0;

        //流量采样的LOG
        csvLog.append(speed).append(",");
        csvLog.append(timeInLastSamplingTime).append(",");
        csvLog.append(lastSampleTime).append(",");
        csvLog.append(trafficInLastSamplingTime).append("\n");
    }

    /**
     * 根据初始缓冲的参数进行仿真计算，估算缓冲开始前的时延
     * @param thresholdBufferLength 0：2秒缓冲，1：4秒缓冲（抖音为1秒），其他：用户自定义缓冲
     * @return 估算的时延，无法估算时为0
     */
    private int   estimateDelay(int thresholdBufferLength) {
        VideoParams videoParams = new VideoParams();
        BitrateCalculator bitrateCalculator = new BitrateCalculator();

        if (videoInfo.getWebsiteName().equals("youtube")) {
            videoParams.setProtocol(2);
        } else if (videoInfo.getWebsiteName().equals("youku") || videoInfo.getWebsiteName().equals("migu")) {
            videoParams.setProtocol(0);
        } else {
            videoParams.setProtocol(1);
        }

        if (videoInfo.getWebsiteName().equals("youtube")) {
            videoParams.setSource(1);
        } else {
            videoParams.setSource(0);
        }

        if (!UrlListParser.isNumber(videoInfo.getPingNumBytesVideoServerAvgRTT())) {
            return 0;
        }

        if (thresholdBufferLength == 0) {
            videoParams.setBitrate((videoInfo.getFirstBufRxBytesFromCreate2Seconds() * 8 / 2000 ));
            videoParams.setBufferSeconds(2);
        } else if (thresholdBufferLength == 1) {
            if (videoInfo.getWebsiteName().toLowerCase().equals("douyin")) {
                videoParams.setBitrate((videoInfo.getFirstBufRxBytesFromCreate() * 8 / 1000L ));
                videoParams.setBufferSeconds(1);
            } else {
                videoParams.setBitrate((videoInfo.getFirstBufRxBytesFromCreate() * 8 / 4000L ));
                videoParams.setBufferSeconds(4);
            }

        } else {
            // As in VideoTestPresenter: no user-defined buffer size, no bitrate (it would divide by 0).
            if (videoInfo.getInitialBufferSizeUserDefined() != 0) {
                videoParams.setBitrate((videoInfo.getFirstBufRxBytesFromCreateUserDefined() * 8 /
                        (videoInfo.getInitialBufferSizeUserDefined() * 1000)));
            }
            videoParams.setBufferSeconds(videoInfo.getInitialBufferSizeUserDefined());
        }

        // The second argument is the create-to-play time matching thresholdBufferLength. The RTT
        // string, already checked by isNumber above, is passed twice.
        int estimatedBitrate = bitrateCalculator.findBitrate(videoParams, thresholdBufferLength == 0? videoInfo.getCreate_to_play_time2Seconds():
                        thresholdBufferLength == 1? (int)videoInfo.getCreate_to_play_time():videoInfo.getCreate_to_play_timeUserDefined(),
                Integer.parseInt(videoInfo.getPingNumBytesVideoServerAvgRTT()),
                Integer.parseInt(videoInfo.getPingNumBytesVideoServerAvgRTT()));


        if (estimatedBitrate > 0) {
            int windowShift = bitrateCalculator.calcWindowShift(videoParams,
                    Integer.parseInt(videoInfo.getPingNumBytesVideoServerAvgRTT()), estimatedBitrate);

            if (windowShift > 0) {
                return !(videoInfo.getWebsiteName().equals("youku") || (videoInfo.getWebsiteName().equals("migu"))) ? windowShift * Integer.parseInt(videoInfo.getPingNumBytesVideoServerAvgRTT()) : windowShift * Integer.parseInt(videoInfo.getPingNumBytesVideoServerAvgRTT()) + bitrateCalculator.getBufferLevel();
            }
        }

        return 0;
    }


    /**
     * 采样线程是否采到了足够的样本，以供计算
     *
     * @param thresholdForBuffer 样本足够的标准
     * @return 可以计算样本足够的值
     */
    final boolean hasEnoughSamples(int thresholdForBuffer) {
        if (samples != null
                && samples.size() >= 3
                && (samples.get(samples.size() - 1).rxBytes
                - samples.get(0).rxBytes) > (thresholdForBuffer * 1024)) {
            return true;
        }

        return false;

    }

    /**
     * Returns the rate from calcSpeedFromStart, measured from an estimated buffer start to the
     * sample where thresholdForBuffer KB is reached. The start is the provider's time plus
     * estimateDelay, plus 2.5 RTTs except for youtube; for example, an RTT of 40 ms adds 100 ms. A
     * zero delay gives 0, and the samples are not trimmed.
     */
    public int calcBufferEndTime(int thresholdForBuffer, int indexThresholdBufferLength) {
        int endPointIndex;
        int delay;

        if (samples == null || samples.size() < 3){
            Log.i(LOG_TAG, "calcBufferEndTime current array is null cannot print results");
            return 0;
        }

        endPointIndex = findEndIndex(thresholdForBuffer, samples);
        if (endPointIndex == 0) {
            endPointIndex = 1;
        }

        //1:estimated
        delay = estimateDelay(indexThresholdBufferLength);
        if(delay == 0){
            return 0;
        }
        long trimStartCreateTime = listener.getStartCreateTime() + delay;
        //2:correct
        if (!videoInfo.getWebsiteName().equals("youtube")) {
            trimStartCreateTime = (long)(trimStartCreateTime + Integer.parseInt(videoInfo.getPingNumBytesVideoServerAvgRTT()) * 2.5);
        }

        return calcSpeedFromStart(trimStartCreateTime, endPointIndex);
    }

    /**
     * Trims the shared list itself to the provider's start time, so later readers see the shorter
     * list. The returned point holds differences rather than absolute values: ms and bytes from
     * the first kept sample to the threshold sample.
     */
    public BufferPoint calcBufferEndTraffic(int thresholdForBuffer) {
        int endPointIndex;
        long bufferEndTime;
        long bufferEndBytes;

        if (samples == null || samples.size() < 3){

            Log.i(LOG_TAG, "calcBufferEndTime current array is null cannot print results");
            return null;
        }



        long trimStartCreateTime = listener.getStartCreateTime();
        Log.i(LOG_TAG, "startcreatetime = " + trimStartCreateTime);
        trimSamplesBefore(trimStartCreateTime, samples);

        endPointIndex = findEndIndex(thresholdForBuffer, samples);
        if (endPointIndex == 0) {
            endPointIndex = 1;
        }

        bufferEndTime = (samples.get(endPointIndex).timeMs - samples.get(0).timeMs);
        // With a start time above 10^10, the duration is measured from that start time instead of
        // from the first kept sample.
        if (trimStartCreateTime> Math.pow(10, 10)) {
            bufferEndTime = samples.get(endPointIndex).timeMs - trimStartCreateTime;
        }
        bufferEndBytes = (samples.get(endPointIndex).rxBytes - samples.get(0).rxBytes);

        BufferPoint bufferEnd = new BufferPoint();
        bufferEnd.timeMs = bufferEndTime;
        bufferEnd.rxBytes = bufferEndBytes;
        Log.i(LOG_TAG, "calcBufferEndTime here: " + bufferEnd);
        return bufferEnd;
    }

    /**
     * Each call starts a new empty sample list and cancels any earlier Timer. It then runs
     * SamplingTask at once and every 10 ms after that.
     */
    public void start() {
        samples = new CopyOnWriteArrayList<BufferPoint>();
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer("InitialBufferCalculatorTimer timer");
        timerTask = new SamplingTask(this);
        timer.schedule(timerTask, 0, 10L);
    }

    /** All needed thresholds were reached: sampling ends, the samples stay. */
    void complete() {
        // Only the task is cancelled; the Timer thread remains until stop().
        finished = true;
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    public void setListener(StartTimeProvider listener) {
        this.listener = listener;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setSamples(List<BufferPoint> samples) {
        this.samples = samples;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * purge() drops cancelled tasks before cancel() ends the timer thread. The current list is
     * then handed to VideoTestManager.
     */
    public void stop() {
        this.stopped = true;
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        VideoTestManager.getInstance().setVideoList(samples);
    }


    /**
     * The douyin value of 300 applies only if setVideoInfo has already run.
     */
    public boolean setThresholdFour(int thresholdFour) {
        if (videoInfo != null && videoInfo.getWebsiteName().toLowerCase().equals("douyin")) {
            thresholdFour = 300;
        }
        this.thresholdFour = thresholdFour;
        return true;
    }

    public List<BufferPoint> getSamples() {
        return samples;
    }

    public boolean setThresholdThree(int thresholdThree) {
        this.thresholdThree = thresholdThree;
        return true;
    }

    public String getLog() {
        return csvLog.toString();
    }

    public boolean setThresholdUserDefined(int thresholdUserDefined) {
        this.thresholdUserDefined = thresholdUserDefined;
        return true;
    }

    public void setThresholdTwo(int thresholdTwo) {
        this.thresholdTwo = thresholdTwo;
    }
}
