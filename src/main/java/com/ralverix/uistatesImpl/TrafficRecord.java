/*
 * Holds one traffic sample that its owning TrafficMonitor fills in during startSample and
 * endSample. It keeps time stamps, counts, several rates, a network type string and a result log.
 * It computes nothing except appending to that log.
 */
package com.ralverix.uistatesImpl;

public class TrafficRecord {
	private long rxBytes;
	private long txBytes;
	private double peakRate;
	private double averageRate;
	private double uploadRate;
	private double downloadRate;
	private String networkType;

	public void setUploadRate(double uploadRate) {
		this.uploadRate = uploadRate;
	}

	public void setDownloadRate(double downloadRate) {
		this.downloadRate = downloadRate;
	}

	/**
	 * The log starts empty, so the first append yields a leading underscore such as "_X".
	 */
	public TrafficRecord(TrafficMonitor trafficSample) {
		this.owner = trafficSample;
		resultLog = "";
	}

	private long durationMillis;
	private String resultLog;

	public String getResultLog() {
		return resultLog;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	/**
	 * Back-reference to the TrafficMonitor that creates this record.
	 */
	final TrafficMonitor owner;

	public long getStartTimeMillis() {
		return startTimeMillis;
	}

	private long startTimeMillis;
	private long endTimeMillis;
	private String startTimeText;
	private String endTimeText;

	public void setRxBytes(long rxBytes) {
		this.rxBytes = rxBytes;
	}

	/**
	 * TrafficMonitor passes the sample's elapsed milliseconds here and divides both rates by this
	 * value.
	 */
	public void setTxBytes(long txBytes) {
		this.txBytes = txBytes;
	}

	public void setStartTimeMillis(long startTimeMillis) {
		this.startTimeMillis = startTimeMillis;
	}

	public void setEndTimeMillis(long endTimeMillis) {
		this.endTimeMillis = endTimeMillis;
	}

	public void setStartTimeText(String startTimeText) {
		this.startTimeText = startTimeText;
	}

	public void setEndTimeText(String endTimeText) {
		this.endTimeText = endTimeText;
	}

	public void setPeakRate(double peakRate) {
		this.peakRate = peakRate;
	}

	public void setAverageRate(double averageRate) {
		this.averageRate = averageRate;
	}

	public void setDurationMillis(long durationMillis) {
		this.durationMillis = durationMillis;
	}

	/**
	 * Each call adds an underscore and the text, so appending "A" then "B" gives "_A_B".
	 */
	public void appendResultLog(String log) {
		resultLog += "_" + log;
	}

	public long getRxBytes() {
		return rxBytes;
	}

	public long getTxBytes() {
		return txBytes;
	}

	public long getDurationMillis() {
		return durationMillis;
	}

	public double getDownloadRate() {
		return this.downloadRate;
	}

	public double getAverageRate() {
		return this.averageRate;
	}
}
