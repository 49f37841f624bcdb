package com.ralverix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeakUlRateCalculatorTest {

    /** Lines "time,durationMs,x,dlBytes,x,ulBytes,x"; the last line carries extra bytes. */
    private static String log(int lines, int lastUl, int lastDl) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines; i++) {
            boolean last = i == lines - 1;
            sb.append(i).append(",200,0,").append(last ? lastDl : 6400).append(",0,").append(last ? lastUl : 12800).append(",0\n");
        }
        return sb.toString();
    }

    @Test
    public void peakIsTheFastestTenLineWindow() {
        // Second window: 9 x 12800 + 25600 = 140800 bytes in 2000 ms -> 1100 kbit / 2 s = 550 kbit/s.
        PeakUlRateCalculator calc = new PeakUlRateCalculator(log(11, 25600, 12800));
        assertEquals(550.0, calc.calcPeakUlSpeed(), 0.001);
        // Column 3: 9 x 6400 + 12800 = 70400 bytes -> 550 kbit / 2 s = 275 kbit/s.
        assertEquals(275.0, calc.calcPeakUlSpeedAlt(), 0.001);
    }

    @Test
    public void tooFewSamplesGiveZero() {
        assertEquals(0.0, new PeakUlRateCalculator(log(10, 25600, 12800)).calcPeakUlSpeed(), 0.0);
    }
}
