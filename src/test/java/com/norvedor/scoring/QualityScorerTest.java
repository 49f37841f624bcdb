package com.norvedor.scoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QualityScorerTest {

    @Test
    public void scoresAndPartsFollowLoadingAndStalls() {
        QualityScorer smooth = new QualityScorer();
        // 1 s start, 60 s played, no stall, 5000 kbit/s, 1080p (level 3), h.264, profile 2
        double good = smooth.calculate(1.0, 60, 0, 5000, 3, 0, 2);
        QualityScorer stalled = new QualityScorer();
        double bad = stalled.calculate(6.0, 60, 0.2, 5000, 3, 0, 2);

        assertTrue(good > bad);
        assertTrue(bad >= 1 && good <= 5);
        // same video, so the same quality part; loading and stalling parts drop
        assertEquals(smooth.getBitrateScore(), stalled.getBitrateScore(), 0.0);
        assertTrue(smooth.getResolutionScore() > stalled.getResolutionScore());
        assertTrue(smooth.getCodecScore() > stalled.getCodecScore());
        // rounded to two places
        assertEquals(good, Math.round(good * 100) / 100.0, 0.0);
    }

    @Test
    public void lowerResolutionScoresLower() {
        double hd = new QualityScorer().calculate(1.0, 60, 0, 5000, 3, 0, 2);
        double sd = new QualityScorer().calculate(1.0, 60, 0, 700, 0, 0, 2);
        assertTrue(hd > sd);
    }
}
