package com.taldevio.new_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.Services;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileManagerTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void reset() {
        Services.latestVersionCode = -1;
        Services.minVersionCode = -1;
    }

    private Message check() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        final List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        ProfileManager.getInstance().checkNewVersionAsync(context, handler, true);
        for (int i = 0; i < 200 && got.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, got.size());
        return got.get(0);
    }

    @Test
    public void newerVersionReachesTheHandler() throws Exception {
        Services.latestVersionCode = 999;
        Services.latestVersionName = "9.9";
        Message msg = check();
        assertEquals(0xff, msg.what);
        assertEquals(1, msg.arg1);
        assertEquals(999, msg.arg2);
        assertEquals("9.9", msg.obj);
        assertNotNull(msg.getData().getString("updateLogEn"));
    }

    @Test
    public void versionBelowTheMinimumMustUpgrade() throws Exception {
        Services.latestVersionCode = 999;
        Services.minVersionCode = 500;
        assertEquals(2, check().arg1);
    }

    @Test
    public void currentVersionFindsNoUpdate() throws Exception {
        assertEquals(0, check().arg1);
    }
}
