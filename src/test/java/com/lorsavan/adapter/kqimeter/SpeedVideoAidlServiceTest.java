package com.lorsavan.adapter.kqimeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.ralverix.ReceivedBytes;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.MainActivity;
import com.taldevio.new_ui.TestSettingPrefsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import mlab.android.speedvideo.pro.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SpeedVideoAidlServiceTest {

    /** KQIMeter's side of the reply channel. */
    static class KqiMeter extends TesterMessageStub {
        final List<ResponseEntity> responses = new ArrayList<ResponseEntity>();
        final List<SpeedVideoEntity> results = new CopyOnWriteArrayList<SpeedVideoEntity>();
        final List<StatusEntity> events = new CopyOnWriteArrayList<StatusEntity>();

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void onResponse(ResponseEntity response) {
            responses.add(response);
        }

        @Override
        public void onSpeedVideo(SpeedVideoEntity speedVideo) {
            results.add(speedVideo);
        }

        @Override
        public void onStatus(StatusEntity status) {
            events.add(status);
        }
    }

    private static void send(IBinder binder, RequestEntity request) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.lorsavan.adapter.kqimeter.SpeedVideoMessage");
        data.writeInt(1);
        request.writeToParcel(data, 0);
        binder.transact(1, data, reply, 0);
        reply.readException();
        data.recycle();
        reply.recycle();
    }

    private static RequestEntity request(int type, String product) {
        RequestEntity request = new RequestEntity();
        request.type = type;
        request.version = "1.0";
        request.message = "m" + type;
        request.product = product;
        return request;
    }

    @After
    public void tearDown() {
        AppConfig.kqiMeterEdition = false;
    }

    /** KQIMeter binds, handshakes, configures and starts a test, and gets this run's result back. */
    @Test
    @Config(shadows = ReceivedBytes.class)
    public void kqiMeterDrivesTheTestOverBinder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.start();
        ReflectionHelpers.setStaticField(VideoTestManager.class, "instance", ReflectionHelpers.callConstructor(VideoTestManager.class));
        AppConfig.kqiMeterEdition = true;
        KqiMeter kqiMeter = new KqiMeter();
        ComponentName kqiService = new ComponentName("com.kqimeter", "com.kqimeter.AidlService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(kqiService);
        shadowOf(app.getPackageManager()).addIntentFilterForService(kqiService, new IntentFilter("android.intent.action.KQIMeterAidlService"));
        shadowOf(app).setComponentNameAndServiceForBindService(kqiService, kqiMeter);
        IBinder binder = Robolectric.buildService(SpeedVideoAidlService.class).create().get().onBind(new Intent());

        send(binder, request(1, "KQIMETER"));
        // the handshake reply waits for the bind back to KQIMeter
        assertEquals(0, kqiMeter.responses.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, kqiMeter.responses.size());
        assertEquals("SPEEDVIDEO", kqiMeter.responses.get(0).product);
        assertEquals("0", kqiMeter.responses.get(0).result);
        assertEquals("m1", kqiMeter.responses.get(0).message);

        send(binder, request(2, null));
        assertEquals("0", kqiMeter.responses.get(1).result);
        send(binder, request(3, null));
        assertEquals("2.5.9(Pro AirFlux)", kqiMeter.responses.get(2).version);

        RequestEntity configure = request(4, null);
        configure.testCount = "2";
        configure.resolution = "720";
        configure.timeoutSeconds = "10";
        configure.delayMs = "3";
        configure.sessionTag = "http://v.youku.com/v_show/id_kqi.html";
        configure.intervalMs = "1000";
        send(binder, configure);
        VideoTestManager manager = VideoTestManager.getInstance();
        assertEquals("0", kqiMeter.responses.get(3).result);
        assertEquals("IBS", manager.getRemoteController());
        assertEquals("10", manager.getTimeoutSeconds());
        assertEquals("1000", manager.getIntervalMs());
        assertEquals("http://v.youku.com/v_show/id_kqi.html", manager.getTestUrl());
        assertEquals("720", PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.youku_test_resolution_pref_key), ""));

        send(binder, request(5, null));
        assertEquals(5, kqiMeter.responses.get(4).type);
        assertEquals("0", kqiMeter.responses.get(4).result);
        assertEquals(2, manager.getTotalTests());
        // the start opens the main screen, which runs the test as a dial tap does
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // a first start shows Douyin's prepare screen (site 4) until its prepare step picks the site, a step that the
        // outside program's run skips: the test picks Youku, as that step does on this network
        TestSettingPrefsActivity.setDouYinWebsiteSelect(1);
        for (int i = 0; i < 1500 && kqiMeter.results.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        // play events and the result of the test that was stored
        assertTrue(kqiMeter.events.size() > 0);
        POVideo stored = new DbHelper<POVideo>().queryForAll(POVideo.class).get(0);
        assertEquals(String.valueOf(stored.getVMOS()), kqiMeter.results.get(0).overallScore);
        assertEquals(String.valueOf(stored.getHeight()), kqiMeter.results.get(0).height);
        main.pause().stop().destroy();
    }
}
