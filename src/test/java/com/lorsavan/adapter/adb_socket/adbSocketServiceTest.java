package com.lorsavan.adapter.adb_socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorsavan.network.CellInfoCollector;
import com.norvedor.bitrate.SerialNumberManager;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.db.DbHelper;
import com.ralverix.ReceivedBytes;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.MainActivity;
import com.taldevio.new_ui.TestSettingPrefsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import mlab.android.speedvideo.pro.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class adbSocketServiceTest {
    private ServiceController<adbSocketService> controller;
    private Socket socket;
    private Socket data;

    @Before
    public void setUp() {
        controller = Robolectric.buildService(adbSocketService.class).create();
    }

    @After
    public void tearDown() throws Exception {
        AppConfig.probeEdition = false;
        if (data != null) {
            data.close();
        }
        if (socket != null) {
            socket.close();
            // the handler sees the peer close and clears the shared flag before the next test
            long end = System.currentTimeMillis() + 5000;
            while (adbSocketService.running && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        }
        controller.destroy();
    }

    /** Reads one reply frame, up to and without its "0X9F9F" terminator. */
    private static JsonObject readFrame(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        while (!buf.toString("utf-8").endsWith("0X9F9F")) {
            int b = in.read();
            if (b == -1) {
                throw new AssertionError("closed after " + buf);
            }
            buf.write(b);
        }
        String frame = buf.toString("utf-8");
        return new Gson().fromJson(frame.substring(0, frame.length() - 6), JsonObject.class);
    }

    private JsonObject ask(String message) throws Exception {
        OutputStream out = socket.getOutputStream();
        out.write(message.getBytes("utf-8"));
        out.flush();
        return readFrame(socket.getInputStream());
    }

    /** The probe tool starts a test over the control port; the run's reports and its result come back on the data port. */
    @Test
    @Config(shadows = ReceivedBytes.class)
    public void probeToolStartsATestAndReceivesItsResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.start();
        ReflectionHelpers.setStaticField(VideoTestManager.class, "instance", ReflectionHelpers.callConstructor(VideoTestManager.class));
        AppConfig.probeEdition = true;
        data = new Socket("127.0.0.1", adbSocketService.DATA_PORT);
        final List<JsonObject> reports = new CopyOnWriteArrayList<JsonObject>();
        new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) reports.add(readFrame(data.getInputStream()));
                } catch (Throwable closed) {
                }
            }
        }).start();
        socket = new Socket("127.0.0.1", adbSocketService.CONTROL_PORT);
        socket.setSoTimeout(10000);

        JsonObject hello = ask("{\"ID\":\"0x0001\",\"Param\":\"PA\"}");
        assertEquals("0", hello.get("Status").getAsString());
        assertEquals("10087", hello.get("Data_channel_port").getAsString());
        assertEquals(SerialNumberManager.getSerialNumber(app), ask("{\"ID\":\"0x0002\"}").get("IMEI").getAsString());
        VideoTestManager.getInstance().setTestStatus("4");
        JsonObject status = ask("{\"ID\":\"0x0003\"}");
        assertEquals("4", status.get("Status").getAsString());
        assertEquals("0", status.get("SoftwareInstalled").getAsString());
        int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        assertEquals(versionCode + "(for Probe)", ask("{\"ID\":\"0x0004\"}").get("Software_version").getAsString());

        JsonObject started = ask("{\"ID\":\"0x1000\",\"Test_count\":\"1\",\"Video_resolution\":\"720\",\"Test_duration\":\"10\","
                + "\"Test_url\":\"http://v.youku.com/v_show/id_probe.html\",\"Test_type\":\"3\",\"Test_interval\":\"1000\","
                + "\"Test_threshold_traffic\":\"0\",\"Test_initial_traffic\":\"0\",\"Test_threshold_interval\":\"0\","
                + "\"Video_size\":\"0\",\"Video_duration\":\"0\",\"Test_switch\":\"2\"}");
        assertEquals("0", started.get("Status").getAsString());
        VideoTestManager manager = VideoTestManager.getInstance();
        assertEquals("PROBE", manager.getRemoteController());
        assertEquals("720", PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.youku_test_resolution_pref_key), ""));
        // initTestManager took the stored test count
        assertEquals(1, manager.getTotalTests());
        // the start opens the main screen, which runs the test as a dial tap does
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // a first start shows Douyin's prepare screen (site 4) until its prepare step picks the site, a step that the
        // outside program's run skips: the test picks Youku, as that step does on this network
        TestSettingPrefsActivity.setDouYinWebsiteSelect(1);
        JsonObject result = null;
        for (int i = 0; i < 1500 && result == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            for (JsonObject report : reports) if (report.get("ID").getAsString().equals("0x0002")) result = report;
        }
        List<String> ids = new ArrayList<String>();
        for (JsonObject report : reports) ids.add(report.get("ID").getAsString());
        // start, play events, play start, interim, first buffer and the result of the test that was stored
        assertTrue(ids.toString(), ids.containsAll(Arrays.asList("0x0003", "0x0004", "0x0001", "0x0006", "0x0005", "0x0002")));
        POVideo stored = new DbHelper<POVideo>().queryForAll(POVideo.class).get(0);
        assertEquals(stored.getOriginalUrl(), result.get("Video_url").getAsString());
        assertEquals(String.valueOf(stored.getVMOS()), result.get("VMOS").getAsString());

        assertEquals("0", ask("{\"ID\":\"0x1001\",\"Pcap_Name\":\"probe\"}").get("Status").getAsString());
        assertEquals("5", manager.getTestStatus());
        assertEquals(0, manager.getTotalTests());
        main.pause().stop().destroy();
    }

    @Test
    public void dataChannelTakesRadioFramesAndSendsReports() throws Exception {
        socket = new Socket("127.0.0.1", adbSocketService.DATA_PORT);
        socket.setSoTimeout(10000);
        OutputStream out = socket.getOutputStream();
        out.write(("{\"ID\":\"0x1001\",\"Cat\":\"0x0000\",\"Version\":\"0x0000\",\"PCI\":\"101\",\"RSRQ\":\"-11\",\"RSSI\":\"-70\","
                + "\"SINR\":\"13\",\"TAC\":\"4321\",\"EARFCN\":\"1825\",\"CQI_code0\":\"9\",\"PDSCHRB_sec\":\"0\",\"PDSCHBLER_0\":\"0\"}").getBytes("utf-8"));
        out.flush();
        CellInfoCollector cells = CellInfoCollector.getInstance();
        long end = System.currentTimeMillis() + 5000;
        while (!"0x1001".equals(cells.getHexCode()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // the Info tab shows the modem's TAC, CQI, EARFCN and its band
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.radio_profile2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("4321", ((TextView) main.get().findViewById(R.id.tac)).getText().toString());
        assertEquals("9", ((TextView) main.get().findViewById(R.id.cqi)).getText().toString());
        assertEquals("1825", ((TextView) main.get().findViewById(R.id.earfcn)).getText().toString());
        assertEquals("FDD Band 3", ((TextView) main.get().findViewById(R.id.band)).getText().toString());
        main.pause().stop().destroy();

        // the handler registered itself as the socket controller when it started
        VideoTestManager manager = VideoTestManager.getInstance();
        manager.setTotalTests(5);
        manager.setRemainingTests(3);
        manager.performAction(3);
        JsonObject start = readFrame(socket.getInputStream());
        assertEquals("0x0003", start.get("ID").getAsString());
        assertEquals(String.valueOf(manager.getCompletedTests() + 1), start.get("Executed_count").getAsString());

        VideoInfo info = new VideoInfo();
        info.setTestType("HPD");
        info.setWebsiteName("youku");
        info.setCreate_to_play_timeUserDefined(2000);
        info.setFirstBufRxBytesFromCreateUserDefined(500000);
        info.setInitBufPeekThrUserDefined(3000);
        info.setPingNumBytesVideoServerAvgRTT("50");
        manager.setVideoInfo(info);
        manager.performAction(5);
        JsonObject firstBuffer = readFrame(socket.getInputStream());
        assertEquals("0x0005", firstBuffer.get("ID").getAsString());
        // 500000 bytes * 8 / 2000 ms
        assertEquals("2000", firstBuffer.get("Initial_buffer_rate").getAsString());
        assertEquals("2000", firstBuffer.get("Initial_buffer_delay").getAsString());
        assertEquals("3000", firstBuffer.get("First_buffer_max_rate").getAsString());

        info.setStartCreateTime(10000);
        info.setStartPlayTime(12000);
        info.setStopPlayTime(42000);
        info.setTotal_dl_bytes(6000000);
        info.setPlay_dl_bytes(5500000);
        info.setOriginalUrl("http://v.youku.com/v_show/id_probe.html");
        manager.setElapsed(0);
        manager.performAction(1);
        JsonObject result = readFrame(socket.getInputStream());
        assertEquals("0x0002", result.get("ID").getAsString());
        assertEquals("http://v.youku.com/v_show/id_probe.html", result.get("Video_url").getAsString());
        assertEquals("Youku HPD ", result.get("Video_scene").getAsString());
        // 5500000 bytes * 8 / 30000 ms of play, 6000000 * 8 / 32000 ms in all
        assertEquals("1466", result.get("Playing_Phase_user_dl_rate").getAsString());
        assertEquals("1500", result.get("Whole_Phase_user_dl_rate").getAsString());
        assertTrue(result.has("VMOS"));

        // a video that never played still gets its result report, with zero rates
        VideoInfo unplayed = new VideoInfo();
        unplayed.setTestType("HPD");
        unplayed.setWebsiteName("youku");
        manager.setVideoInfo(unplayed);
        manager.performAction(1);
        JsonObject failed = readFrame(socket.getInputStream());
        assertEquals("0", failed.get("Initial_buffer_rate").getAsString());
        assertEquals("0", failed.get("Playing_Phase_user_dl_rate").getAsString());
    }
}
