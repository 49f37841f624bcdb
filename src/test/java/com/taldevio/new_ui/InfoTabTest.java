package com.taldevio.new_ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.widget.TextView;
import com.lorsavan.location.manager.CellInfoHolder;
import com.lorsavan.network.CellInfoCollector;
import mlab.android.speedvideo.pro.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InfoTabTest {
  @After public void endStartUpWork() throws InterruptedException { StartUpWork.await(); }

  /** The Info tab shows the cell, Wi-Fi, operator, IP and the city of the location fix. */
  @Test public void infoTabShowsDeviceValues() throws Exception {
    StubServer.start();
    // The cell holder is a process-wide singleton: drop one that an earlier test bound to its own telephony.
    java.lang.reflect.Field holder = CellInfoHolder.class.getDeclaredField("instance");
    holder.setAccessible(true);
    holder.set(null, null);
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    tm.setNetworkOperator("46000");
    tm.setNetworkOperatorName("China Mobile");
    tm.setNetworkCountryIso("cn");
    tm.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
    tm.setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
    GsmCellLocation cell = new GsmCellLocation();
    cell.setLacAndCid(4097, 0x1234501);
    tm.setCellLocation(cell);
    WifiInfo wifi = ShadowWifiInfo.newInstance();
    shadowOf(wifi).setSSID("\"LabNet\"");
    shadowOf(wifi).setRssi(-55);
    shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
            true, NetworkInfo.State.CONNECTED));
    LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    Location fix = new Location(LocationManager.NETWORK_PROVIDER);
    fix.setLatitude(31.2397);
    fix.setLongitude(121.4900);
    fix.setTime(System.currentTimeMillis());
    shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

    MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
    a.findViewById(R.id.radio_profile2).performClick();
    for (int i = 0; i < 200 && text(a, R.id.city_view).equals("-"); i++) {
      Thread.sleep(25);
      ShadowLooper.idleMainLooper();
    }
    assertEquals("上海市", text(a, R.id.city_view));
    assertEquals("4097", text(a, R.id.lac_view));
    assertEquals("China Mobile", text(a, R.id.subscribername_view));
    assertEquals("46000", text(a, R.id.plmn_view));
    assertEquals("WIFI", text(a, R.id.networktype_view));
    assertEquals("LabNet", text(a, R.id.wifi_ssid));
    assertEquals("-55dBm", text(a, R.id.wifi_stren));
    assertEquals(CellInfoCollector.getInstance().getLocalIpAddress(), text(a, R.id.ueipaddr_view));
  }

  static String text(MainActivity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }
}
