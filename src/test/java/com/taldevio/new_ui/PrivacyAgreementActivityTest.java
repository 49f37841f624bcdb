package com.taldevio.new_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mlab.android.speedvideo.pro.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PrivacyAgreementActivityTest {

    @Test
    public void agreeingLiftsTheGateAndRefusingClosesTheApp() {
        assertTrue(PrivacyAgreementActivity.isPrivacyAgreementNeeded(RuntimeEnvironment.getApplication()));

        PrivacyAgreementActivity refused = Robolectric.buildActivity(PrivacyAgreementActivity.class).setup().get();
        assertEquals("file:///android_asset/privacy.htm",
                shadowOf((WebView) refused.findViewById(R.id.privacyWebView)).getLastLoadedUrl());
        refused.findViewById(R.id.privacyCancelBtn).performClick();
        assertTrue(refused.isFinishing());
        assertTrue(PrivacyAgreementActivity.isPrivacyAgreementNeeded(refused));

        PrivacyAgreementActivity agreed = Robolectric.buildActivity(PrivacyAgreementActivity.class).setup().get();
        agreed.findViewById(R.id.privacyAgreeBtn).performClick();
        assertTrue(agreed.isFinishing());
        assertFalse(PrivacyAgreementActivity.isPrivacyAgreementNeeded(agreed));
    }
}
