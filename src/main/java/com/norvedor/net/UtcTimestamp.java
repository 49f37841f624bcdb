/*
 * Returns the current time in UTC as year, month and day digits, a T, hour, minute and second
 * digits, and a closing Z.
 */
package com.norvedor.net;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class UtcTimestamp {
	public static String formatUtcNow() {
		TimeZone timeZone = TimeZone.getTimeZone("UTC");
		Calendar calendar = Calendar.getInstance();
		// Locale.US keeps ASCII digits whatever the device locale. A new formatter on each call
		// means no SimpleDateFormat is shared across threads.
		SimpleDateFormat prettyFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'",
				Locale.US);
		prettyFormat.setTimeZone(timeZone);
		return prettyFormat.format(calendar.getTime());
	}
	
}
