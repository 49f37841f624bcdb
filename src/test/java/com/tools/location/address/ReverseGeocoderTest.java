package com.tools.location.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.tools.location.address.tracking.LocationTracker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * A platform fix reaches the Baidu listeners through LocationTracker, and reverse geocoding of it
 * (server stand-in) gives the city and street.
 */
@RunWith(RobolectricTestRunner.class)
public class ReverseGeocoderTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void fixReachesListenersAndGivesCityAndStreet() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager platform = app.getSystemService(LocationManager.class);
        shadowOf(platform).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        List<BDLocation> fixes = new ArrayList<>();
        LocationTracker.getInstance().addListener(fixes::add);
        LocationClient client = new LocationClient(app);
        client.registerLocationListener(LocationTracker.getInstance());
        LocationTracker.getInstance().setClient(client);
        LocationTracker.getInstance().start();

        Location wgs84 = new Location(LocationManager.GPS_PROVIDER);
        wgs84.setLatitude(39.9075);
        wgs84.setLongitude(116.3913);
        wgs84.setTime(System.currentTimeMillis());
        shadowOf(platform).simulateLocation(wgs84);
        shadowOf(Looper.getMainLooper()).idle();

        BDLocation fix = fixes.get(0);
        assertEquals(61, fix.getLocType());
        // bd09ll lies a few hundred metres north-east of WGS84 in Beijing
        assertTrue(fix.getLatitude() - 39.9075 > 0.002 && fix.getLatitude() - 39.9075 < 0.01);
        assertTrue(fix.getLongitude() - 116.3913 > 0.005 && fix.getLongitude() - 116.3913 < 0.02);

        AddressInfo address = ReverseGeocoder.queryAddress("" + fix.getLatitude(), "" + fix.getLongitude(), "CN");
        assertEquals("北京市", address.city);
        assertEquals("中国", address.country);
        assertTrue(address.street, address.street.startsWith("东城区东长安街"));
        assertTrue(address.street.endsWith("号"));
    }
}
