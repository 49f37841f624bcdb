package com.norvedor.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvedor.entity.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoQoeMetricsTest {

    private static VideoInfo record(long bufferMs) {
        VideoInfo vi = new VideoInfo();
        vi.setWebsiteName("youtube");
        vi.setHeight(1080);
        vi.setWidth(1920);
        vi.setVideoEncoding("H.264");
        vi.setBitrate(5000);
        vi.setCreate_to_play_time(1500);
        vi.setPingNumBytesVideoServerAvgRTT("40");
        vi.setTotal_play_time(60000);
        vi.setTotalBufferTime(bufferMs);
        return vi;
    }

    @Test
    public void startupIncludesEightRttsAndStallsLowerTheScore() {
        VideoQoeMetrics smooth = new VideoQoeMetrics(record(0));
        VideoQoeMetrics stalled = new VideoQoeMetrics(record(1500));

        // 1500 ms plus 8 x 40 ms RTT
        assertEquals(1820, smooth.getCreateToPlayTime());
        assertEquals(0.025, stalled.getBufferRatio(), 1e-9);
        assertTrue(smooth.getMos() > stalled.getMos());
        assertTrue(stalled.getMos() >= 1 && smooth.getMos() <= 5);
        // the stalling part drops, the quality part stays
        assertTrue(smooth.getCodecScore() > stalled.getCodecScore());
        assertEquals(smooth.getBitrateScore(), stalled.getBitrateScore(), 0.0);
    }

    @Test
    public void anUnusableRttAddsNothingToTheStartup() {
        VideoInfo vi = record(0);
        vi.setPingNumBytesVideoServerAvgRTT("");
        vi.setPingAvgRTT("700000");
        VideoQoeMetrics metrics = new VideoQoeMetrics(vi);

        assertEquals(0, metrics.getPingRtt());
        assertEquals(1500, metrics.getCreateToPlayTime());
    }

    @Test
    public void aStartupOverTenMinutesIsNotScored() {
        VideoInfo vi = record(0);
        vi.setCreate_to_play_time(11 * 60 * 1000);

        assertEquals(-1, new VideoQoeMetrics(vi).getMos(), 0.0);
    }
}
