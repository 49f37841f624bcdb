package com.ralverix.externInterfaces.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvedor.bitrate.DnsPingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PingLauncherTest {

    @Test
    public void pingsLoopbackWithTheSystemPing() {
        DnsPingInfo info = new SyncPingRunner().runPing("127.0.0.1", 512);

        assertNotNull(info);
        assertEquals("127.0.0.1", info.webServerIps);
        assertEquals("0", info.pingLostRate);
        // the callers read the RTTs with Long.parseLong
        long min = Long.parseLong(info.pingMinRtt);
        long avg = Long.parseLong(info.pingAvgRtt);
        long max = Long.parseLong(info.pingMaxRtt);
        assertTrue(min >= 0 && min <= avg && avg <= max);
        assertEquals(64, info.pingAvgTtl);
    }

    @Test
    public void unknownHostReportsCodeOneWithoutResult() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final Object[] got = new Object[2];
        new PingLauncher().startPing((code, info) -> {
            got[0] = code;
            got[1] = info;
            done.countDown();
        }, "http://no-such-host.invalid/video.mp4", 512);

        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(1, got[0]);
        assertNull(got[1]);
    }
}
