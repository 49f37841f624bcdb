package com.taldevio.new_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;

import mlab.android.speedvideo.pro.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InfoPagesTest {

    private static String assetOf(WebView webView) throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/"));
        String name = url.substring("file:///android_asset/".length());
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name);
        assertTrue(in.read() > 0);
        in.close();
        return name;
    }

    @Test
    public void aboutFailReasonsAndPrivacyShowTheirPages() throws Exception {
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals("mobile_oplayer_version_info_en.html", assetOf((WebView) about.findViewById(R.id.about_webview)));
        about.findViewById(R.id.image_back).performClick();
        assertTrue(about.isFinishing());

        // The language setting 2 (Chinese) picks the Chinese page whatever the system locale.
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("MULTILANGUAGE_NEW", 2).commit();
        ExpReason reasons = Robolectric.buildActivity(ExpReason.class).setup().get();
        assertEquals("fail_reason_info.html", assetOf((WebView) reasons.findViewById(R.id.about_webview)));

        Privacy privacy = Robolectric.buildActivity(Privacy.class).setup().get();
        assertTrue(shadowOf(privacy).getContentView() != null);
        privacy.findViewById(R.id.image_back).performClick();
        assertTrue(privacy.isFinishing());
    }
}
