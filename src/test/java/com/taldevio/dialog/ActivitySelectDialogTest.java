package com.taldevio.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.MainActivity;
import com.taldevio.new_ui.SplashActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import mlab.android.speedvideo.pro.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ActivitySelectDialogTest {

    @Before
    public void start() throws Exception {
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(new ActivitySelectDialog().requiredPermissions);
    }

    @After
    public void switchOff() {
        AppConfig.activitySelectEnabled = false;
    }

    /** Starts the app, skips the splash and opens the screen the splash starts. */
    private static ActivitySelectDialog fromTheStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.start_skip_count_down).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(ActivitySelectDialog.class, next).setup().get();
    }

    /** Picks the row with the given text in the area dialog now showing. */
    private static void pick(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.result);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                assertTrue(!dialog.isShowing());
                return;
            }
        }
        throw new AssertionError(text + " is not offered");
    }

    @Test
    public void switchedOffItGoesStraightToTheMainScreen() {
        ActivitySelectDialog select = fromTheStart();
        assertEquals(MainActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertTrue(select.isFinishing());
    }

    @Test
    public void areaAndActivityArePickedAndTheMainScreenFollows() throws Exception {
        AppConfig.activitySelectEnabled = true;
        ActivitySelectDialog select = fromTheStart();

        select.findViewById(R.id.country).performClick();
        pick("China");
        select.findViewById(R.id.province).performClick();
        pick("山东省");
        assertEquals("济南市", ((TextView) select.findViewById(R.id.cityValue)).getText().toString());
        select.findViewById(R.id.city).performClick();
        pick("青岛市");

        ListView activities = select.findViewById(R.id.activityList);
        for (int i = 0; i < 100 && (activities.getAdapter() == null || activities.getChildCount() == 0); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            activities.measure(0, 0);
            activities.layout(0, 0, 480, 800);
        }
        assertNotNull(activities.getAdapter());
        String name = select.getString(R.string.OprText2);
        assertEquals(name, activities.getAdapter().getItem(0));
        // Confirming before an activity is picked stays here.
        select.findViewById(R.id.confirmBtn).performClick();
        assertEquals(null, shadowOf(select).getNextStartedActivity());

        RadioButton radio = findRadio(activities.getChildAt(0));
        radio.performClick();
        select.findViewById(R.id.confirmBtn).performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertTrue(select.isFinishing());
        assertEquals("China", VideoTestManager.getInstance().getResultDetail());
        assertEquals("山东省", VideoTestManager.getInstance().getResultTitle());
        assertEquals("青岛市", VideoTestManager.getInstance().getResultSummary());
        assertEquals("v", VideoTestManager.getInstance().getResultFile());
    }

    @Test
    public void theAreaIsFilledInFromTheLocation() throws Exception {
        AppConfig.activitySelectEnabled = true;
        ActivitySelectDialog select = fromTheStart();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5431);
        here.setLongitude(114.0579);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) select.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        TextView city = select.findViewById(R.id.cityValue);
        for (int i = 0; i < 100 && !"深圳市".equals(city.getText().toString()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("中国", ((TextView) select.findViewById(R.id.selectCountry)).getText().toString());
        assertEquals("广东省", ((TextView) select.findViewById(R.id.provinceValue)).getText().toString());
        assertEquals("深圳市", city.getText().toString());
    }

    private static RadioButton findRadio(View v) {
        if (v instanceof RadioButton) return (RadioButton) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RadioButton r = findRadio(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
