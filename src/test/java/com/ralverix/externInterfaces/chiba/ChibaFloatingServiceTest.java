package com.ralverix.externInterfaces.chiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.taldevio.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import mlab.android.speedvideo.pro.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChibaFloatingServiceTest {

    private static boolean logged(String tag, String text, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                if (item.msg.contains(text)) {
                    return true;
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void levelButtonsRunDownloadWorkersAgainstTheServer() throws Exception {
        StubServer.start();
        ChibaFloatingService service = Robolectric.buildService(ChibaFloatingService.class).create().startCommand(0, 1).get();
        DownloadManager downloader = ReflectionHelpers.getField(service, "downloader");
        View overlay = ReflectionHelpers.getField(service, "overlayView");

        overlay.findViewById(R.id.network_setting_level1).performClick();
        assertEquals(3, downloader.workers.size());
        // a 4 MiB test file, fetched whole from the stand-in
        assertTrue(logged(DownloadManager.TAG, "downloaded 4194304 bytes from http://", 20000));

        List<DownloadWorker> running = new ArrayList<DownloadWorker>(downloader.workers);
        overlay.findViewById(R.id.network_setting_normal).performClick();
        assertEquals(0, downloader.workers.size());
        for (DownloadWorker worker : running) {
            worker.join(5000);
            assertFalse(worker.isAlive());
        }
    }

    @Test
    public void collectedTrafficFiguresReachTheUploader() throws Exception {
        AppConfig.useTotalTraffic = true;
        ShadowTrafficStats.setTotalRxBytes(1000);
        TestManager manager = TestManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        ShadowTrafficStats.setTotalRxBytes(1000 + 250000);
        // the collector's one-second sample reaches the record the uploader sends each second
        assertTrue(logged(TrafficUploader.TAG, "\"totalBytes\":250000", 5000));
        manager.stop();
        assertFalse(manager.isRunning());
    }
}
