/*
 * Ties the traffic counters and speed samplers to one video test and writes the results into its
 * VideoInfo. setVideoInfo and then start begin the total and first-buffer counters and the total
 * sampler. onFirstBufferEnd closes the first-buffer counter and begins the play counter and
 * sampler. stop closes everything and copies byte counts and speeds into VideoInfo. The uid chosen
 * in start is reused by every later counter call.
 */
package com.norvedor.traffic;

import android.net.TrafficStats;
import android.util.Log;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.norvedor.entity.VideoInfo;

public class TrafficCalcs {

    private static final String TAG = "com.norvedor.b.d.c.h";

    private VideoInfo videoInfo;
    private int uid;

    /**
     * Set by onFirstBufferEnd so that stop does not stop the first-buffer counter again. A second
     * stop would overwrite its deltas with the longer span up to the end of the test.
     */
    private boolean firstBufferEnded = false;

    private TrafficCounter playCounter = new TrafficCounter();
    private TrafficCounter totalCounter = new TrafficCounter();
    private TrafficCounter firstBufCounter = new TrafficCounter();
    private SpeedSampler playSampler = new SpeedSampler();
    private SpeedSampler totalSampler = new SpeedSampler();


    /**
     * Runs from stop. Index 0 of the deltas is received bytes, and index 0 of getSpeeds is the app
     * receive rate.
     */
    private void updateVideoInfo() {
        videoInfo.setTotal_dl_bytes(totalCounter.getDeltas()[0]);

        videoInfo.setPlay_dl_bytes(playCounter.getDeltas()[0]);

        videoInfo.setAvgDownlinkSpeedForPlay(playSampler.getSpeeds()[0]);
        videoInfo.setDLSpeedForTotalProcessFromCreate(totalSampler.getSpeeds()[0]);
        videoInfo.setOLDFirstBufRxBytesFromCreate(
                (int) firstBufCounter.getDeltas()[0]);

        if (!videoInfo.getWebsiteName().contains("migu")) {
            videoInfo.setFirstBufRxBytesFromCreateOTT(((int) firstBufCounter.getDeltas()[0]));
        }

        // Bytes × 8 / create-to-play time, rounded by adding 0.5 before the int cast. For example,
        // 100,000 bytes over 800 gives 1000.5, stored as 1000.
        if (videoInfo.getCreate_to_play_time() != 0) {
            videoInfo.setDlSpeedForFirstBufFromCreate(
                    (int) (((double) (firstBufCounter.getDeltas()[0] * 8) / videoInfo.getCreate_to_play_time() + 0.5) / 1));
        }

        long playTraffic = videoInfo.getPlay_dl_bytes();
        long playTime = videoInfo.getStopPlayTime() - videoInfo.getStartPlayTime();

        // Only positive spans under 10^10 are used, so a stop time earlier than the start time
        // produces no rate.
        if (playTime > 0 && playTime < Math.pow(10, 10)) {
            videoInfo.setDlSpeedForPlayUserPercept((int) (playTraffic * 8 / playTime));
        }
        long totalTraffic = videoInfo.getTotal_dl_bytes();
        long totalTime = videoInfo.getStopPlayTime() - videoInfo.getStartCreateTime();
        if (totalTime > 0 && totalTime < Math.pow(10, 10)) {
            videoInfo.setDLSpeedForTotalProcessFromCreateUserPercept(((int) (totalTraffic * 8 / totalTime)));
        }

        // Each reported speed becomes the larger of the sampler average and the
        // bytes-over-duration value.
        videoInfo.setAvgDownlinkSpeedForPlay(videoInfo.getAvgDownlinkSpeedForPlay() >= videoInfo.getDlSpeedForPlayUserPercept() ? videoInfo.getAvgDownlinkSpeedForPlay() : videoInfo.getDlSpeedForPlayUserPercept());

        videoInfo.setDLSpeedForTotalProcessFromCreate(videoInfo.getDLSpeedForTotalProcessFromCreate() >= videoInfo.getDLSpeedForTotalProcessFromCreateUserPercept() ? videoInfo.getDLSpeedForTotalProcessFromCreate() : videoInfo.getDLSpeedForTotalProcessFromCreateUserPercept());
    }


    /**
     * setVideoInfo must be called first. totalCounter starts before setStartRxBytes because that call
     * reads its starting byte count.
     */
    public void start() {
        // Chosen once per test; every counter and sampler call that follows uses it.
        uid = TrafficCounter.getAppUid(videoInfo.getWebsiteName());
        totalCounter.start(uid);
        VideoTestManager.getInstance().setStartRxBytes(totalCounter.getStartRxBytes());
        firstBufCounter.start(uid);
        totalSampler.start(uid);
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Uses the uid set in start, so start must have run first.
     */
    public void onFirstBufferEnd() {
        firstBufferEnded = true;
        Log.i(TAG, "TrafficCalcs recordOnFirstBufferEnd " + TrafficStats.getUidRxBytes(uid));
        firstBufCounter.stop(uid);
        playCounter.start(uid);
        playSampler.start(uid);

        updateFirstBuffer();
    }

    public void stop() {
        playCounter.stop(uid);
        totalCounter.stop(uid);
        if (!firstBufferEnded) {
            firstBufCounter.stop(uid);
        }
        playSampler.stop();
        totalSampler.stop();

        updateVideoInfo();
    }

    /**
     * Sets the first-buffer fields alone; updateVideoInfo repeats the same steps at stop.
     */
    public void updateFirstBuffer() {

        videoInfo.setOLDFirstBufRxBytesFromCreate(
                (int) firstBufCounter.getDeltas()[0]);

        if (!videoInfo.getWebsiteName().contains("migu")) {
            videoInfo.setFirstBufRxBytesFromCreateOTT(((int) firstBufCounter.getDeltas()[0]));
        }

        if (videoInfo.getCreate_to_play_time() != 0) {
            videoInfo.setDlSpeedForFirstBufFromCreate(
                    (int) (((double) (firstBufCounter.getDeltas()[0] * 8) / videoInfo.getCreate_to_play_time() + 0.5) / 1));
        }
    }
}
