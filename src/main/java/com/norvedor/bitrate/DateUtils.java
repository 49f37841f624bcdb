/*
 * Formats timestamps and measures the gap between them, using the pattern yyyy-MM-dd HH.mm.ss.SSS
 * with dots between the time fields, in the default time zone.
 */
package com.norvedor.bitrate;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	@SuppressLint("SimpleDateFormat")
    public static long getTimeDifference(String start, String end){
		if(start == null || end == null)
			return 0;
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS");
		long endTime;
		long startTime;
		try {
			endTime = myFmt.parse(end).getTime();
			startTime = myFmt.parse(start).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
		return(endTime-startTime);
	}
	
	@SuppressLint("SimpleDateFormat")
    public static String getCurrentTimeString() {
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS");
		return df.format(new Date());
	}
	
}
