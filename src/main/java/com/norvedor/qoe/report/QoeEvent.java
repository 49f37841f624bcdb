package com.norvedor.qoe.report;

/**
 * One playback event of QoeEventLog: its name (e.g. "ePlayerCreate"), the time in ms as text and
 * an optional JSON payload.
 */
public class QoeEvent {
    public String name;
    public String timestamp;
    public String payload;
}
