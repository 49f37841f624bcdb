/*
 * Subscription-bound PhoneStateListener that CellInfoHolder.start registers on API 21 and up. The
 * constructor writes the subscription id into PhoneStateListener's hidden mSubId field by
 * reflection. The callbacks then repeat CellInfoHolder's location and signal handling against the
 * owner's fields: the shared snapshot, listener list, cached getters, context and telephony
 * managers. As a result, listeners see the same CellSignalInfo whichever registration path is
 * active.
 */
package com.lorsavan.location.manager;

import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.lorsavan.location.listener.SignalStrengthListener;
import com.lorsavan.location.model.CellSignalInfo;
import com.lorsavan.network.CellInfoCollector;
import com.lorsavan.network.NetworkTypeConverter;
import com.lorsavan.network.sim.ReflectionHelper;
import com.lorsavan.network.sim.SubIdConverter;

public class SubIdStateListener extends PhoneStateListener {
    /**
     * Every read and write of snapshot, listeners, getters and managers goes through this owner.
     */
    final CellInfoHolder owner;
    private int subId;

    public SubIdStateListener(CellInfoHolder owner, int subId) {
        super();

        this.owner = owner;

        // Stays null unless one of the version branches below converts the id.
        Number subIdObj = null;
        try {
            // From API 22 the id is converted with toSubId. On API 20 and 21 the legacy conversion
            // is used. Below that, no field is written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                subIdObj = SubIdConverter.toSubId(subId);
                ReflectionHelper.setFieldValue(PhoneStateListener.class, "mSubId", this, subIdObj);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < 22) {
                subIdObj = SubIdConverter.toLegacySubId(subId);
                ReflectionHelper.setFieldValue(PhoneStateListener.class, "mSubId", this, subIdObj);
            }
        } catch (Exception ex) {
           // Reflection failures are only printed. The object is still built and keeps the id, but
           // the hidden field may stay unset.
           ex.printStackTrace();
        }

        this.subId = subId;
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        // Creates the owner's snapshot if this is the first update.
        if (this.owner.cellInfo == null)
            this.owner.cellInfo = new CellSignalInfo();

        // Placeholders stay when the location is null or of neither type.
        int cid = 0xFFFF;
        String lac = "65535";

        if (location != null && location instanceof GsmCellLocation) {
            GsmCellLocation loc = (GsmCellLocation) location;
            lac = "" + loc.getLac();
            cid = loc.getCid();
        } else
        if (location != null && location instanceof CdmaCellLocation) {
            // The CDMA LAC is "systemId,networkId". For example, 7 and 40 give "7,40".
            CdmaCellLocation loc = (CdmaCellLocation) location;
            lac = loc.getSystemId() + "," + loc.getNetworkId();
            cid = loc.getBaseStationId();
        }

        // The fallback order here is the reverse of CellInfoHolder's: the multi-SIM manager is
        // tried first. In the API 21+ path, start sets only subTelephonyManager, so that one is
        // read.
        if (cid <=0 || cid == 0xFFFF) {
            if (owner.subTelephonyManager != null) {
                location = owner.subTelephonyManager.getCellLocation();
            } else
            if (owner.telephonyManager != null) {
                location = owner.telephonyManager.getCellLocation();
            }

            if (location != null && location instanceof GsmCellLocation) {
                GsmCellLocation loc = (GsmCellLocation) location;
                lac = "" + loc.getLac();
                cid = loc.getCid();
            } else
            if (location != null && location instanceof CdmaCellLocation) {
                CdmaCellLocation loc = (CdmaCellLocation) location;
                lac = loc.getSystemId() + "," + loc.getNetworkId();
                cid = loc.getBaseStationId();
            }
        }

        this.owner.cellInfo.setCid(cid);
        this.owner.cellInfo.setLac(lac);

