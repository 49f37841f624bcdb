package com.taldevio.utils;

import java.util.TimeZone;

/**
 * The device's offset from UTC, as stored with each test.
 */
public class TimeZoneUtils {
    /** Offset of the default time zone now, daylight saving included, e.g. "+08:00" or "-03:30". */
    public static String getTimeZoneOffset() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = minutes < 0 ? '-' : '+';
        minutes = Math.abs(minutes);
        return String.format("%c%02d:%02d", sign, minutes / 60, minutes % 60);
    }
}
