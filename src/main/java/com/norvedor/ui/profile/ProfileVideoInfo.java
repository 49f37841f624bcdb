/*
 * Holds the description of one video entry — its URLs, quality, size, format, duration, ISP names,
 * selection flag and free-form comment, note and extra data — as a plain mutable object with get
 * and set methods. None of the methods check, copy or convert the values they store. The class is
 * Serializable, so an instance can be passed or saved as a whole, and toString gives a one-line
 * summary for logging.
 */
package com.norvedor.ui.profile;

import java.io.Serializable;

public class ProfileVideoInfo implements Serializable {
	private String originalUrl;
	private String realUrl;

	private String quality;
	private String size;
	private String format;
	private String ispNameBackup;

	private int maxTestDuration;
	private String serverISPName;

	/**
	 * A plain flag with no default set here, so it starts as false until setSelected is called.
	 */
	private boolean selected;
	/**
	 * Starts as an empty string rather than null, so getWebsiteName and toString show "" until a
	 * value is set. Passing null to the setter still stores null.
	 */
	private String websiteName = "";
	private int duration;
	private String comment;
	private String note;
	/**
	 * Declared as Serializable rather than Object, so whatever is attached here must itself be
	 * serializable for the whole instance to serialize.
	 */
	private Serializable extraData;
	private long timestamp;

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public void setExtraData(Serializable extraData) {
		this.extraData = extraData;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getRealUrl() {
		return realUrl;
	}

	public void setRealUrl(String realUrl) {
		this.realUrl = realUrl;
	}

	public String getWebsiteName() {
		return websiteName;
	}

	public void setWebsiteName(String websiteName) {
		this.websiteName = websiteName;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public int getMaxTestDuration() {
		return this.maxTestDuration;
	}

	public void setServerISPName(String serverISPName) {
		this.serverISPName = serverISPName;
	}

	public String getServerISPName() {
		return this.serverISPName;
	}

	public void setIspNameBackup(String ispNameBackup) {
		this.ispNameBackup = ispNameBackup;
	}

	public String getIspNameBackup() {
		return ispNameBackup;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getDuration() {
		return this.duration;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Serializable getExtraData() {
		return this.extraData;
	}

	public boolean isSelected() {
		return selected;
	}

	public String getComment() {
		return this.comment;
	}

	public String getNote() {
		return this.note;
	}

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Lists only websiteName, quality, size, duration, format, maxTestDuration, both URLs and
	 * serverISPName. The comment, note, extra data, timestamp, selection flag and backup ISP name
	 * are left out. Unset strings print as "null".
	 */
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("[ProfileVideoInfo");
		stringBuilder.append(" websiteName: ").append(getWebsiteName());
		stringBuilder.append(" quality: ").append(getQuality());
		stringBuilder.append(" size: ").append(getSize());
		stringBuilder.append(" duration: ").append(getDuration());

		stringBuilder.append(" format: ").append(getFormat());

		stringBuilder.append(" maxTestDuration: ").append(getMaxTestDuration());
		// The label text is kept exactly as written, since any log parsing that looks for it would
		// depend on that spelling.
		stringBuilder.append(" oringinalUrl: ").append(getOriginalUrl());
		stringBuilder.append(" realurl: ").append(getRealUrl());
		stringBuilder.append(" serverISPName: ").append(getServerISPName());
		stringBuilder.append("]");
		return stringBuilder.toString();
	}
}
