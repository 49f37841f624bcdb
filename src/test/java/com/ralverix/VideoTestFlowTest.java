package com.ralverix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;
import com.norvedor.entity.POServerselect;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.github.mikephil.charting.charts.LineChart;
import com.ralverix.uistatesImpl.DownloadTestView;
import com.ralverix.uistatesImpl.NetworkCheckState;
import com.ralverix.uistatesImpl.RatingViewState;
import com.ralverix.uistatesImpl.ResultViewState;
import com.ralverix.uistatesImpl.ResultViewState2;
import com.ralverix.uistatesImpl.UrlParseState;
import com.ralverix.uistatesImpl.StartUiState;
import com.taldevio.new_ui.MainActivity;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import mlab.android.speedvideo.pro.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import stubserver.Services;

/** The test page's state machine on MainActivity's page 0, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReceivedBytes.class)
public class VideoTestFlowTest {
  private org.robolectric.android.controller.ActivityController<MainActivity> controller;
  private MainActivity main;
  private VideoTestEngine engine;

  @Before public void start() throws Exception {
    stubserver.StubServer.start();
    // the case files that the start copies go where the test flow reads them, as in one app process
    com.ralverix.uistatesImpl.PreparePresenter.videoUrlDir = com.taldevio.new_ui.profiles.AppPaths.videoUrlDir;
    new java.io.File(com.taldevio.new_ui.profiles.AppPaths.videoUrlDir).mkdirs();
    // the app's singleton test series starts afresh, as in a new process
    ReflectionHelpers.setStaticField(VideoTestManager.class, "instance", ReflectionHelpers.callConstructor(VideoTestManager.class));
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    main = controller.get();
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (f instanceof VideoTestFragment) engine = ReflectionHelpers.getField(f, "engine");
    }
  }

  /** Work still running (timers, pings) finds the fragment gone and drops its state changes. */
  @After public void stop() {
    controller.pause().stop().destroy();
  }

  /** Runs the main looper at the pace of the clock until done holds or the seconds are over. */
  private void runUntil(BooleanSupplier done, long seconds) throws InterruptedException {
    for (long t = 0; t < seconds * 10 && !done.getAsBoolean(); t++) {
      ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
      Thread.sleep(100);
    }
  }

  /** Runs the main looper until the current state is of the given class. */
  private VideoTestState await(Class<?> state, long seconds) throws InterruptedException {
    runUntil(() -> state.isInstance(engine.getCurrentState()), seconds);
    assertEquals(state, engine.getCurrentState().getClass());
    return engine.getCurrentState();
  }

  private void setOnline(boolean online) {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo.State s = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
    NetworkInfo info = ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_MOBILE, 0, true, s);
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info);
    shadowOf(cm).setActiveNetworkInfo(online ? info : null);
  }

  /** On a China Mobile network (PLMN 46000), with the test mode given and 10 s of playback, taps the dial. */
  private void tapDial(int testMode) throws InterruptedException {
    Context app = RuntimeEnvironment.getApplication();
    shadowOf((android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("46000");
    PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("test_settings_pref_test_mode", testMode)
        .putString(app.getString(R.string.video_test_duration_pref_key), "10").commit();
    await(StartUiState.class, 20);
    Services.clearRecords();
    main.findViewById(R.id.dialView).performClick();
  }

  /** Dial tap in video mode up to the rating screen that follows a single test. */
  private void runVideoTest() throws InterruptedException {
    tapDial(0);
    await(RatingViewState.class, 150);
  }

  /** Dial tap in download-speed mode up to the speed result; gives the points the download chart got. */
  private int runDownloadTest() throws InterruptedException {
    tapDial(1);
    await(DownloadTestView.class, 60);
    LineChart chart = (LineChart) main.findViewById(R.id.chart);
    runUntil(() -> chart.getData().getXValCount() > 0, 30);
    int chartPoints = chart.getData().getXValCount();
    await(ResultViewState2.class, 120);
    return chartPoints;
  }

  /** The prepare screen hands over to the start dial; offline it goes to the network check, which returns when online. */
  @Test public void prepareHandsOverToDialOrNetworkCheck() throws Exception {
    await(StartUiState.class, 20);

    setOnline(false);
    engine = new VideoTestEngine(engine.getFragment());
    await(NetworkCheckState.class, 20);
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    assertTrue(engine.getCurrentState() instanceof NetworkCheckState);
    setOnline(true);
    await(StartUiState.class, 5);
  }

  /** A tap on the dial runs a whole video test: URL parse, ping, playback, scores, the rating screen, the record stored and uploaded. */
  @Test public void dialTapRunsWholeVideoTest() throws Exception {
    runVideoTest();

    List<POVideo> stored = new DbHelper<POVideo>().queryForAll(POVideo.class);
    assertEquals(1, stored.size());
    POVideo video = stored.get(0);
    assertEquals("youku", video.getWebsiteName());
    assertTrue(video.getVMOS() > 0);
    assertEquals(String.valueOf(video.getVMOS()), ((TextView) main.findViewById(R.id.vmos)).getText().toString());
    assertTrue(((TextView) main.findViewById(R.id.testTime)).getText().toString().startsWith("Test Time: "));
    boolean uploaded = false;
    for (Services.Record r : Services.records()) uploaded |= r.json.contains("{\"name\":\"VMOS\",\"value\":" + video.getVMOS() + "}");
    assertTrue(uploaded);
  }

  /** On a site without a web-server ping address (PPTV) the test ends too: the rating screen, the record stored and uploaded. */
  @Test public void testOnSiteWithoutPingAddressEnds() throws Exception {
    await(StartUiState.class, 20);
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("DouYinWebsiteSelectPrefKey", 2).commit();
    runVideoTest();

    List<POVideo> stored = new DbHelper<POVideo>().queryForAll(POVideo.class);
    assertEquals("PPTV", stored.get(0).getWebsiteName());
    assertFalse(Services.records().isEmpty());
  }

  /** With Open video server on and the stand-in (127.0.0.1:9090) chosen, the dial's test plays one of its files ("local") and is stored as "OpenServer". */
  @Test public void testOnOpenVideoServerPlaysItsFile() throws Exception {
    POServerselect server = new POServerselect();
    server.setIp("127.0.0.1:9090");
    new DbHelper<POServerselect>().create(server);
    PreferenceManager.getDefaultSharedPreferences(main).edit().putString("SERVER_NAME", "127.0.0.1:9090").putBoolean("OpenVideoServer", true).commit();
    runVideoTest();

    POVideo video = new DbHelper<POVideo>().queryForAll(POVideo.class).get(0);
    assertEquals("OpenServer", video.getWebsiteName());
    assertTrue(video.getOriginalUrl(), video.getOriginalUrl().startsWith("http://127.0.0.1:9090/videoServices/file/"));
  }

  /** With Ping after video on (and First reachable hop), the stored and uploaded record hold the traceroute's first reachable hop. */
  @Test public void pingAfterVideoRecordHoldsFirstReachableHop() throws Exception {
    PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean(main.getString(R.string.video_ping_after_video_mode_pref_key), true).commit();
    runVideoTest();

    POVideo video = new DbHelper<POVideo>().queryForAll(POVideo.class).get(0);
    assertEquals("127.0.0.1", video.getFirstReachableHopIp());
    assertTrue(video.getOriginalTracerouteInfo(), video.getOriginalTracerouteInfo().startsWith("traceroute to 127.0.0.1"));
    assertTrue(Services.records().get(0).json.contains("{\"name\":\"FirstReachableHopIp\",\"value\":\"127.0.0.1\"}"));
  }

  /** Test mode "download speed": URL parse, ping, the download from the server its operator (PLMN) selects, the speed result with its chart. */
  @Test public void downloadSpeedTestShowsItsResult() throws Exception {
    int chartPoints = runDownloadTest();

    String maxDl = ((TextView) main.findViewById(R.id.maxDL)).getText().toString();
    System.out.println("maxDL " + maxDl + " ping " + ((TextView) main.findViewById(R.id.pingText)).getText());
    assertTrue(maxDl, Double.parseDouble(maxDl.replaceAll("[^0-9.]", "")) > 0);
    assertTrue(main.findViewById(R.id.a_try).isShown());
    assertTrue(chartPoints > 0);
    assertFalse(Services.records().isEmpty());
  }

  /** Test mode "all": the video test, then the download filling the same record, then the rating screen. */
  @Test public void allTestsModeRunsVideoThenDownloadToRating() throws Exception {
    tapDial(2);
    await(DownloadTestView.class, 150);
    await(RatingViewState.class, 120);

    List<POVideo> stored = new DbHelper<POVideo>().queryForAll(POVideo.class);
    assertEquals(1, stored.size());
    assertEquals(2, stored.get(0).getTestFlag());
    assertTrue(stored.get(0).getVMOS() > 0 && stored.get(0).getDownloadDLPeakSpeed() > 0);
  }

  private String gradeRecord() {
    String grade = null;
    for (Services.Record r : Services.records()) if (r.json.contains("\"table\":\"grade\"")) grade = r.json;
    return grade;
  }

  /** A star on the rating screen sends the grade to the server stand-in; the home button leads back to the dial. */
  @Test public void ratingGoesToServerAndHomeReturnsToDial() throws Exception {
    runVideoTest();
    Services.clearRecords();
    ((ViewGroup) main.findViewById(R.id.pg_throw_speed_ratingbar)).getChildAt(3).performClick();
    runUntil(() -> gradeRecord() != null, 20);
    String grade = gradeRecord();
    assertTrue(String.valueOf(grade), grade != null && grade.contains("\"grade\",\"value\":4.0"));

    main.findViewById(R.id.back_to_start).performClick();
    await(StartUiState.class, 5);
  }

  /** With Custom case on, the rating screen's Try tests the case file's video, and the series plays the set duration. */
  @Test public void tryTestsCaseFileForSetDuration() throws Exception {
    runVideoTest();
    PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("LocalVideoServer", true).commit();
    main.findViewById(R.id.a_try).performClick();
    await(ResultViewState.class, 150);
    POVideo next = new DbHelper<POVideo>().queryForAll(POVideo.class).get(1);
    assertEquals("http://v.youku.com/v_show/id_XMzU2NjE0ODk2.html", next.getOriginalUrl()); // youku_sample.txt's first line
    SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    long played = time.parse(next.getTmpStopPlayTime()).getTime() - time.parse(next.getTmpStartCreateTime()).getTime();
    assertTrue(String.valueOf(played), played >= 10000 && played < 15000);
  }

  /** The retry button on the speed result goes back to the dial, which starts the same kind of test again. */
  @Test public void retryStartsTheTestAgain() throws Exception {
    runDownloadTest();
    main.findViewById(R.id.a_try).performClick();
    await(StartUiState.class, 5);
    await(UrlParseState.class, 10);
  }
}
