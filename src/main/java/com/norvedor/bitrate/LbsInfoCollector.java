/*
 * Fills the shared LBSInformation record from three sources: device and link details pulled on
 * demand, and location and cell-signal results delivered through listener callbacks. Each source
 * writes its fields and then marks its own step in completedSteps. Once the location, cell and
 * link steps are all present, the list is emptied and a completion is logged. A step arriving a
 * second time before the round completes clears the list down to that step alone, so a round needs
 * all three sources without any repeat.
 */
package com.norvedor.bitrate;

import android.content.Context;
import android.util.Log;

import com.taldevio.MainApplication;
import com.lorsavan.location.listener.SignalStrengthListener;
import com.lorsavan.location.manager.LocationManager2;
import com.lorsavan.location.model.LocationData;
import com.lorsavan.location.model.PhoneInfo;
import com.lorsavan.location.model.CellSignalInfo;
import com.lorsavan.location.request.LocationCompleteListener;
import com.lorsavan.network.CellInfoCollector;
import com.norvedor.entity.LBSInformation;

import java.util.ArrayList;
import java.util.List;

public class LbsInfoCollector implements LocationCompleteListener, SignalStrengthListener {
    /**
     * A lazily created shared instance; the public constructor still allows further instances,
     * each taking its record from LBSInformation.getInstance().
     */
    private static LbsInfoCollector instance;
    private LBSInformation info;
    private String tag = LbsInfoCollector.class.getName();
    private final int STEP_LOCATION = 1;
    private final int STEP_CELL = 2;
    private final int STEP_LINK = 3;

    /**
     * Holds the step constants reported in the current round, kept free of duplicates by the
     * per-source update blocks.
     */
    private List<Integer> completedSteps;

    public LbsInfoCollector() {
        completedSteps = new ArrayList<Integer>();
        info = LBSInformation.getInstance();
    }

    public static LbsInfoCollector getInstance() {
        if (instance == null) {
            instance = new LbsInfoCollector();
        }
        return instance;
    }

    private void notifyIfComplete() {
        if (completedSteps.contains(STEP_LOCATION) && completedSteps.contains(STEP_CELL) && completedSteps.contains(STEP_LINK)) {
            // Calling removeAll with the list itself empties it; completion is only logged here.
            completedSteps.removeAll(completedSteps);
            Log.i(tag, "notify main app");

        }
    }

    /**
     * 设备信息采集
     */
    public void collectDeviceInfo(Context context) {
        PhoneInfo phoneInfo = LocationManager2.getInstance().getPhoneInfo(context);
        info.setApn(phoneInfo.getApn());
        info.setLink_speed(phoneInfo.getLinkSpeed());
        info.setMac(phoneInfo.getMacAddress());
        info.setMcc(phoneInfo.getMcc());
        info.setMnc(phoneInfo.getMnc());
        info.setModel(phoneInfo.getModel());
        info.setRelease_num(phoneInfo.getOsVersion());
        info.setSdk(phoneInfo.getSdkVersion());
        info.setUeIp(phoneInfo.getIpAddress());
        info.setWifi_dbm(phoneInfo.getWifiRssi());
        info.setWifissid(phoneInfo.getSsid());
        // The constructor already creates the list, so the null branch is a fallback. The repeat
        // branch is what restarts a round: for example, link, location, link leaves only link, and
        // a later cell plus location then completes it.
        if (completedSteps == null) {
            completedSteps = new ArrayList<Integer>();
            completedSteps.add(STEP_LINK);
        } else if (completedSteps.contains(STEP_LINK)) {
            completedSteps.removeAll(completedSteps);
            completedSteps.add(STEP_LINK);
        } else if (completedSteps != null && !completedSteps.contains(STEP_LINK)) {
            completedSteps.add(STEP_LINK);
        }
        notifyIfComplete();

    }

    /**
     * 位置信息采集回调
     */
    @Override
    public void onLocationComplete(List<LocationData> locationData) {
        // Each location result gets a random id from 0 to 999.
        info.setId((int) (Math.random() * 1000));
        // Types 1, 2 and 3 each fill their own latitude/longitude pair as decimal strings; other
        // types are ignored and leave earlier values in place.
        for (LocationData data : locationData) {
            switch (data.getType()) {
                case 1:
                    info.setLatBaidu(data.getLatitude() + "");
                    info.setLonBaidu(data.getLongitude() + "");
                    break;
                case 2:
                    info.setLatMapquest(data.getLatitude() + "");
                    info.setLonMapquest(data.getLongitude() + "");
                    break;
                case 3:
                    info.setLatGaode(data.getLatitude() + "");
                    info.setLonGaode(data.getLongitude() + "");
                    break;
            }
        }
        if (completedSteps == null) {
            completedSteps = new ArrayList<Integer>();
            completedSteps.add(STEP_LOCATION);
        } else if (completedSteps.contains(STEP_LOCATION)) {
            completedSteps.removeAll(completedSteps);
            completedSteps.add(STEP_LOCATION);
        } else if (completedSteps != null && !completedSteps.contains(STEP_LOCATION)) {
            completedSteps.add(STEP_LOCATION);
        }
        notifyIfComplete();
    }

    /**
     * 小区信号信息回调
     */
    @Override
    public void onCellInfoChanged(CellSignalInfo signalInfo) {
        info.setNetworktype(signalInfo.getNetworkType());
        // Rssi always gets the raw dbm, while dbm is forced to 0 when the operator name is null or
        // the literal text "null".
        info.setRssi(signalInfo.getDbm());
        info.setDbm(CellInfoCollector.getInstance().getNetworkOperatorName(MainApplication.getInstance()) == null
                || CellInfoCollector.getInstance().getNetworkOperatorName(MainApplication.getInstance()).equals("null")
                ? 0
                : signalInfo.getDbm()
        );
        info.setSINR(signalInfo.getSinr());
        info.setRSRQ(signalInfo.getRsrq());
        info.setLac(signalInfo.getLac());
        info.setCellid(signalInfo.getCellId());
        // The numeric cell id is passed as a string to derive the local cell and base-station ids.
        info.setLocalCellID(CellInfoCollector.getInstance().parseCellId(MainApplication.getInstance(), signalInfo.getCellId() + ""));
        info.setENodeBID(CellInfoCollector.getInstance().parseEnodeBId(MainApplication.getInstance(), signalInfo.getCellId() + ""));
        if (completedSteps == null) {
            completedSteps = new ArrayList<Integer>();
            completedSteps.add(STEP_CELL);
        } else if (completedSteps.contains(STEP_CELL)) {
            completedSteps.removeAll(completedSteps);
            completedSteps.add(STEP_CELL);
        } else if (completedSteps != null && !completedSteps.contains(STEP_CELL)) {
            completedSteps.add(STEP_CELL);
        }
        notifyIfComplete();

    }
}
