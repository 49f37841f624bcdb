/*
 * Gathers one DeviceInfo sample per pass from the shared cell-info holder and the collector
 * singleton, and appends it to the owning tracker's records. Each pass first fills base fields
 * from the cached cell info, then applies the WiFi and operator overrides, then the hex-code
 * fields, then the network-type "Pro" values. In video presentation mode it finally copies the
 * PLMN and network type into the current test record. owner supplies the context, the shared date
 * format and the stop flag.
 */
package com.ralverix.externInterfaces.network;

import android.os.Build;

import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.ralverix.externInterfaces.chiba.TestManager;
import com.lorsavan.location.manager.CellInfoHolder;
import com.lorsavan.location.model.CellSignalInfo;
import com.lorsavan.network.CellInfoCollector;

import java.util.Date;

/**
 * Sampling loop that runs until owner.stopped is seen after a sleep. A runtime exception while
 * sampling skips that sample; any other exception, including an interrupted sleep, ends the loop
 * silently.
 */
class TrackerThread extends Thread {

	final TelephonyInfoTracker owner;

	TrackerThread(TelephonyInfoTracker owner, String name) {
		super(name);
		this.owner = owner;
	}

	public void run() {

		super.run();

		try {
			while (true) {
				try {
				DeviceInfo yDeviceInfo = new DeviceInfo();

				// This may be null when no cell info is cached; the base fields are then left
				// unset, but the record is still added.
				CellSignalInfo cellInfo = CellInfoHolder.getInstance().getCellInfo();
				if (cellInfo != null) {

					// A missing subscriber id, either null or the literal string "null", records
					// dbm as 0 instead of the measured value.
					if (CellInfoCollector.getInstance().getSubscriberId(owner.context) == null
							|| CellInfoCollector.getInstance().getSubscriberId(owner.context)
									.equals("null")) {
						yDeviceInfo.setDbm(0);
					} else {
						yDeviceInfo
								.setDbm(cellInfo.getDbm());
					}

					yDeviceInfo.setNetworkType(cellInfo.getNetworkType());
					// This replaces the value set just above, so the record keeps the collector's
					// per-subscription type; the subscription id is passed as its decimal string.
					yDeviceInfo.setNetworkType(CellInfoCollector.getInstance().getSubscriptionNetworkType(
									owner.context, cellInfo.getSubscriptionId() + ""));
					yDeviceInfo.setLac(cellInfo.getLac() + "");
					yDeviceInfo.setOperatorCode(CellInfoCollector.getInstance().getSubscriptionPlmn(
							owner.context, cellInfo.getSubscriptionId() + ""));

				}

				// WiFi overrides any cellular network type.
				if (CellInfoCollector.getInstance().isWifiConnected(owner.context)) {
					yDeviceInfo.setNetworkType("WiFi");
				}
				// This replaces the per-subscription PLMN set above, so every record carries the
				// collector's current operator code, even when cellInfo is null.
				yDeviceInfo
						.setOperatorCode(CellInfoCollector.getInstance().getOperatorCode(owner.context));

				yDeviceInfo.setTimestamp(owner.dateFormat.format(new Date()));

				// Only one of these branches runs per pass, chosen by the collector's hex code;
				// other codes add no extra fields.
				if (CellInfoCollector.getInstance().getHexCode().equals("0x1001")) {
					yDeviceInfo.setPci(CellInfoCollector.getInstance().getPci());
					yDeviceInfo.setRsrq(CellInfoCollector.getInstance().getRsrq());
					yDeviceInfo.setRssi(CellInfoCollector.getInstance().getRssi());
					yDeviceInfo.setNetworkName(CellInfoCollector.getInstance().getSinr());
					yDeviceInfo.setTac(CellInfoCollector.getInstance().getTac());
					yDeviceInfo.setCqi(CellInfoCollector.getInstance().getCqi());
					yDeviceInfo.setEarfcn(CellInfoCollector.getInstance().getEarfcn());
					yDeviceInfo.setBand(CellInfoCollector.getInstance().getFrequencyBand(
							CellInfoCollector.getInstance().getEarfcn()));
				} else if (CellInfoCollector.getInstance().getHexCode().equals("0x1002")) {
					yDeviceInfo
							.setPsc(CellInfoCollector.getInstance().getPsc());
					yDeviceInfo
							.setRscp(CellInfoCollector.getInstance().getRscp());
					yDeviceInfo
							.setEcio(CellInfoCollector.getInstance().getEcio());
					yDeviceInfo.setUarfcn(CellInfoCollector.getInstance().getUarfcn());
				} else if (CellInfoCollector.getInstance().getHexCode().equals("0x1004")) {
					yDeviceInfo
							.setBcchArfcn(CellInfoCollector.getInstance().getBcchArfcn());
					yDeviceInfo.setRxlev(CellInfoCollector.getInstance().getRxlev());
					yDeviceInfo.setRxqual(CellInfoCollector.getInstance().getRxqual());
					yDeviceInfo
							.setCiWorst(CellInfoCollector.getInstance().getCiWorst());
				}

				// Uses the collector's current network type, not the value stored in the record,
				// so a record marked WiFi can still get cellular Pro values.
				int networkType = CellInfoCollector.getInstance().getNetworkType(owner.context);
				switch (networkType) {
				// LTE
				case 13:
				case 19:
				case 139: {
					if (cellInfo != null) {
						yDeviceInfo.setSinrPro(cellInfo.getSinr() + "");
						yDeviceInfo.setRsrqPro(cellInfo.getRsrq()
								+ "");
					}
					break;
				}
				// UMTS / HSPA / TD-SCDMA
				case 3:
				case 8:
				case 9:
				case 10:
				case 15:
				case 17: {
					String plmn = CellInfoCollector.getInstance().getOperatorCode(owner.context);
					// These values are set only when the PLMN is outside the three listed codes,
					// the device brand contains the given substring, and cell info is not null.
					if (plmn != null && !plmn.equals("46000") && !plmn.equals("46002")
							&& !plmn.equals("46007")
							&& Build.BRAND.toLowerCase().contains("huawei")
							&& cellInfo != null) {
						yDeviceInfo.setRscpPro(cellInfo.getRscp() + "");
						yDeviceInfo
								.setEcioPro(cellInfo.getEcio() + "");
					}
					break;
				}
				// CDMA / 1xRTT
				case 4:
				case 7: {
					if (cellInfo != null) {
						yDeviceInfo
								.setEcioPro(cellInfo.getEcio() + "");
					}
					break;
				}
				// EVDO / eHRPD
				case 5:
				case 6:
				case 12:
				case 14: {
					if (cellInfo != null) {
						yDeviceInfo.setSnrPro(cellInfo.getSnr() + "");
						yDeviceInfo
								.setEcioPro(cellInfo.getEcio() + "");
					}
					break;
				}
				default: {
					break;
				}
				}

				owner.records.add(yDeviceInfo);
				
				if(TestSettingPrefsActivity.isVideoPresentationMode()){
					// This fallback PLMN stays when the operator code is null or not numeric:
					// "12345" parses to 12345, but null leaves 404.
					int bc=404;
					try{
						bc=Integer.parseInt(yDeviceInfo.getOperatorCode());
					}catch(Exception ee){}
					TestManager.getInstance().getRecord().setPlmn(bc);
					TestManager.getInstance().getRecord().setNetworkType(yDeviceInfo.getNetworkType());
				}

				} catch (RuntimeException re) {
				}

				// The sleep runs even after a sample failed with a runtime exception; an interrupt
				// here reaches the outer catch and ends the thread.
				sleep(10 * 1000);

				// Checked after sleeping, so the sample taken before stop is still added.
				if (owner.stopped == true) {
					break;
				}
			}
		} catch (Exception e) {
		}
	}
}
