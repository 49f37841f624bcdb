package com.lorsavan.adapter.adb_socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorsavan.network.CellInfoCollector;
import com.norvedor.bitrate.SerialNumberManager;
import com.norvedor.entity.VideoInfo;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.new_ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import mlab.android.speedvideo.pro.R;

@RunWith(RobolectricTestRunner.class)
public class adbSocketServiceTest {
    private ServiceController<adbSocketService> controller;
    private Socket socket;

    @Before
    public void setUp() {
        controller = Robolectric.buildService(adbSocketService.class).create();
    }

    @After
    public void tearDown() throws Exception {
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

    @Test
    public void probeToolControlChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        socket = new Socket("127.0.0.1", adbSocketService.CONTROL_PORT);
        socket.setSoTimeout(10000);

        JsonObject hello = ask("{\"ID\":\"0x0001\",\"Param\":\"PA\"}");
        assertEquals("0", hello.get("Status").getAsString());
        assertEquals("10087", hello.get("Data_channel_port").getAsString());
        assertEquals(SerialNumberManager.getSerialNumber(app), ask("{\"ID\":\"0x0002\"}").get("IMEI").getAsString());
        VideoTestManager.getInstance().setRetryCount("4");
        JsonObject status = ask("{\"ID\":\"0x0003\"}");
        assertEquals("4", status.get("Status").getAsString());
        assertEquals("0", status.get("SoftwareInstalled").getAsString());
        int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        assertEquals(versionCode + "(for Probe)", ask("{\"ID\":\"0x0004\"}").get("Software_version").getAsString());

        JsonObject started = ask("{\"ID\":\"0x1000\",\"Test_count\":\"3\",\"Video_resolution\":\"720\",\"Test_duration\":\"30\","
                + "\"Test_url\":\"http://v.youku.com/v_show/id_probe.html\",\"Test_type\":\"3\",\"Test_interval\":\"1000\","
                + "\"Test_threshold_traffic\":\"0\",\"Test_initial_traffic\":\"0\",\"Test_threshold_interval\":\"0\","
                + "\"Video_size\":\"0\",\"Video_duration\":\"0\",\"Test_switch\":\"2\"}");
        assertEquals("0", started.get("Status").getAsString());
        VideoTestManager manager = VideoTestManager.getInstance();
        assertEquals("PROBE", manager.getNetworkName());
        assertEquals("1", manager.getRetryCount());
        assertEquals("3", manager.getDelayMs());
        assertEquals("http://v.youku.com/v_show/id_probe.html", manager.getSessionTag());
        assertEquals("720", PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.youku_test_resolution_pref_key), ""));
        // initTestManager took the stored test count
        assertEquals(3, manager.getTotalTests());
        assertEquals(3, manager.getRemainingTests());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        assertEquals("0", ask("{\"ID\":\"0x1001\",\"Pcap_Name\":\"probe\"}").get("Status").getAsString());
        assertEquals("5", manager.getRetryCount());
        assertEquals(0, manager.getTotalTests());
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
        // stored where TrackerThread reads the LTE values: PCI, RSRQ, RSSI, SINR, TAC, CQI, EARFCN
        assertEquals("101", cells.getCountryCode());
        assertEquals("-11", cells.getNetworkCode());
        assertEquals("-70", cells.getLac());
        assertEquals("13", cells.getCid());
        assertEquals("4321", cells.getPsc());
        assertEquals("9", cells.getRssi2());
        assertEquals("1825", cells.getTac());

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
    }
}
