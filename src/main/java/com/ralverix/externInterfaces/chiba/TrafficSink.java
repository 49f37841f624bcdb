package com.ralverix.externInterfaces.chiba;

/**
 * The presentation-mode record that TestManager holds: the traffic figures TrafficSpeedCollector
 * reports each second, the test's start, the device serial, the vMOS figures, network, resolution
 * and city, and the finished video's JSON. TrafficUploader sends it each second.
 */
public class TrafficSink {
    private long startTime;
    private String startTimeText;
    private String serialNumber;
    private String videoInfoJson;
    private long bytes;
    private long totalBytes;
    private long speed;
    private int averageSpeed;
    private double bitrate;
    private double optimalVmos;
    private int plmn;
    private String networkType;
    private int resolution;
    private String city;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeText(String startTimeText) {
        this.startTimeText = startTimeText;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setVideoInfoJson(String videoInfoJson) {
        this.videoInfoJson = videoInfoJson;
    }

    /** Bytes received in the last second; they add to the total. */
    public void reportBytes(long bytes) {
        this.bytes = bytes;
        this.totalBytes += bytes;
    }

    /** kbit/s over the last second. */
    public void reportSpeed(long speed) {
        this.speed = speed;
    }

    /** kbit/s since the collector started. */
    public void reportAverageSpeed(int averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public void setBitrate(double bitrate) {
        this.bitrate = bitrate;
    }

    public void setOptimalVmos(double optimalVmos) {
        this.optimalVmos = optimalVmos;
    }

    public void setPlmn(int plmn) {
        this.plmn = plmn;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
