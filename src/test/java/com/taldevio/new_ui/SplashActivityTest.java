package com.taldevio.new_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.taldevio.dialog.ActivitySelectDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import mlab.android.speedvideo.pro.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SplashActivityTest {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(new SplashActivity().requiredPermissions);
    }

    @Test
    public void countsDownAndTheTimeoutGoesOnToTheActivitySelection() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView skip = splash.findViewById(R.id.start_skip_count_down);
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertTrue(skip.getText().toString(), skip.getText().toString().matches("\\S+ [67]s"));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(7000, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivitySelectDialog.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipGoesOnAtOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.start_skip_count_down).performClick();
        assertEquals(ActivitySelectDialog.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The automatic jump does not start the next screen a second time.
        ShadowLooper.idleMainLooper(10000, TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aTouchOnThePageStopsTheCountDownButSkipStillGoesOn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView skip = splash.findViewById(R.id.start_skip_count_down);
        splash.findViewById(R.id.splash_webview).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(11000, TimeUnit.MILLISECONDS);
        assertEquals(splash.getString(R.string.skip), skip.getText().toString());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        skip.performClick();
        assertEquals(ActivitySelectDialog.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSlowRemotePageFallsBackToTheAsset() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        WebView web = splash.findViewById(R.id.splash_webview);
        ShadowWebView shadow = shadowOf(web);
        String remote = shadow.getLastLoadedUrl();
        assertEquals("http://www.splash-host.example:9090/splashinfo/index_en.html", remote);

        // The page starts loading but never finishes.
        shadow.getWebViewClient().onPageStarted(web, remote, null);
        Thread.sleep(SplashWebViewClient.TIMEOUT_MS + 500);
        ShadowLooper.idleMainLooper();
        assertEquals("file:///android_asset/index_en.html", shadow.getLastLoadedUrl());
    }
}
