package com.norvedor.metrics;

import static org.junit.Assert.assertArrayEquals;

import com.norvedor.entity.VideoInfo;

import org.junit.Test;

public class GeoLocationHelperTest {

    @Test
    public void gaodeCoordinatesAreTakenWhenNoOtherFixIsSet() {
        VideoInfo vi = new VideoInfo();
        vi.setLatGaode("31.2397");
        vi.setLonGaode("121.49");

        assertArrayEquals(new double[]{31.2397, 121.49}, GeoLocationHelper.getCoordinates(vi), 0.0);
    }
}
