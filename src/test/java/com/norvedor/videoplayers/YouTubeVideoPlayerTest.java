package com.norvedor.videoplayers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.norvedor.entity.VideoInfo;
import com.norvedor.playback.StateChange;
import com.norvedor.ui.dashtest.JSInterfaceObject;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.ralverix.externInterfaces.PlayerInterface;
import com.ralverix.externInterfaces.VideoInfoCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import mlab.android.speedvideo.pro.R;
import stubserver.StubServer;

/**
 * The YouTube WebView player: no page runs under Robolectric, so the test makes the requests and
 * the injectedObject calls that test.html and the YouTube player would make.
 */
@RunWith(RobolectricTestRunner.class)
public class YouTubeVideoPlayerTest {
    final List<Integer> states = new ArrayList<>();
    VideoInfo finished;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void pageCallbacksFeedTheRecordersAndStateZeroHandsOverTheVideoInfo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerInterface player = new PlayerFactory().create("youtube", "dash", activity);
        assertTrue(player instanceof YouTubeVideoPlayer);
        player.setStatusListener((state, info) -> states.add(state));
        player.setCallback(new VideoInfoCallback() {
            @Override
            public void onVideoInfo(VideoInfo videoInfo) {
                finished = videoInfo;
            }

            @Override
            public void onResult(int status) {
            }
        });
        ProfileVideoInfo item = new ProfileVideoInfo();
        item.setWebsiteName("youtube");
        item.setOriginalUrl("https://www.youtube.com/watch?v=abcdefghijk");
        item.setQuality("uq");
        FrameLayout container = new FrameLayout(activity);
        player.attachView(container, item);

        WebView web = container.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("file:///android_asset/youtubePlayer/test.html?videoID=abcdefghijk&quality=hd720", shadow.getLastLoadedUrl());
        JSInterfaceObject page = (JSInterfaceObject) shadow.getJavascriptInterface("injectedObject");
        WebViewClient client = shadow.getWebViewClient();

        // the page's requests: the API loader comes from the assets, stats are blanked
        assertNotNull(client.shouldInterceptRequest(web, "https://www.youtube.com/player_api"));
        assertNotNull(client.shouldInterceptRequest(web, "https://s.youtube.com/api/stats/watchtime?x=1"));
        // get_video_info is fetched and timed by the player itself, then handed to the page
        WebResourceResponse info = client.shouldInterceptRequest(web, "http://www.youtube.com/get_video_info?video_id=abcdefghijk");
        assertTrue(new String(info.getData().readAllBytes(), "UTF-8").contains("url_encoded_fmt_stream_map="));
        String segment = "https://r1---sn-stub.googlevideo.com/videoplayback?itag=136&clen=1250000&dur=10.000"
                + "&mime=video%2Fmp4&range=0-65535";
        assertNull(client.shouldInterceptRequest(web, segment));
        shadowOf(Looper.getMainLooper()).idle();

        page.onPlayerStateChange("3", "hd720");
        Thread.sleep(30);
        page.onPlayerStateChange("1", "hd720");
        page.onPlaybackQualityChange("hd720", "0");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("states " + states, states.contains(1) && states.contains(2) && states.contains(3));
        assertNull(finished);

        page.onPlayerStateChange("0", "hd720");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(finished);
        assertTrue(player.isEnded());
        assertTrue(finished.isPlayed());
        // size and duration of the itag-136 segment: 1250000 B over 10 s
        assertEquals(1250000, finished.getVideoSize());
        assertEquals(977.0, finished.getBitrate(), 0.01);
        assertEquals(720, finished.getHeight());
        assertEquals("uq DASH", finished.getTestType());
        assertTrue(finished.getStartPlayTime() >= finished.getStartCreateTime());
        // the tracker kept the play state and the quality change, both at 720p
        List<StateChange> changes = ((YouTubeVideoPlayer) player).playReporter.videoLinkRecorder.getStateChanges();
        assertEquals(2, changes.size());
        assertEquals(1, changes.get(0).getState());
        assertEquals(720, changes.get(1).getResolution());
    }
}
