package com.norvedor.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.ralverix.uistatesImpl.TestDispatcher;
import com.taldevio.new_ui.TestSettingPrefsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * Each website name goes through TestDispatcher.dispatch and ParserFactory as the test flow calls
 * them, against the video-site stand-in (stubserver.VideoSites) reached by host name.
 */
@RunWith(RobolectricTestRunner.class)
public class ParserFactoryTest {
    /** The stand-in's duration of a video id, see VideoSites. */
    private static int seconds(String id) {
        return 60 + Math.floorMod(id.hashCode(), 240);
    }

    /** The stand-in's bytes of a video id at one quality (kbit/s * 128 * s). */
    private static long bytes(String id, int kbps) {
        return kbps * 128L * seconds(id);
    }

    static class Results implements ParseCallback {
        final LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();

        @Override
        public void onParseUrlResult(int state, ProfileVideoInfo item, Serializable payload) {
            queue.add(new Object[]{state, item, payload});
        }

        Object[] next() throws InterruptedException {
            Object[] r = queue.poll(20, TimeUnit.SECONDS);
            assertNotNull("no parse result", r);
            return r;
        }
    }

    private ProfileVideoInfo item;
    private Results results;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() {
        // Not the Douyin layout, so the HLS parsers download the playlist they found.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("DouYinWebsiteSelectPrefKey", 1).commit();
        results = new Results();
    }

    @After
    public void tearDown() {
        TestSettingPrefsActivity.setFlag(false);
    }

    private Object[] parse(String site, String url, String quality) throws InterruptedException {
        item = new ProfileVideoInfo();
        item.setWebsiteName(site);
        item.setOriginalUrl(url);
        item.setQuality(quality);
        new TestDispatcher().dispatch(item, results);
        return results.next();
    }

    private void assertParsed(Object[] r, String realUrl, String size, int durationMs, String format) {
        assertEquals(4, r[0]);
        assertSame(item, r[1]);
        assertEquals(realUrl, item.getRealUrl());
        assertEquals(size, item.getSize());
        assertEquals(durationMs, item.getDuration());
        assertEquals(format, item.getFormat());
    }

    @Test
    public void youtubeStreamMapGivesTheItagOfTheQualityAndItsLength() throws Exception {
        Object[] r = parse("youtube", "https://www.youtube.com/watch?v=bqNL3UVcckU", "uq");
        int d = seconds("bqNL3UVcckU");
        assertParsed(r, "http://r1---sn-stub.googlevideo.com/videoplayback?id=bqNL3UVcckU&itag=22&clen=" + bytes("bqNL3UVcckU", 2500)
                + "&dur=" + d + ".000&mime=video%2Fmp4&signature=" + md5("bqNL3UVcckU22"), "" + bytes("bqNL3UVcckU", 2500), 0, "mp4");
    }

    @Test
    public void youtubeDashManifestGivesTheVideoHostFromAWatchPage() throws Exception {
        TestSettingPrefsActivity.setFlag(true);
        Object[] r = parse("youtube", "http://m.youtube.com/watch?v=vpyeQeTDGFA", "uq");
        assertParsed(r, "https://r1---sn-stub.googlevideo.com", "0", 0, null);
        assertEquals("https://www.youtube.com/watch?v=vpyeQeTDGFA", item.getOriginalUrl());
    }

    @Test
    public void youtubeDashQualityIsPassedThroughUnchanged() throws Exception {
        Object[] r = parse("youtube", "https://www.youtube.com/watch?v=vpyeQeTDGFA", "dash-1080");
        assertEquals(4, r[0]);
        assertNull(item.getRealUrl());
    }

    @Test
    public void youkuPicksTheM3u8StreamAndKeepsThePlaylist() throws Exception {
        Object[] r = parse("youku", "http://v.youku.com/v_show/id_XMTU3OTQzMjQ0NA==.html", "hq");
        String id = "XMTU3OTQzMjQ0NA";
        assertParsed(r, "http://stream.video.example/hls/youku/" + id + "/hd.m3u8", "" + bytes(id, 1500), seconds(id) * 1000, "flv/ts");
        assertTrue(((String) r[2]).contains("http://stream.video.example/seg/youku/" + id + "/hd/0.ts?size="));
        assertTrue(((String) r[2]).endsWith("#EXT-X-ENDLIST\n"));
    }

    @Test
    public void youkuHpdTakesTheFirstSegmentOfTheMp4Stream() throws Exception {
        Object[] r = parse("youku_hpd", "http://v.youku.com/v_show/id_XMTM5NTIyNDczNg==.html", "uq");
        String id = "XMTM5NTIyNDczNg";
        long half = bytes(id, 3000) / 2;
        assertParsed(r, "http://stream.video.example/file/youku/" + id + "/superhd/1.mp4?size=" + half, "" + half,
                seconds(id) * 1000 / 2, "mp4");
    }

