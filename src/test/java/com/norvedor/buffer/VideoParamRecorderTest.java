package com.norvedor.buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvedor.entity.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoParamRecorderTest {

    @Test
    public void stallsAreCountedFromPlayerEvents() throws Exception {
        VideoInfo vi = new VideoInfo();
        vi.setWebsiteName("local");
        VideoParamRecorder recorder = new VideoParamRecorder(RuntimeEnvironment.getApplication());
        recorder.setVideoInfo(vi);
        recorder.recordOnCreate();
        assertEquals("0.0", vi.getLatGaode()); // no location answer yet (a quick live start): no fix, not null

        recorder.onPlayerInfo(701, 0);  // initial buffering
        recorder.onPlayerInfo(702, 0);  // playing
        recorder.recordBuffer(new PlayerEvent("3"), 0);    // stall
        recorder.recordBuffer(new PlayerEvent("3"), 30);   // still stalled
        Thread.sleep(120);
        recorder.recordBuffer(new PlayerEvent("1"), 100);  // playing again
        recorder.recordOnDestroy();

        assertTrue(vi.isPlayed());
        assertEquals(1, vi.getCountBufferTimes());
        assertTrue(vi.getTotalBufferTime() >= 120);
        assertEquals(vi.getTotalBufferTime(), vi.getMax_single_buffer_time());
        // one stall row after the header
        assertEquals(2, vi.getRebufferInfo().split("\n").length);
    }
}
