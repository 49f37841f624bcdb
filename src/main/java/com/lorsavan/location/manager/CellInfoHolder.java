/*
 * Keeps one process-wide snapshot of the serving cell and its signal readings, fills it from
 * telephony callbacks, and pushes it to the registered SignalStrengthListener objects after each
 * update. start chooses how callbacks are registered. On releases below API 21 with a subscription
 * provider, SubscriptionSetter does it. On API 21 and up with a provider, a SubIdStateListener
 * does it. Otherwise this object listens on the default TelephonyManager. SignalStrength getters
 * are looked up by reflection and cached in fields. SubIdStateListener reads and writes this
 * object's package-private fields, so both paths update the same CellSignalInfo and listener list.
 */
package com.lorsavan.location.manager;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.lorsavan.location.listener.SignalStrengthListener;
import com.lorsavan.location.model.CellSignalInfo;
import com.lorsavan.log.Logger;
import com.lorsavan.network.CellInfoCollector;
import com.lorsavan.network.NetworkTypeConverter;
import com.lorsavan.network.cell.CellInfoProviderFactory;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * When registered directly, this object receives the callbacks itself. In the API 21+ path it is
 * never registered, and SubIdStateListener handles the callbacks instead.
 */
public class CellInfoHolder extends PhoneStateListener {
    private static final String TAG = "com.lorsavan.b.c.c";

    private static CellInfoHolder instance = null;

    /**
     * Created on the first call and reused after that. The first caller's start decides how
     * telephony callbacks are wired.
     */
    public static CellInfoHolder getInstance() {
        if (instance == null) {
            instance = new CellInfoHolder();
        }

        return instance;
    }

    /**
     * Set only after registration finishes, so an exception thrown earlier in start leaves it
     * false. A second successful call only logs a warning.
     */
    private boolean started = false;

    TelephonyManager telephonyManager;
    TelephonyManager subTelephonyManager;
    SubIdStateListener subIdListener;
    Context context;

    /**
     * A single mutable snapshot that is updated in place, so every listener receives the same
     * reference on each notification.
     */
    CellSignalInfo cellInfo = null;

    /**
     * Duplicates are allowed, so a listener added twice is notified twice per update.
     */
    ArrayList<SignalStrengthListener> listeners = new ArrayList<SignalStrengthListener>();

    /**
     * Filled by loadSignalMethods. A getter left null makes its reading keep the 65535
     * placeholder.
     */
    Method dbmMethod;
    Method lteDbmMethod;
    Method lteRsrqMethod;
    Method lteRssnrMethod;
    Method wcdmaEcioMethod;
    Method wcdmaRscpMethod;
    Method wcdmaDbmMethod;
    Method cdmaDbmMethod;
    Method evdoDbmMethod;
    Method cdmaEcioMethod;
    Method evdoEcioMethod;
    Method evdoSnrMethod;

    /**
     * All lookups share one try block. The first getMethod that throws leaves its field, and every
     * field after it in the sequence, null. Because dbmMethod is first, a null dbmMethod means
     * nothing was found, and callers retry this load on each signal callback while it stays null.
     */
    final void loadSignalMethods() {
        try {
            Class<?> signalStrengthClass = Class.forName("android.telephony.SignalStrength");

            if (signalStrengthClass != null) {
                dbmMethod = signalStrengthClass.getMethod("getDbm");
                lteDbmMethod = signalStrengthClass.getMethod("getLteDbm");
                lteRsrqMethod = signalStrengthClass.getMethod("getLteRsrq");
                lteRssnrMethod = signalStrengthClass.getMethod("getLteRssnr");

                // The two WCDMA quality getters are looked up only when the brand string matches.
                // Elsewhere they stay null.
                if (Build.BRAND.toLowerCase().contains("huawei")) {
                    wcdmaEcioMethod = signalStrengthClass.getMethod("getWcdmaEcio");
                    wcdmaRscpMethod = signalStrengthClass.getMethod("getWcdmaRscp");
                }

                cdmaEcioMethod = signalStrengthClass.getMethod("getCdmaEcio");
                evdoEcioMethod = signalStrengthClass.getMethod("getEvdoEcio");
                evdoSnrMethod = signalStrengthClass.getMethod("getEvdoSnr");

                cdmaDbmMethod = signalStrengthClass.getMethod("getCdmaDbm");
                evdoDbmMethod = signalStrengthClass.getMethod("getEvdoDbm");
                wcdmaDbmMethod = signalStrengthClass.getMethod("getWcdmaDbm");
            }

        } catch (Exception e) {
            // methods missing on this platform stay null
        }
    }