    @Test
    public void pptvTakesTheFlvStream() throws Exception {
        Object[] r = parse("PPTV", "http://v.pptv.com/show/Ab3xKiaWq1bYn4dc.html", "sq");
        String id = "Ab3xKiaWq1bYn4dc";
        long half = bytes(id, 800) / 2;
        assertParsed(r, "http://stream.video.example/file/pptv/" + id + "/sd/1.flv?size=" + half, "" + half,
                seconds(id) * 1000 / 2, "flv");
    }

    @Test
    public void iqiyiHpdAndHlsTakeTheStreamOfTheirQuality() throws Exception {
        String id = "v_19rrok4nt0";
        // iQiyi's page names the 720p stream so; the HPD parser asks for it by that name.
        Object[] r = parse("iqiyi", "http://www.iqiyi.com/v_19rrok4nt0.html", "uq");
        long half = bytes(id, 3000) / 2;
        assertParsed(r, "http://stream.video.example/file/iqiyi/" + id + "/superhd/1.flv?size=" + half, "" + half,
                seconds(id) * 1000 / 2, "flv");

        // The HLS variant takes the first other stream, a dispatch link, and downloads it.
        results = new Results();
        r = parse("iqiyi_hls", "http://www.iqiyi.com/v_19rrok4nt0.html", "uq");
        assertParsed(r, "http://stream.video.example/dispatch/iqiyi/" + id + "/superhd/1.mp4?size=" + half, "" + half,
                seconds(id) * 1000 / 2, "flv");
        assertTrue(((String) r[2]).contains("\"l\":\"http://stream.video.example/file/iqiyi/" + id + "/superhd/1.mp4"));
    }

    @Test
    public void miguSignsThePlaylistUrlAndChecksItsSegments() throws Exception {
        String path = "vod/3009483878_56.mp4";
        Object[] r = parse("migu", path, "hq");
        assertEquals(4, r[0]);
        String url = item.getRealUrl();
        assertTrue(url, url.startsWith("http://vod.gslb.cmvideo.cn/" + path + ".m3u8?msisdn="));
        int sign = url.indexOf("&encrypt=");
        assertEquals(md5(url.substring("http://vod.gslb.cmvideo.cn/".length(), sign) + "YOUR_URL_SALT"), url.substring(sign + 9));
        assertEquals("184412160", item.getSize());
        assertEquals(720000, item.getDuration());
        assertTrue(((String) r[2]).contains("3009483878_56_0.ts?size="));

        // migu_hpd builds the same signed address to the file itself without fetching anything.
        results = new Results();
        r = parse("migu_hpd", path, "hq");
        assertEquals(4, r[0]);
        assertTrue(item.getRealUrl().startsWith("http://vod.gslb.cmvideo.cn/" + path + "?msisdn="));
        assertEquals("mp4", item.getFormat());
    }

    @Test
    public void sohuAsksTheApiForTheM3u8AndSumsTheMp4Segments() throws Exception {
        Object[] r = parse("sohu", "http://tv.sohu.com/20170410/n488245817.shtml", "uq");
        String id = "n488245817";
        assertParsed(r, "http://stream.video.example/hls/sohu/" + id + "/superhd.m3u8?type=hd2&vid=" + id,
                "" + bytes(id, 3000), seconds(id) * 1000, "mp4");
        assertTrue(((String) r[2]).contains("#EXT-X-ENDLIST"));
    }

    @Test
    public void sixRoomsPicksOneOfTheLiveShows() throws Exception {
        Object[] r = parse("6Rooms", "http://v.6.cn/", "uq");
        assertEquals(4, r[0]);
        String show = item.getOriginalUrl().substring("http://v.6.cn/".length());
        int n = Integer.parseInt(show) - 80016;
        assertTrue(show, n >= 0 && n < 10);
        assertParsed(r, "http://stream.video.example/file/6rooms/" + show + "/sd/live.flv?size=1310720", "1310720", 5000, "flv");
    }

    @Test
    public void inkeReadsTheLiveRoomPageAndFailsOnABadOne() throws Exception {
        String room = "http://www.inke.cn/live.html?uid=5273183&id=1488874967428541";
        Object[] r = parse("inke", room, "uq");
        assertParsed(r, "http://stream.video.example/hls/inke/1488874967428541/hd.m3u8", "1310720", 5000, "m3u8");
        assertEquals(room, item.getOriginalUrl());

        // Another site's page: one of the rooms of the hot-live list
        results = new Results();
        assertEquals(4, parse("inke", "http://v.youku.com/v_show/id_XMTM5NTIyNDczNg.html", "uq")[0]);
        assertTrue(item.getOriginalUrl(), item.getOriginalUrl().startsWith("http://www.inke.cn/live.html?uid=527"));

        results = new Results();
        assertEquals(6, parse("inke", "http://www.inke.cn/live.html?uid=5273183&id=", "uq")[0]);
        assertNull(item.getRealUrl());
    }

