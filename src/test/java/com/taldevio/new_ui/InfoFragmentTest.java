package com.taldevio.new_ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.lorsavan.location.model.CellSignalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import mlab.android.speedvideo.pro.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InfoFragmentTest {

    @Test
    public void cellUpdateAndCityAreShownOnTheInfoTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InfoFragment fragment = new InfoFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        CellSignalInfo cell = new CellSignalInfo();
        cell.setLac("4097");
        cell.setDbm(-95);
        cell.setNetworkType("NETWORK_TYPE_CDMA");
        // on CDMA the Ec/Io row shows the cell's Ec/Io
        shadowOf(host.getSystemService(TelephonyManager.class)).setNetworkType(TelephonyManager.NETWORK_TYPE_CDMA);
        cell.setEcio(-7);
        fragment.onCellInfoChanged(cell);
        fragment.handler.obtainMessage(6, "Shenzhen").sendToTarget();
        ShadowLooper.idleMainLooper();

        assertEquals("4097", text(host, R.id.lac_view));
        assertEquals("Shenzhen", text(host, R.id.city_view));
        assertEquals("-7", text(host, R.id.ecio));
        assertEquals(Build.VERSION.RELEASE, text(host, R.id.os_view));
        assertEquals("" + Build.MODEL, text(host, R.id.model_view));
    }

    private static String text(FragmentActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }
}
