package com.norvedor.bitrate;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitrateCalculatorTest {

    @Test
    public void findsTheLowestRateThatStartsWithinTheDelay() {
        VideoParams params = new VideoParams();
        params.setProtocol(0);
        params.setSource(1);
        params.setBitrate(2000);
        params.setBufferSeconds(4);
        BitrateCalculator calculator = new BitrateCalculator();

        int tolerance = 3000;
        int rate = calculator.findBitrate(params, tolerance, 30, 30);

        assertTrue(rate > 0);
        assertTrue(calculator.estimateDelay(params, rate, 30, 30) <= tolerance);
        assertTrue(calculator.estimateDelay(params, rate - 1, 30, 30) > tolerance);
    }

    @Test
    public void delayBeyondReachGivesNoEstimate() {
        VideoParams params = new VideoParams();
        params.setBitrate(8000);
        params.setBufferSeconds(4);
        // 4 s of 8 Mbit/s cannot arrive within 50 ms at 30 ms RTT
        assertTrue(new BitrateCalculator().findBitrate(params, 50, 30, 30) < 0);
    }
}
