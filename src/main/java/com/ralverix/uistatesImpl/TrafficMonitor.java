/*
 * Samples traffic for this app's uid between startSample and endSample and stores the results in
 * one TrafficRecord. TrafficMonitor2 and TrafficCounter are started and stopped together.
 * endSample then derives rates from TrafficMonitor2's log and the counter's deltas. endSample
 * relies on startSample having set the start time.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.net.TrafficStats;

import com.ralverix.PeakUlRateCalculator;
import com.norvedor.traffic.TrafficCounter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TrafficMonitor {
	private TrafficMonitor2 sessionStats;
	private TrafficCounter trafficCounter;
	private int uid = -1;
	/**
	 * Shared by every instance for the start and end text stamps.
	 */
	private static SimpleDateFormat timestampFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss.SSS");
	private final Context context;
	private TrafficRecord record = new TrafficRecord(this);

	public TrafficMonitor(Context context, TestProgressListener startupTask) {
		trafficCounter = new TrafficCounter();
		this.context = context;
		uid = getUid();
		sessionStats = new TrafficMonitor2(0);

	}

	private int getUid() {
		return android.os.Process.myUid();
	}

	public void startSample() {
		long now = System.currentTimeMillis();
		record.setStartTimeMillis(now);
		record.setStartTimeText(timestampFormat.format(new Date(now)));
		sessionStats.start(uid);
		trafficCounter.start(uid);

	}

	public void endSample() {
		long now = System.currentTimeMillis();
		record.setEndTimeMillis(now);
		record.setEndTimeText(timestampFormat.format(new Date(now)));
		sessionStats.stop();
		trafficCounter.stop(uid);

		// calculate Upload and download Peak speed
		record.setNetworkType(sessionStats.getLog());
		record.setUploadRate(new PeakUlRateCalculator(sessionStats.getLog()).calcPeakUlSpeed());
		record.setDownloadRate(new PeakUlRateCalculator(sessionStats.getLog()).calcPeakUlSpeedAlt());
		// The txBytes field receives the elapsed milliseconds of the sample, and rxBytes and
		// durationMillis receive elements 1 and 0 of the counter deltas.
		record.setTxBytes(now - record.getStartTimeMillis());

		record.setRxBytes(trafficCounter.getDeltas()[1]);
		record.setDurationMillis(trafficCounter.getDeltas()[0]);

		long txBytes = record.getTxBytes();
		// Guards the division when start and end fall in the same millisecond. Long division
		// truncates, so rxBytes 1000000 over 2000 ms gives 8000000 / 2000 = 4000 as peak rate.
		if (txBytes > 0) {
			record.setPeakRate(record.getRxBytes() * 8 / txBytes);
			record.setAverageRate(record.getDurationMillis() * 8
					/ txBytes);
		}
		// TrafficStats returns -1 when unsupported. The marker follows the old log text, so an
		// empty log becomes "_UL_TRAFFIC_INTERFACE_UNAVAILABLE".
		if ((record.getRxBytes() == 0)
				&& (TrafficStats.getTotalRxBytes() <= 0)) {
			String previousLog = record.getResultLog();
			previousLog = "UL_TRAFFIC_INTERFACE_UNAVAILABLE";
			record.appendResultLog(previousLog);
		}
	}

	public TrafficRecord getRecord() {
		return record;
	}

}
