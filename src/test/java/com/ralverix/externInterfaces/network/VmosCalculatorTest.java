package com.ralverix.externInterfaces.network;

import static org.junit.Assert.assertTrue;

import com.norvedor.entity.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live vMOS that the test page shows every 150 ms while a video plays. */
@RunWith(RobolectricTestRunner.class)
public class VmosCalculatorTest {
    @Test
    public void snapshotScoresThePlayingSession() {
        VideoInfo info = new VideoInfo();
        info.setWebsiteName("youku");
        info.setHeight(720);
        info.setWidth(1280);
        info.setBitrate(2000);
        info.setCreate_to_play_time(800);
        VmosSnapshot snapshot = new VmosCalculator(null).buildSnapshot(info);
        assertTrue(snapshot.getVmos() > 1);
    }

    @Test
    public void aStallCountsAsBufferTimeNotPlayTime() throws Exception {
        VmosCalculator calculator = new VmosCalculator(null);
        VideoInfo info = new VideoInfo();
        calculator.onPeriodEvent(3, info);
        calculator.onPeriodEvent(4, info);
        Thread.sleep(100);
        calculator.onPeriodEvent(3, info);
        calculator.onPeriodEvent(6, info);
        assertTrue(calculator.bufferTimeMs >= 100);
        assertTrue(calculator.playTimeMs < 100);
    }
}
