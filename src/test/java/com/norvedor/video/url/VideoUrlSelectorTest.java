package com.norvedor.video.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norvedor.ui.profile.ProfileVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class VideoUrlSelectorTest {

    @Test
    public void stimulateModeTakesSizeAndDurationOfTheCodecsItag() throws Exception {
        File dir = new File(VideoUrlSelector.syncStimulateDir + "vp9/");
        dir.mkdirs();
        org.apache.commons.io.FileUtils.cleanDirectory(dir); // other tests copy the shipped list here
        try (FileWriter w = new FileWriter(new File(dir, "aBcDeFgHiJk.csv"))) {
            w.write("itag,size,duration,bitrate\n137,1000,10.0,800\n248,2000000,30.5,524\n");
        }

        ProfileVideoInfo info = new VideoUrlSelector(RuntimeEnvironment.getApplication()).pickStimulateVideoInfo(true, null);

        assertEquals("https://www.youtube.com/watch?v=aBcDeFgHiJk", info.getOriginalUrl());
        assertEquals("2000000", info.getSize());
        assertEquals(30500, info.getDuration());
    }

    @Test
    public void withoutTheUrlListNoPresetVideoIsPicked() {
        String shipped = VideoUrlSelector.file30sUrls;
        VideoUrlSelector.file30sUrls = "absent.xls";
        try {
            assertNull(new VideoUrlSelector(RuntimeEnvironment.getApplication()).pickVideoInfo("1080", "CN"));
        } finally {
            VideoUrlSelector.file30sUrls = shipped;
        }
    }
}
