package com.ralverix.externInterfaces.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norvedor.ui.profile.ProfileVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoTestManagerTest {

    @Test
    public void queueIsServedInOrderWhileTheCountersFollow() {
        VideoTestManager manager = VideoTestManager.getInstance();
        ProfileVideoInfo first = new ProfileVideoInfo();
        first.setOriginalUrl("http://127.0.0.1/1.mp4");
        ProfileVideoInfo second = new ProfileVideoInfo();
        second.setOriginalUrl("http://127.0.0.1/2.mp4");
        manager.setVideoItems(new ArrayList<ProfileVideoInfo>());
        manager.addVideo(first);
        manager.addVideo(second);
        manager.setTotalTests(2);
        manager.setRemainingTests(2);

        assertSame(first, manager.popNextVideo());
        manager.decrementRemaining();
        assertEquals(1, manager.getCompletedTests());
        assertTrue(manager.hasRemainingTests());

        assertSame(second, manager.popNextVideo());
        manager.decrementRemaining();
        assertEquals(2, manager.getCompletedTests());
        assertFalse(manager.hasRemainingTests());
        assertNull(manager.popNextVideo());
    }
}
