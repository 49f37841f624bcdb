/*
 * Formats epoch milliseconds as a 24-hour HH:mm:ss clock time in the default time zone, dropping
 * the date and the milliseconds.
 */
package com.norvedor.bitrate;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeFormatUtils {
	public static String formatTime(long time) {
		Date date = new Date(time);
		return new SimpleDateFormat("HH:mm:ss").format(date).toString();
	}
}
