package com.norvedor.video.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norvedor.ui.profile.ProfileVideoInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class UrlListParserTest {

    @Test
    public void readsUrlSizeAndDurationPerLine() {
        ArrayList<ProfileVideoInfo> items = UrlListParser.parseVideoLines(new ArrayList<>(Arrays.asList(
                "http://127.0.0.1/a.mp4 12.5MB 30s",
                "http://127.0.0.1/b.mp4 big 1.5s")));

        assertEquals(2, items.size());
        assertEquals("http://127.0.0.1/a.mp4", items.get(0).getOriginalUrl());
        assertEquals("13107200", items.get(0).getSize());
        assertEquals(30000, items.get(0).getDuration());
        // an unreadable size leaves the entry without one
        assertNull(items.get(1).getSize());
        assertEquals(1500, items.get(1).getDuration());
    }
}