    public void start(Context context) {
        if (started) {
            Log.w(TAG, "PhoneSignalService already started");
            return;
        }

        // The stored context is passed to CellInfoCollector on every signal callback.
        this.context = context;

        this.cellInfo = new CellSignalInfo();

        // The subscription id is recorded on the fresh snapshot before any listener is registered.
        int subId = new CellInfoProviderFactory().create(context).getSubscriptionId(context);
        cellInfo.setSubscriptionId(subId);
        // Below API 21, registration goes through SubscriptionSetter on the multi-SIM telephony
        // service. If that throws, this object is registered on the default TelephonyManager
        // instead.
        if ( CellInfoProviderFactory.isAvailable(context) && Build.VERSION.SDK_INT < 21 ) {
            try {
                new SubscriptionSetter(this, context).setSubscription(this, subId);
            } catch (Throwable e) {
                Logger.getInstance().logWithThrowable(TAG, "PhoneSignalService Error", e);
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                telephonyManager.listen(this,LISTEN_SIGNAL_STRENGTHS | LISTEN_CELL_LOCATION);
            }
        }
        else if (CellInfoProviderFactory.isAvailable(context) && Build.VERSION.SDK_INT >= 21) {
            // On API 21 and up, a separate SubIdStateListener carries the subscription, and only
            // subTelephonyManager is set.
            subIdListener = new SubIdStateListener(this, subId);
            subTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            subTelephonyManager.listen(subIdListener,LISTEN_SIGNAL_STRENGTHS | LISTEN_CELL_LOCATION);
        }
        else {
            // Without a subscription provider, this object listens on the default manager.
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(this,LISTEN_SIGNAL_STRENGTHS | LISTEN_CELL_LOCATION);
        }

        started = true;
    }

    /**
     * Once a snapshot exists, every registered listener is notified, not only the new one, so
     * existing listeners get an extra callback.
     */
    public void addListener(SignalStrengthListener listener) {
        listeners.add(listener);

        if (cellInfo != null) {
            for(SignalStrengthListener item : listeners) {
                item.onCellInfoChanged(cellInfo);
            }
        }
    }

