package com.taldevio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.TextView;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.dialog.ActivitySelectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import mlab.android.speedvideo.pro.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AuthCodeActivityTest {

    @Test
    public void anEnteredCodeIsStoredAndTheLicenceServerRefusesIt() throws Exception {
        StubServer.start();
        AuthCodeActivity auth = Robolectric.buildActivity(AuthCodeActivity.class).setup().get();
        ((TextView) auth.findViewById(R.id.authValue)).setText("ABC-2026");
        auth.findViewById(R.id.auth_confirm).performClick();
        assertEquals(auth.getString(R.string.auth_value_title) + " ABC-2026",
                ((TextView) auth.findViewById(R.id.code_value)).getText().toString());

        // The next start checks the stored code (the video site setting 0 reports the result).
        PreferenceManager.getDefaultSharedPreferences(auth).edit().putInt("DouYinWebsiteSelectPrefKey", 0).commit();
        ActivitySelectDialog start = Robolectric.buildActivity(ActivitySelectDialog.class).setup().get();
        String refused = start.getString(R.string.toast_code_not_valid);
        for (int i = 0; i < 100 && !refused.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertFalse(VideoTestManager.getInstance().isSkipInvalid());
    }
}