    @Test
    public void douYinFollowsThePlayRedirectAndReadsTheLength() throws Exception {
        String vid = "v0200f080000bfqi500ckqbohjssn420";
        Object[] r = parse("DouYin", "https://aweme.snssdk.com/aweme/v1/play/?video_id=" + vid + "&line=0", "uq");
        long size = 1500000L + Math.floorMod(vid.hashCode(), 1000000);
        assertParsed(r, "https://stream.video.example/file/douyin/" + vid + "/hd/1.mp4?size=" + size, "" + size, 10000, "mp4");
    }

    @Test
    public void aliCloudFollowsTheRedirectOrThePagesMp4AndRejectsNoStream() throws Exception {
        Object[] r = parse("alicloud", "http://video.aliyun.example/play/q7Xk2mTr.mp4", "hq");
        long size = 1500000L + Math.floorMod("q7Xk2mTr".hashCode(), 1000000);
        assertParsed(r, "http://stream.video.example/file/alicloud/q7Xk2mTr/hd/1.mp4?size=" + size, "" + size, 10000, "mp4");

        // A Youku page, as the list read for Ali holds
        results = new Results();
        r = parse("alicloud", "http://v.youku.com/v_show/id_XMTU3OTQzMjQ0NA==.html", "hq");
        String id = "XMTU3OTQzMjQ0NA";
        long half = bytes(id, 1500) / 2;
        assertParsed(r, "http://stream.video.example/file/youku/" + id + "/hd/1.mp4?size=" + half, "" + half, seconds(id) * 1000 / 2, "mp4");

        // A page without a video answers 404
        results = new Results();
        r = parse("alicloud", "http://v.youku.com/v_show/", "hq");
        assertEquals(5, r[0]);
        assertNull(item.getRealUrl());
    }

    @Test
    public void localProbesTheLengthAndRawTakesTheUrlAsIs() throws Exception {
        String url = "http://stream.video.example/file/local/clip/hd/1.mp4?size=2000000";
        Object[] r = parse("local", url, "uq");
        assertParsed(r, url, "2000000", 0, "unknown");

        results = new Results();
        r = parse("raw", "http://stream.video.example/hls/raw/clip/hd.m3u8", "uq");
        assertParsed(r, "http://stream.video.example/hls/raw/clip/hd.m3u8", "10240", 0, "m3u8");
    }

    @Test
    public void failedFetchGivesSix() throws Exception {
        // nothing listens on port 1
        assertEquals(6, parse("local", "http://127.0.0.1:1/clip.mp4", "uq")[0]);
        // a watch URL without a video id: get_video_info answers status=fail
        results = new Results();
        assertEquals(6, parse("youtube", "https://www.youtube.com/watch?v=", "hq")[0]);
    }

    @Test
    public void unusableStreamGivesFive() throws Exception {
        // the Migu host has no video at this path, so the playlist holds no "ts?" segment
        assertEquals(5, parse("migu", "vod/", "hq")[0]);
        // PPTV takes an unknown quality as "1080", a format that no bitrate floor accepts
        results = new Results();
        assertEquals(5, parse("PPTV", "http://v.pptv.com/show/Ab3xKiaWq1bYn4dc.html", "4k")[0]);
    }

    @Test
    public void badInputGivesTwoAtOnceAndUnknownSitesHaveNoParser() throws Exception {
        item = new ProfileVideoInfo();
        item.setOriginalUrl("http://v.youku.com/v_show/id_XMTU3OTQzMjQ0NA==.html");
        item.setQuality("4k");
        for (String site : new String[]{"youku", "iqiyi", "iqiyi_hls", "sohu", "migu"}) {
            item.setWebsiteName(site);
            new TestDispatcher().dispatch(item, results);
            assertEquals(site, 2, results.queue.poll()[0]);
        }
        assertNull(new ParserFactory().createParser("tencent"));
    }

    @Test
    public void timeoutTimerReportsTwentyTwoEvenAfterSuccess() throws Exception {
        Object[] r = parse("youku", "http://v.youku.com/v_show/id_XMTI5Njc3MDE4OA.html", "sq");
        assertEquals(4, r[0]);
        Thread timer = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof ParseTimeoutTimer && ((ParseTimeoutTimer) t).callback == results) {
                timer = t;
            }
        }
        assertNotNull(timer);
        timer.interrupt(); // cuts the 30 s wait short; the report still follows
        Object[] late = results.next();
        assertEquals(22, late[0]);
        assertSame(item, late[1]);
    }

    private static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }
}
