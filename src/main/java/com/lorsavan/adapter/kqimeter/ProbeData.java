package com.lorsavan.adapter.kqimeter;

/**
 * One QoE event for the outside test program (probe data channel or KQIMeter), handed on by
 * VideoTestManager.performAction(4). The players set the same three values under several names:
 * the model type (4 PROBE, 16 IBS), the event time in ms and the event code ("0" start, "1" play,
 * "2" stall, "3" end, "4" buffer report, "5" sample, "6" timeout, "7" resolution change); value
 * carries the resolution of a code-7 event.
 */
public class ProbeData {
	private int type;
	private String time = "";
	private String eventId = "";
	private String value = "";

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setModelType(int type) {
		setType(type);
	}

	public void setTestType(int type) {
		setType(type);
	}

	public void setProbeType(int type) {
		setType(type);
	}

	public void setSourceType(int type) {
		setType(type);
	}

	public void setAppType(int type) {
		setType(type);
	}

	public void setEventType(int type) {
		setType(type);
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setEventTime(String time) {
		setTime(time);
	}

	public void setStartTime(String time) {
		setTime(time);
	}

	public void setTimestamp(String time) {
		setTime(time);
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setEventType(String eventId) {
		setEventId(eventId);
	}

	public void setStatus(String eventId) {
		setEventId(eventId);
	}

	public void setProbeStep(String eventId) {
		setEventId(eventId);
	}

	public void setState(String eventId) {
		setEventId(eventId);
	}

	public void setResultPath(String eventId) {
		setEventId(eventId);
	}

	public void setHopCount(String eventId) {
		setEventId(eventId);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
