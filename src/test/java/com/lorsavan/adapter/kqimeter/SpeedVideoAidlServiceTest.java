package com.lorsavan.adapter.kqimeter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import mlab.android.speedvideo.pro.R;

@RunWith(RobolectricTestRunner.class)
public class SpeedVideoAidlServiceTest {

    /** KQIMeter's side of the reply channel. */
    static class KqiMeter extends TesterMessageStub {
        final List<ResponseEntity> responses = new ArrayList<ResponseEntity>();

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
        }

        @Override
        public void onStatus(StatusEntity status) {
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

    @Test
    public void kqiMeterDrivesTheTestOverBinder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.externalControlEnabled = true;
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
        configure.timeoutSeconds = "30";
        configure.delayMs = "3";
        configure.sessionTag = "http://v.youku.com/v_show/id_kqi.html";
        configure.intervalMs = "1000";
        send(binder, configure);
        VideoTestManager manager = VideoTestManager.getInstance();
        assertEquals("0", kqiMeter.responses.get(3).result);
        assertEquals("IBS", manager.getNetworkName());
        assertEquals("30", manager.getTimeoutSeconds());
        assertEquals("1000", manager.getIntervalMs());
        assertEquals("http://v.youku.com/v_show/id_kqi.html", manager.getSessionTag());
        assertEquals("720", PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.youku_test_resolution_pref_key), ""));

        send(binder, request(5, null));
        assertEquals(5, kqiMeter.responses.get(4).type);
        assertEquals("0", kqiMeter.responses.get(4).result);
        assertEquals(2, manager.getTotalTests());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
