/*
 * Sampler loop for WirelessParamTracker. Each pass builds a DeviceInfo with the current time, the
 * cell's dBm and, on some network types, the cell id. It appends the sample to the tracker's
 * shared list, sleeps one second and exits if stop was requested.
 */
package com.ralverix.externInterfaces.network;

import com.lorsavan.location.model.CellSignalInfo;
import com.lorsavan.location.manager.CellInfoHolder;
import com.lorsavan.network.CellInfoCollector;

class WirelessParamTrackerThread extends Thread {
    final WirelessParamTracker tracker;

    WirelessParamTrackerThread(WirelessParamTracker tracker, String name) {
        super(name);
        this.tracker = tracker;
    }

    @Override
    public void run() {
        super.run();
        while (true) {
            try {
                DeviceInfo sample = new DeviceInfo();
                // The timestamp field holds the sample time in milliseconds.
                sample.setTimestamp(System.currentTimeMillis() + "");
                CellSignalInfo mProperCell = CellInfoHolder.getInstance().getCellInfo();
                if (mProperCell != null) {
                    // dbm is 0 when the operator code is null or the literal string "null".
                    // With no cell dbm is left unset.
                    if (CellInfoCollector.getInstance().getOperatorCode(tracker.context) == null || CellInfoCollector.getInstance().getOperatorCode(tracker.context).equals("null")) {
                        sample.setDbm(0);
                    } else {
                        sample.setDbm(mProperCell.getDbm());
                    }
                }
                int networkType = CellInfoCollector.getInstance().getNetworkType(tracker.context);
                // The cell id is stored as the network name only for network type codes 13, 19 and
                // 139, and only when a cell is known; other types leave it unset.
                if ((networkType == 13 || networkType == 19 || networkType == 139) && mProperCell != null) {
                    sample.setNetworkName(mProperCell.getCellId() + "");
                }
                tracker.samples.add(sample);
                // The stop flag is read only after the sleep, so a stop that arrives mid-pass
                // still lets the current sample be stored. Any exception, including an interrupt
                // during the sleep, ends the thread silently.
                Thread.sleep(1000);
                if (tracker.stopped) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
        }
    }
}
