package com.norvedor.videoplayers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

import com.norvedor.entity.VideoInfo;
import com.norvedor.qoe.cadence.PlayCadenceController;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.ralverix.externInterfaces.PlayerInterface;
import com.ralverix.externInterfaces.VideoInfoCallback;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.sun.net.httpserver.HttpExchange;
import com.taldevio.AppConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrafficStats;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import mlab.android.speedvideo.pro.R;
import stubserver.StubServer;

/**
 * Plays streams of the stand-in server through PlayerFactory and the Vitamio stand-in, which really
 * downloads them; the device's traffic counter follows the bytes the server sent.
 */
@RunWith(RobolectricTestRunner.class)
public class VitamioVideoPlayerTest {
    static final AtomicLong SENT = new AtomicLong();
    static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());

    /** /playertest/...?size=&dur=[&pauseAt=&pauseMs=]: size bytes of a dur-second stream, pausing once; no size: 404. */
    static void stream(HttpExchange ex) throws IOException, InterruptedException {
        REQUESTS.add(ex.getRequestURI().getPath());
        Map<String, String> q = StubServer.query(ex);
        if (!q.containsKey("size")) {
            StubServer.send(ex, 404, "text/plain", "gone");
            return;
        }
        long size = Long.parseLong(q.get("size"));
        long pauseAt = q.containsKey("pauseAt") ? Long.parseLong(q.get("pauseAt")) : -1;
        ex.getResponseHeaders().set("X-Content-Duration", q.get("dur"));
        ex.sendResponseHeaders(200, size);
        byte[] buf = new byte[8192];
        try (OutputStream os = ex.getResponseBody()) {
            for (long sent = 0; sent < size; ) {
                if (pauseAt >= 0 && sent >= pauseAt) {
                    os.flush();
                    Thread.sleep(Long.parseLong(q.get("pauseMs")));
                    pauseAt = -1;
                }
                int n = (int) Math.min(buf.length, size - sent);
                os.write(buf, 0, n);
                sent += n;
                SENT.addAndGet(n);
            }
        }
    }

    static String url(String name, String query) {
        return "http://127.0.0.1:" + StubServer.get().ports().get(0) + "/playertest/" + name + "?" + query;
    }

    final List<Integer> states = Collections.synchronizedList(new ArrayList<Integer>());
    final List<Integer> results = Collections.synchronizedList(new ArrayList<Integer>());
    volatile VideoInfo finished;
    Activity activity;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start().on("/playertest/", ex -> {
            try {
                stream(ex);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        });
    }

    @Before
    public void setUp() {
        AppConfig.useTotalTraffic = true;
        REQUESTS.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Douyin list mode is website 4 (the default); 0 turns it off. */
    void douyinMode(int website, String times) {
        PreferenceManager.getDefaultSharedPreferences(activity.getApplication()).edit()
                .putInt("DouYinWebsiteSelectPrefKey", website)
                .putString(activity.getString(R.string.video_test_times_pref_key), times).commit();
    }

    static ProfileVideoInfo item(String site, String url, String size) {
        ProfileVideoInfo item = new ProfileVideoInfo();
        item.setWebsiteName(site);
        item.setOriginalUrl(url);
        item.setRealUrl(url);
        item.setSize(size);
        item.setFormat("mp4");
        item.setTimestamp(System.currentTimeMillis());
        return item;
    }

    PlayerInterface player(String site) {
        PlayerInterface player = new PlayerFactory().create(site, "sq", activity);
        player.setStatusListener((state, info) -> states.add(state));
        player.setCallback(new VideoInfoCallback() {
            @Override
            public void onVideoInfo(VideoInfo videoInfo) {
                finished = videoInfo;
            }

            @Override
            public void onResult(int status) {
                results.add(status);
            }
        });
        return player;
    }

    void awaitEnd(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (finished == null && System.currentTimeMillis() < end) {
            ShadowTrafficStats.setTotalRxBytes((int) SENT.get());
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the player never handed over its VideoInfo", finished);
    }

    @Test
    public void streamWithOneStallEndsWithBufferStallAndBitrateFigures() throws Exception {
        douyinMode(0, "5");
        // 1 MiB/s; the server stops for 3 s at 1.25 MiB, past the largest initial buffer (1 MiB)
        long size = 3 << 20;
        String u = url("clip.mp4", "size=" + size + "&dur=3&pauseAt=" + (1280 << 10) + "&pauseMs=3000");
        PlayerInterface player = player("local");
        assertTrue(player instanceof VitamioVideoPlayer);
        player.attachView(new FrameLayout(activity), item("local", u, "" + size));
        awaitEnd(20000);

        VideoInfo info = finished;
        assertTrue(player.isEnded());
        assertEquals(Collections.singletonList(1), results);
        assertTrue("states " + states, states.containsAll(Arrays.asList(1, 2, 3, 4, 5, 6)));
        assertTrue(info.isPlayed());
        assertTrue(info.getStartPlayTime() > info.getStartCreateTime());
        assertTrue(info.getOLDcreate_to_play_time() > 0);
        assertEquals(1, info.getCountBufferTimes());
        // the stall lasts while the server pauses
        assertTrue("stall " + info.getTotalBufferTime(), info.getTotalBufferTime() >= 800 && info.getTotalBufferTime() < 4000);
        // 3 MiB over the stream's 3 s: 8192 kbit/s
        assertEquals(3000, info.getDuration());
        assertEquals(8192.0, info.getBitrate(), 0.5);
        assertTrue("bytes " + info.getTotal_dl_bytes(), info.getTotal_dl_bytes() >= size);
    }

    @Test
    public void deadUrlEndsThroughThePlayTimeout() throws Exception {
        douyinMode(0, "5");
        PlayCadenceController cadence = new PlayCadenceController();
        PlayerInterface player = player("local");
        cadence.recordEvent(player);
        cadence.start();
        player.setStatusListener((state, info) -> cadence.setState(state));
        player.attachView(new FrameLayout(activity), item("local", url("missing.mp4", "dur=1"), "1000"));
        awaitEnd(25000);

        assertTrue(player.isEnded());
        assertFalse(finished.isPlayed());
        assertEquals("PLAYER_PREP_FAIL", finished.getVideoBufferInitialFailureReasons());
    }

    @Test
    public void douyinListPlaysTheNextEntryOnCompletionUpToTheSetCount() throws Exception {
        douyinMode(4, "3");
        ArrayList<ProfileVideoInfo> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            list.add(item("DouYin", url("douyin" + i + ".mp4", "size=" + (96 << 10) + "&dur=0.3"), "" + (96 << 10)));
        }
        VideoTestManager.getInstance().setVideoItems(list);
        player("DouYin").attachView(new FrameLayout(activity), list.get(0));
        awaitEnd(30000);

        assertEquals(Arrays.asList(1, 2, 3), results);
        assertEquals(Arrays.asList("/playertest/douyin0.mp4", "/playertest/douyin1.mp4", "/playertest/douyin2.mp4"), REQUESTS);
        assertEquals(3, finished.getUlSpeedForTotalProcessFromCreate());
    }
}
