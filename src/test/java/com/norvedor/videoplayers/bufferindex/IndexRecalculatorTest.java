package com.norvedor.videoplayers.bufferindex;

import static org.junit.Assert.assertEquals;

import com.norvedor.buffer.initial.BufferPoint;
import com.norvedor.buffer.initial.InitialBufferCalculator;
import com.norvedor.entity.VideoInfo;
import com.ralverix.externInterfaces.network.PlaybackSimulator;
import com.ralverix.uistatesImpl.VideoTestPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IndexRecalculatorTest {

    /** Traffic log as the player writes it: 64000 bytes every 100 ms from t = 1000 ms. */
    private static String trafficLog() {
        StringBuilder log = new StringBuilder("cycleSpeed,cycleDelay,startPoint,cycleTraffic\n");
        for (int i = 0; i < 20; i++) {
            log.append("5120,100,").append(1000 + 100 * i).append(",64000\n");
        }
        return log.toString();
    }

    @Test
    public void initialBufferFiguresComeFromTheTrafficLog() {
        VideoInfo vi = new VideoInfo();
        vi.setWebsiteName("youtube");
        vi.setVideoSize(1024000);   // 1000 kbit/s over 8 s
        vi.setDuration(8000);
        vi.setStartCreateTime(1000);
        vi.setInitialBufferSizeUserDefined(3);
        vi.setHDVerifyDebugInfo(trafficLog());
        vi.setHDVerifyResult(trafficLog());

        IndexRecalculator.recalcInitialBufferIndexes(vi);

        assertEquals(1000.0, vi.getBitrate(), 0.001);
        // 4 s of 1000 kbit/s = 500 KB, reached 800 ms after the start
        assertEquals(800, vi.getCreate_to_play_time());
        assertEquals(512000, vi.getFirstBufRxBytesFromCreate());
        assertEquals(1800, vi.getBufferEndTime());
        // 2 s = 250 KB after 400 ms; 3 s (user defined) = 375 KB after 600 ms
        assertEquals(400, vi.getCreate_to_play_time2Seconds());
        assertEquals(600, vi.getCreate_to_play_timeUserDefined());
        // bits per ms over the last 100 ms before the 4 s point
        assertEquals(5120.0, vi.getInitEndDLSpeed(), 0.001);
    }

    @Test
    public void theInitialBufferEndsAtTheFirstSampleThatHoldsIt() {
        List<BufferPoint> samples = new ArrayList<>();
        for (long rxBytes : new long[] {0, 600000, 900000}) {
            BufferPoint point = new BufferPoint();
            point.rxBytes = rxBytes;
            samples.add(point);
        }
        // 500 KB are in by the second sample
        assertEquals(1, InitialBufferCalculator.findEndIndex(500, samples));
        assertEquals(1, VideoTestPresenter.findBufferIndex(500, samples));
    }

    @Test
    public void simulatedTotalSpeedIsKbitOverSeconds() {
        VideoInfo vi = new VideoInfo();
        vi.setBitrate(1000);
        vi.setHDVerifyDebugInfo(trafficLog());

        new PlaybackSimulator().fillVideoInfo(vi);

        // 10000 kbit over the 0.9 s start and the 10 s played
        assertEquals(917, vi.getSimuDLSpeedForTotalProcessFromCreateUserPercept());
    }
}
