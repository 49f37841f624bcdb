package com.norvedor.bitrate;

/**
 * Inputs of BitrateCalculator's TCP slow-start model of a video start. The one-letter fields are
 * the model's own names; the defaults describe a common TCP link.
 */
public class VideoParams {
	/** Packet loss rate. */
	double a = 0.01;
	/** MSS / window unit in bytes. */
	double b = 1460;
	/** Segment bytes. */
	double c = 1460;
	/** Initial congestion window (segments) of the video connection. */
	double d = 10;
	/** Initial congestion window (segments) of the manifest download. */
	double e = 10;
	/** Protocol / player type: 0 or 1; any other value gives no delay. */
	int f = 0;
	/** Bitrate in kbit/s. */
	double g = 0;
	/** Open type: 0 downloads a manifest (size k) first. */
	int h = 0;
	/** Buffer seconds before play starts. */
	double i = 4;
	/** Extra RTTs (e.g. DNS, redirects). */
	double j = 0;
	/** Manifest size in KB. */
	double k = 0;

	public void setProtocol(int protocol) {
		this.f = protocol;
	}

	public void setSource(int openType) {
		this.h = openType;
	}

	public void setBitrate(long bitrate) {
		this.g = bitrate;
	}

	public void setBufferSeconds(int seconds) {
		this.i = seconds;
	}
}