    public void removeListener(SignalStrengthListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns null until start or a callback creates the snapshot.
     */
    public CellSignalInfo getCellInfo() {
        return cellInfo;
    }


    @Override
    public void onCellLocationChanged(CellLocation location) {
        // Creates the snapshot if a callback arrives before start.
        if (cellInfo == null)
            cellInfo = new CellSignalInfo();

        // These placeholders remain when the location is null or of neither known type.
        int cid = 0xFFFF;
        String lac = "65535";

        if (location != null && location instanceof GsmCellLocation) {
            GsmCellLocation loc = (GsmCellLocation) location;
            lac = "" + loc.getLac();
            cid = loc.getCid();
        } else
            if (location != null && location instanceof CdmaCellLocation) {
            // For CDMA, the LAC string joins the system id and network id with a comma. For
            // example, system 13 and network 2 give "13,2".
            CdmaCellLocation loc = (CdmaCellLocation) location;
            lac = loc.getSystemId() + "," + loc.getNetworkId();
            cid = loc.getBaseStationId();
       }

        // A zero, negative or placeholder cell id triggers a second read from a manager. The
        // default manager is preferred over the multi-SIM one. If that read also yields nothing
        // usable, the earlier values stay.
        if (cid <=0 || cid == 0xFFFF) {
            if (telephonyManager != null) {
                location = telephonyManager.getCellLocation();
            } else
                if (subTelephonyManager != null) {
                location = subTelephonyManager.getCellLocation();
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

       this.cellInfo.setCid(cid);
       this.cellInfo.setLac(lac);

        for(SignalStrengthListener item : listeners) {
            item.onCellInfoChanged(cellInfo);
        }
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);

        if (cellInfo == null)
            cellInfo = new CellSignalInfo();

        // Every reading starts at 65535. That value is stored for any reading this network type
        // does not supply, or whose getter is missing.
        int dbm = 65535;
        int rsrq = 65535;
        int rssnr = 65535;
        int ecio = 65535;
        int rscp = 65535;
        int snr = 65535;

        // The network type comes from CellInfoCollector, not from signalStrength, and it selects
        // which getters are invoked below.
        int networkType = CellInfoCollector.getInstance().getNetworkType(context);
        String operatorCode = CellInfoCollector.getInstance().getOperatorCode(context);
        cellInfo.setNetworkType(NetworkTypeConverter.convert(networkType));

        // Retries the reflective lookup on each callback until getDbm is found.
        if (dbmMethod == null) loadSignalMethods();

        if (dbmMethod != null) {
            try {
                // 19 is LTE_CA
                if (networkType == TelephonyManager.NETWORK_TYPE_LTE || networkType == 19 || networkType == 139) {
                    // The LTE branch reads dBm, RSRQ and RSSNR through the LTE getters.
                    dbm = lteDbmMethod != null ? (int) lteDbmMethod.invoke(signalStrength) : 65535;
                    rsrq = lteRsrqMethod != null ? (int) lteRsrqMethod.invoke(signalStrength) : 65535;
                    rssnr = lteRssnrMethod != null ? (int) lteRssnrMethod.invoke(signalStrength) : 65535;

                    // An RSRQ value outside -40..0 becomes the placeholder. For example, -45 is
                    // stored as 65535.
                    if (rsrq < -40 || rsrq > 0)
                        rsrq = 65535;

                        // RSSNR is kept as read when the manufacturer is null or matches either
                        // brand check. Otherwise it is divided by 10.
                        if (CellInfoCollector.getInstance().getDeviceInfo().getManufacturer() == null
                                || CellInfoCollector.getInstance().getDeviceInfo().getManufacturer().toLowerCase().contains("huawei") || CellInfoCollector.getInstance().getDeviceInfo().getManufacturer().toLowerCase().contains("honor"))
                            rssnr = rssnr;
                        else
                            rssnr = rssnr / 10;

                        // A value still outside -20..50 is tried once more divided by 10. For
                        // example, 125 becomes 12, while 900 gives 90 and then 65535. Integer
                        // division truncates toward zero.
                        if (rssnr > 50 || rssnr < -20) {
                            if (-20 <= rssnr / 10 && rssnr / 10 <= 50)
                                rssnr = rssnr / 10;
                            else
                                rssnr = 65535;
                        }

                } else
                if (networkType == TelephonyManager.NETWORK_TYPE_UMTS || networkType == TelephonyManager.NETWORK_TYPE_HSPA || networkType == TelephonyManager.NETWORK_TYPE_HSPAP || networkType == TelephonyManager.NETWORK_TYPE_HSDPA || networkType == TelephonyManager.NETWORK_TYPE_HSUPA) {
                    dbm = wcdmaDbmMethod != null ? (int) wcdmaDbmMethod.invoke(signalStrength) : 65535;

                    // Ec/Io and RSCP are read only when an operator code is present, is none of
                    // the three listed codes, and the brand matches.
                    if (operatorCode != null && !operatorCode.equals("46000") && !operatorCode.equals("46002") && !operatorCode.equals("46007")) {
                        if (Build.BRAND.toLowerCase().contains("huawei")) {
                            ecio = wcdmaEcioMethod != null ? (int) wcdmaEcioMethod.invoke(signalStrength) : 65535;
                            rscp = wcdmaRscpMethod != null ? (int) wcdmaRscpMethod.invoke(signalStrength) : 65535;
                        }
                    }
                } else
                if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 || networkType == TelephonyManager.NETWORK_TYPE_EVDO_A || networkType == TelephonyManager.NETWORK_TYPE_EVDO_B || networkType == TelephonyManager.NETWORK_TYPE_EHRPD) {
                    // EVDO-family types supply dBm, Ec/Io and SNR.
                    dbm = evdoDbmMethod != null ? (int)evdoDbmMethod.invoke(signalStrength) : 65535;
                    ecio = evdoEcioMethod != null ? (int)evdoEcioMethod.invoke(signalStrength) : 65535;
                    snr = evdoSnrMethod != null ? (int) evdoSnrMethod.invoke(signalStrength) : 65535;
                } else
                if (networkType == TelephonyManager.NETWORK_TYPE_CDMA || networkType == TelephonyManager.NETWORK_TYPE_1xRTT) {
                    // CDMA and 1xRTT supply dBm and Ec/Io.
                    dbm = cdmaDbmMethod != null ? (int)cdmaDbmMethod.invoke(signalStrength) : 65535;
                    ecio = cdmaEcioMethod != null ? (int)cdmaEcioMethod.invoke(signalStrength) : 65535;
                } else {
                    // Any other network type uses only the generic getDbm.
                    dbm = (int) dbmMethod.invoke(signalStrength);
                }

                // A dBm outside -120..-44, including the 65535 placeholder from a missing getter,
                // is replaced by the generic getDbm. That second value is not range-checked.
                if (dbm < -120 || dbm > -44)
                    dbm = (int) dbmMethod.invoke(signalStrength);
            } catch (Exception e) {
                // A failed invoke or unboxing cast stops the remaining reads. Values already read
                // are kept, and the rest stay as placeholders.
                e.printStackTrace();
            }
        }

        // All six readings are written each time, so fields from a previous network type are
        // overwritten with placeholders.
        cellInfo.setDbm(dbm);
        cellInfo.setRsrq(rsrq);
        cellInfo.setSinr(rssnr);
        cellInfo.setRscp(rscp);
        cellInfo.setEcio(ecio);
        cellInfo.setSnr(snr);

        for(SignalStrengthListener item : listeners) {
            item.onCellInfoChanged(cellInfo);
        }
    }
}
