package com.norvedor.lbs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.lorsavan.location.manager.CellInfoHolder;
import com.lorsavan.network.CellInfoCollector;
import com.norvedor.entity.LBSInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * An LBS request fills the LBSInformation record from the cell, the signal, the device and the
 * Baidu fix.
 */
@RunWith(RobolectricTestRunner.class)
public class LbsRequesterTest {

    @Test
    public void requestFillsLbsInformation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        Field holder = CellInfoHolder.class.getDeclaredField("instance");
        holder.setAccessible(true);
        holder.set(null, null);
        CellInfoCollector.instance = null;
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(telephony).setNetworkOperator("46000");
        shadowOf(telephony).setNetworkOperatorName("China Mobile");
        shadowOf(telephony).setSubscriberId("460021234567890");
        LocationManager platform = app.getSystemService(LocationManager.class);
        shadowOf(platform).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location wgs84 = new Location(LocationManager.NETWORK_PROVIDER);
        wgs84.setLatitude(31.2304);
        wgs84.setLongitude(121.4737);
        wgs84.setTime(System.currentTimeMillis());
        shadowOf(platform).simulateLocation(wgs84);

        LBSInformation.getInstance().setLatBaidu(null); // a record of an earlier test in this JVM
        new LbsRequester().request(app);
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(4660, 0x1A2B3C);
        shadowOf(telephony).setCellLocation(cell);
        shadowOf(telephony).setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(),
                new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(-60, -88, -9, 12, 5, 0),
                new CellSignalStrengthNr()));
        shadowOf(Looper.getMainLooper()).idle();

        LBSInformation info = LBSInformation.getInstance();
        assertEquals("NETWORK_TYPE_LTE", info.getNetworktype());
        assertEquals(Integer.valueOf(-88), info.getDbm());
        assertEquals(Integer.valueOf(1), info.getSINR());
        assertEquals(Integer.valueOf(-9), info.getRSRQ());
        assertEquals("4660", info.getLac());
        assertEquals(Integer.valueOf(0x1A2B3C), info.getCellid());
        assertEquals(Integer.valueOf(0x1A2B), info.getENodeBID());
        assertEquals(Integer.valueOf(0x3C), info.getLocalCellID());
        assertEquals(460, info.getMcc());
        assertEquals(2, info.getMnc());

        // The location request waits 5 s for its other two sources, then hands on the Baidu fix.
        long end = System.currentTimeMillis() + 15000;
        while (info.getLatBaidu() == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        double lat = Double.parseDouble(info.getLatBaidu());
        double lon = Double.parseDouble(info.getLonBaidu());
        // gcj02 is shifted from WGS84 by a few hundred metres in Shanghai
        assertEquals(31.2304 - 0.0019, lat, 0.001);
        assertEquals(121.4737 + 0.0045, lon, 0.001);
        assertEquals("0.0", info.getLatGaode());
    }
}
