/*
 * Collects periodic telephony samples on a background thread and renders them as a CSV-style
 * report. start launches one TrackerThread that appends a DeviceInfo to records about every ten
 * seconds until stop sets the flag that thread polls. buildReport can run meanwhile because the
 * list is copy-on-write. The report header is chosen from the network type at report time, not
 * from each record.
 */
package com.ralverix.externInterfaces.network;

import android.content.Context;
import android.util.Log;

import com.lorsavan.network.CellInfoCollector;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TelephonyInfoTracker {

	private static final String logTag = "com.ralverix.externInterfaces.a.ae";

	Context context;

	/**
	 * start runs only once: after this is set, later calls return at once, even after stop, so a
	 * stopped tracker is never restarted.
	 */
	private boolean started = false;
	/**
	 * The sampling thread reads this only after each sleep, so a stop takes effect within about
	 * ten seconds.
	 */
	boolean stopped = false;

	/**
	 * Copy-on-write, so buildReport iterates a snapshot while the sampling thread appends, without
	 * a ConcurrentModificationException.
	 */
	List<DeviceInfo> records = new CopyOnWriteArrayList<DeviceInfo>();

	/**
	 * The sampling thread uses this to stamp each record.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public TelephonyInfoTracker(Context context) {
		super();
		this.context = context;
	}

	public void start() {
		Log.i(logTag, "TelephonyInfoInProcessTracker start");
		if (started == true) {
			return;
		}

		started = true;

		new TrackerThread(this, "telephonyinfoInProcessTrackerThread").start();
	}

	public void stop() {
		Log.i(logTag, "TelephonyInfoInProcessTracker stop");
		this.stopped = true;
	}

	public String buildReport() {
		if (records == null) {

			return "";
		}

		StringBuffer sb = new StringBuffer();

		String header = "";

		// Queried fresh on each call, so the header reflects the current network even if earlier
		// rows were taken on another one; for example, type 13 picks the LTE header.
		int networkType = CellInfoCollector.getInstance().getNetworkType(context);

		switch (networkType) {
		// LTE
		case 13:
		case 19:
		case 139: {
			header = "timestamp, networkType, dbm, plmn, lac, eNodeBId, localCellId,GpsLatitude, GpsLongitude, latBaidu, lonBaidu, latGaode, lonGaode, SINR_Pro, RSRQ_Pro, PCI, RSRQ, RSSI, SINR, TAC, CQI, EARFCN, Band\n";
			break;
		}
		// UMTS / HSPA / TD-SCDMA
		case 3:
		case 8:
		case 9:
		case 10:
		case 15:
		case 17: {
			// A null PLMN or one of the three listed codes gives the short header without the RSCP
			// and Ec/Io columns. This matches the sampling thread, which never fills those values
			// for these PLMNs.
			String plmn = CellInfoCollector.getInstance().getOperatorCode(context);
			if (plmn != null && !plmn.equals("46000") && !plmn.equals("46002")
					&& !plmn.equals("46007")) {
				header = "timestamp, networkType, dbm, plmn, lac, eNodeBId, localCellId, GpsLatitude, GpsLongitude, latBaidu, lonBaidu, latGaode, lonGaode, RSCP_Pro, Ec/Io_Pro, PSC, RSCP, Ec/Io, UARFCN\n";
			} else {
				header = "timestamp, networkType, dbm, plmn, lac, eNodeBId, localCellId, GpsLatitude, GpsLongitude, latBaidu, lonBaidu, latGaode, lonGaode\n";
			}
			break;
		}
		// CDMA / 1xRTT
		case 4:
		case 7: {
			header = "timestamp, networkType, dbm, plmn, lac, eNodeBId, localCellId, GpsLatitude, GpsLongitude, latBaidu, lonBaidu, latGaode, lonGaode, Ec/Io_Pro\n";
			break;
		}
		// EVDO / eHRPD
		case 5:
		case 6:
		case 12:
		case 14: {
			header = "timestamp, networkType, dbm, plmn, lac, eNodeBId, localCellId, GpsLatitude, GpsLongitude, latBaidu, lonBaidu, latGaode, lonGaode, SNR_Pro, Ec/Io_Pro\n";
			break;
		}
		default: {
			// Other types fall back to the hex code: "0x1004" adds the four columns that the
			// sampling thread fills in its matching branch.
			if (CellInfoCollector.getInstance().getHexCode().equals("0x1004")) {
				header = "timestamp, networkType, dbm, plmn, lac, eNodeBId, localCellId, GpsLatitude, GpsLongitude, latBaidu, lonBaidu, latGaode, lonGaode, BCCH_ARFCN, Rxlev(sub/idle), RxQual_Full, C/I_Worst\n";
			} else {
				header = "timestamp, networkType, dbm, plmn, lac, eNodeBId, localCellId, GpsLatitude, GpsLongitude, latBaidu, lonBaidu, latGaode, lonGaode\n";
			}
			break;
		}
		}

		sb.append(header);

		// Each row is the record's own toString, one per line, in insertion order.
		for (DeviceInfo i : records) {
			sb.append(i.toString() + "\n");
		}

		return sb.toString();
	}
}
