package com.lorsavan.location.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.lorsavan.location.model.CellSignalInfo;
import com.lorsavan.network.CellInfoCollector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Cell and signal values set on the telephony service reach the SignalStrengthListeners through
 * CellInfoHolder, and the collector getters that the recorders read.
 */
@RunWith(RobolectricTestRunner.class)
public class CellInfoHolderTest {
    private Application app;
    private TelephonyManager telephony;
    private final List<CellSignalInfo> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setNetworkOperator("46001");
        shadowOf(telephony).setNetworkOperatorName("Unicom");
        Field instance = CellInfoHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        CellInfoCollector.instance = null;
    }

    private static SignalStrength signal(CellSignalStrengthGsm gsm, CellSignalStrengthWcdma wcdma, CellSignalStrengthLte lte) {
        return new SignalStrength(new CellSignalStrengthCdma(), gsm, wcdma, new CellSignalStrengthTdscdma(), lte,
                new CellSignalStrengthNr());
    }

    /** Starts listening, then reports the cell and the signal; returns what the listener got last. */
    private CellSignalInfo report(int lac, int cid, SignalStrength signal) {
        CellInfoHolder.getInstance().start(app);
        CellInfoHolder.getInstance().addListener(received::add);
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(lac, cid);
        shadowOf(telephony).setCellLocation(cell);
        shadowOf(telephony).setSignalStrength(signal);
        shadowOf(Looper.getMainLooper()).idle();
        return received.get(received.size() - 1);
    }

    @Test
    public void lteSignalAndCellReachListeners() {
        // on this brand the modem reports RSSNR in dB, which is kept as it is
        ShadowBuild.setBrand("HUAWEI");
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        CellSignalInfo info = report(4660, 0x1A2B3C, signal(new CellSignalStrengthGsm(), new CellSignalStrengthWcdma(),
                new CellSignalStrengthLte(-65, -95, -10, 15, 5, 0)));

        assertEquals("NETWORK_TYPE_LTE", info.getNetworkType());
        assertEquals(-95, info.getDbm());
        assertEquals(-10, info.getRsrq());
        assertEquals(15, info.getSinr());
        assertEquals(0x1A2B3C, info.getCellId());
        assertEquals("4660", info.getLac());
        CellInfoCollector collector = CellInfoCollector.getInstance();
        assertEquals(0x3C, collector.parseCellId(app, "" + info.getCellId()));
        assertEquals(0x1A2B, collector.parseEnodeBId(app, "" + info.getCellId()));
        assertEquals("46001", collector.getOperatorCode(app));
        assertEquals("Unicom", collector.getNetworkOperatorName(app));
        // EARFCN 0 is band 1's first channel
        assertEquals("FDD Band 1", collector.getFrequencyBand("0"));
    }

    @Test
    public void wcdmaSignalFallsBackToGenericDbm() {
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
        CellSignalInfo info = report(100, 20001, signal(new CellSignalStrengthGsm(),
                new CellSignalStrengthWcdma(-75, 99, -85, -6), new CellSignalStrengthLte()));

        assertEquals("NETWORK_TYPE_UMTS", info.getNetworkType());
        assertEquals(-85, info.getDbm());
        assertEquals(65535, info.getRsrq());
        assertEquals(65535, info.getSinr());
        assertEquals(20001, info.getCellId());
        assertEquals(20001, CellInfoCollector.getInstance().parseCellId(app, "" + info.getCellId()));
    }

    @Test
    public void gsmSignalUsesGenericDbm() {
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        CellSignalInfo info = report(7, 301, signal(new CellSignalStrengthGsm(-71, 0, 0),
                new CellSignalStrengthWcdma(), new CellSignalStrengthLte()));

        assertEquals("NETWORK_TYPE_EDGE", info.getNetworkType());
        assertEquals(-71, info.getDbm());
        assertEquals(65535, info.getRsrq());
        assertEquals("7", info.getLac());
    }

    @Test
    public void twoSimsFollowTheDataSim() {
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        TelephonyManager second = Shadow.newInstanceOf(TelephonyManager.class);
        shadowOf(second).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(second).setNetworkOperator("46011");
        shadowOf(second).setNetworkOperatorName("Telecom");
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(2, second);
        ShadowSubscriptionManager subscriptions = shadowOf(app.getSystemService(SubscriptionManager.class));
        subscriptions.setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).buildSubscriptionInfo());
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(2);

        CellSignalInfo info = report(4660, 0x1A2B3C, signal(new CellSignalStrengthGsm(-71, 0, 0),
                new CellSignalStrengthWcdma(), new CellSignalStrengthLte(-65, -101, -12, 20, 5, 0)));

        assertEquals("NETWORK_TYPE_LTE", info.getNetworkType());
        assertEquals(-101, info.getDbm());
        // other brands report RSSNR in tenths of a dB
        assertEquals(2, info.getSinr());
        assertEquals(2, info.getSubscriptionId());
        CellInfoCollector collector = CellInfoCollector.getInstance();
        assertEquals(TelephonyManager.NETWORK_TYPE_LTE, collector.getNetworkType(app));
        assertEquals("46011", collector.getOperatorCode(app));
        assertEquals("Telecom", collector.getNetworkOperatorName(app));
        assertEquals("46011", collector.getSubscriptionPlmn(app, "" + info.getSubscriptionId()));
        assertEquals("NETWORK_TYPE_LTE", collector.getSubscriptionNetworkType(app, "" + info.getSubscriptionId()));
    }
}