        // Listeners receive the owner's shared snapshot, not a per-subscription copy.
        for(SignalStrengthListener item : owner.listeners) {
            item.onCellInfoChanged(this.owner.cellInfo);
        }
    }

    /**
     * Service-state and data-connection changes are ignored. Only location and signal updates
     * reach the owner's listeners.
     */
    @Override
    public void onServiceStateChanged(ServiceState serviceState) {}

    @Override
    public void onDataConnectionStateChanged(int state, int networkType) { }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);

        if (owner.cellInfo == null)
            owner.cellInfo = new CellSignalInfo();

        // Each reading defaults to 65535 when the active network type does not supply it.
        int dbm = 65535;
        int rsrq = 65535;
        int rssnr = 65535;
        int ecio = 65535;
        int rscp = 65535;
        int snr = 65535;

        // Uses the owner's context, which start stores before registering this listener.
        int networkType = CellInfoCollector.getInstance().getNetworkType(owner.context);
        String operatorCode = CellInfoCollector.getInstance().getOperatorCode(owner.context);
        owner.cellInfo.setNetworkType(NetworkTypeConverter.convert(networkType));

        // Loads the owner's shared getters on first use, so both listener paths reuse one lookup.
        if (owner.dbmMethod == null) owner.loadSignalMethods();

        if (owner.dbmMethod != null) {
            try {
                // 19 is LTE_CA
                if (networkType == TelephonyManager.NETWORK_TYPE_LTE || networkType == 19 || networkType == 139) {
                    dbm = owner.lteDbmMethod != null ? (int) owner.lteDbmMethod.invoke(signalStrength) : 65535;
                    rsrq = owner.lteRsrqMethod != null ? (int) owner.lteRsrqMethod.invoke(signalStrength) : 65535;
                    rssnr = owner.lteRssnrMethod != null ? (int) owner.lteRssnrMethod.invoke(signalStrength) : 65535;

                    // For example, an RSRQ of 3 is above 0 and becomes 65535.
                    if (rsrq < -40 || rsrq > 0)
                        rsrq = 65535;

                    // RSSNR is divided by 10 unless the manufacturer is null or matches a brand
                    // check.
                    if (CellInfoCollector.getInstance().getDeviceInfo().getManufacturer() == null || CellInfoCollector.getInstance().getDeviceInfo().getManufacturer().toLowerCase().contains("huawei") || CellInfoCollector.getInstance().getDeviceInfo().getManufacturer().toLowerCase().contains("honor"))
                        rssnr = rssnr;
                    else
                        rssnr = rssnr / 10;

                    // A manufacturer-matched raw value of -150 is below -20, and -15 is in range,
                    // so -15 is stored.
                    if (rssnr > 50 || rssnr < -20) {
                        if (-20 <= rssnr / 10 && rssnr / 10 <= 50)
                            rssnr = rssnr / 10;
                        else
                            rssnr = 65535;
                    }
                } else
                if (networkType == TelephonyManager.NETWORK_TYPE_UMTS || networkType == TelephonyManager.NETWORK_TYPE_HSPA || networkType == TelephonyManager.NETWORK_TYPE_HSPAP || networkType == TelephonyManager.NETWORK_TYPE_HSDPA || networkType == TelephonyManager.NETWORK_TYPE_HSUPA) {
                    dbm = owner.wcdmaDbmMethod != null ? (int) owner.wcdmaDbmMethod.invoke(signalStrength) : 65535;

                    // Ec/Io and RSCP require a non-null operator code outside the three listed
                    // ones and a matching brand.
                    if (operatorCode != null && !operatorCode.equals("46000") && !operatorCode.equals("46002") && !operatorCode.equals("46007")) {
                        if (Build.BRAND.toLowerCase().contains("huawei")) {
                            ecio = owner.wcdmaEcioMethod != null ? (int) owner.wcdmaEcioMethod.invoke(signalStrength) : 65535;
                            rscp = owner.wcdmaRscpMethod != null ? (int) owner.wcdmaRscpMethod.invoke(signalStrength) : 65535;
                        }
                    }
                } else
                if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 || networkType == TelephonyManager.NETWORK_TYPE_EVDO_A || networkType == TelephonyManager.NETWORK_TYPE_EVDO_B || networkType == TelephonyManager.NETWORK_TYPE_EHRPD) {
                    dbm = owner.evdoDbmMethod != null ? (int)owner.evdoDbmMethod.invoke(signalStrength) : 65535;
                    ecio = owner.evdoEcioMethod != null ? (int)owner.evdoEcioMethod.invoke(signalStrength) : 65535;
                    snr = owner.evdoSnrMethod != null ? (int) owner.evdoSnrMethod.invoke(signalStrength) : 65535;
                } else
                if (networkType == TelephonyManager.NETWORK_TYPE_CDMA || networkType == TelephonyManager.NETWORK_TYPE_1xRTT) {
                    dbm = owner.cdmaDbmMethod != null ? (int)owner.cdmaDbmMethod.invoke(signalStrength) : 65535;
                    ecio = owner.cdmaEcioMethod != null ? (int)owner.cdmaEcioMethod.invoke(signalStrength) : 65535;
                } else {
                    // Network types outside the listed families take the generic getDbm directly.
                    dbm = (int) owner.dbmMethod.invoke(signalStrength);
                }

                // For example, a missing WCDMA getter leaves 65535, which is above -44, so the
                // generic getDbm is used instead.
                if (dbm < -120 || dbm > -44)
                    dbm = (int) owner.dbmMethod.invoke(signalStrength);
            } catch (Exception e) {
                // Any reflection failure keeps the readings gathered so far and stores them below.
                e.printStackTrace();
            }
        }

        // All six fields are overwritten on every callback.
        owner.cellInfo.setDbm(dbm);
        owner.cellInfo.setRsrq(rsrq);
        owner.cellInfo.setSinr(rssnr);
        owner.cellInfo.setRscp(rscp);
        owner.cellInfo.setEcio(ecio);
        owner.cellInfo.setSnr(snr);

        for(SignalStrengthListener item : owner.listeners) {
            item.onCellInfoChanged(owner.cellInfo);
        }
    }
}
