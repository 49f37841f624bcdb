package com.norvedor.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
public class TrafficRecordersTest {

    @Before
    public void countAllTraffic() {
        AppConfig.useTotalTraffic = true;
        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setTotalTxBytes(500);
    }

    @After
    public void restore() {
        AppConfig.useTotalTraffic = false;
    }

    @Test
    public void speedRecorderLogsOneRowPerInterval() throws Exception {
        TrafficSpeedRecorder recorder = new TrafficSpeedRecorder();
        recorder.start(0);
        recorder.stop();
        recorder.recordSample();
        Thread.sleep(100);
        ShadowTrafficStats.setTotalRxBytes(1000 + 12800);
        ShadowTrafficStats.setTotalTxBytes(500 + 1280);
        recorder.recordSample();

        String[] rows = recorder.getLog().split("\n");
        String[] last = rows[rows.length - 1].split(",");
        long delay = Long.parseLong(last[1]);
        assertEquals("12800", last[3]);
        assertEquals("1280", last[5]);
        // kbit/s over the row's own interval
        assertEquals((int) (12800 * 8 * 1000 / delay / 1024), Integer.parseInt(last[0]));
    }

    @Test
    public void counterAndStallRecorderTakeTheBytesBetweenTheirCalls() {
        TrafficCounter counter = new TrafficCounter();
        counter.start(0);
        RebufferRecorder stalls = new RebufferRecorder(0);
        stalls.startRebuffer(5000);
        ShadowTrafficStats.setTotalRxBytes(1000 + 40000);
        stalls.stopRebuffer(6500);
        counter.stop(0);

        assertEquals(40000, counter.getDeltas()[0]);
        assertTrue(stalls.getLog().endsWith("5000,6500,1500,40000\n"));
    }

    @Test
    public void samplerKeepsCurrentAndPeakSpeed() throws Exception {
        SpeedSampler sampler = new SpeedSampler();
        sampler.start(0);
        try {
            assertEquals(0, sampler.sampleSpeed()[0]);
            Thread.sleep(100);
            ShadowTrafficStats.setTotalRxBytes(1000 + 128000);
            int[] speeds = sampler.sampleSpeed();
            assertTrue(speeds[0] > 0);
            assertEquals(speeds[0], speeds[1]);
            // fewer than five samples: the top-5 average falls back to the peak
            assertEquals(speeds[1], sampler.getAverageTopSpeed());
            // the average over the run, past 268 MB received
            ShadowTrafficStats.setTotalRxBytes(1000 + 300000000);
            assertTrue(sampler.getSpeeds()[0] > 0);
        } finally {
            sampler.stop();
        }
    }

    @Test
    public void cyclesWithoutTrafficAreHandedOnAsSlowTime() throws Exception {
        // the probe tool's and KQIMeter's settings live in this singleton: start from the defaults
        VideoTestManager.getInstance().setLoadThreshold("100");
        VideoTestManager.getInstance().setThresholdInterval("100");
        TrafficCycleRecorder recorder = new TrafficCycleRecorder();
        long begin = System.currentTimeMillis();
        recorder.start("local");
        Thread.sleep(450);
        recorder.stop();
        long wall = System.currentTimeMillis() - begin;

        long slow = VideoTestManager.getInstance().getElapsed();
        assertTrue(slow >= 200 && slow <= wall);
    }
}
