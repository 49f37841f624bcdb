/*
 * Stand-in for VideoFullInfo of Huawei's closed vMOS SDK (com.huawei.mlab), which is not served:
 * the input record of one constant-resolution run of a playback, with the members the app calls.
 */
package com.huawei.mlab;

public class VideoFullInfo {
    /** Seconds until playback started. */
    private double initialBufferTime;
    /** Seconds played. */
    private double videoPlayDuration;
    /** Stall time over play time, e.g. 0.025. */
    private double stallingRatio;
    /** kbit/s. */
    private double videoBitrate;
    /** Short-edge level: 0 up to 360p, 1 480p, 2 720p, 3 1080p, 4 1440p, 5 2160p, -1 unknown. */
    private int videoResolution;
    /** 0 h.264, 1 h.265, 2 vp9. */
    private int videoCode;
    /** 0 base, 1 main, 2 high. */
    private int videoCodeProfile;

    public double getInitialBufferTime() {
        return initialBufferTime;
    }

    public void setInitialBufferTime(double initialBufferTime) {
        this.initialBufferTime = initialBufferTime;
    }

    public double getVideoPlayDuration() {
        return videoPlayDuration;
    }

    public void setVideoPlayDuration(double videoPlayDuration) {
        this.videoPlayDuration = videoPlayDuration;
    }

    public double getStallingRatio() {
        return stallingRatio;
    }

    public void setStallingRatio(double stallingRatio) {
        this.stallingRatio = stallingRatio;
    }

    public double getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoBitrate(double videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public int getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(int videoResolution) {
        this.videoResolution = videoResolution;
    }

    public int getVideoCode() {
        return videoCode;
    }

    public void setVideoCode(int videoCode) {
        this.videoCode = videoCode;
    }

    public int getVideoCodeProfile() {
        return videoCodeProfile;
    }

    public void setVideoCodeProfile(int videoCodeProfile) {
        this.videoCodeProfile = videoCodeProfile;
    }
}
