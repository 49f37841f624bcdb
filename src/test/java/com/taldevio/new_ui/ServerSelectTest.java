package com.taldevio.new_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.norvedor.entity.POServerselect;
import com.norvedor.entity.db.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import com.norvedor.ui.profile.ProfileVideoInfo;
import com.sun.net.httpserver.HttpServer;
import com.taldevio.utils.VideoServerManager;

import java.net.InetSocketAddress;
import java.util.List;

import mlab.android.speedvideo.pro.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ServerSelectTest {

    private ServerCreate typeAndSave(String address) {
        ServerCreate create = Robolectric.buildActivity(ServerCreate.class).setup().get();
        ((EditText) create.findViewById(R.id.case_title)).setText(address);
        create.findViewById(R.id.case_submit).performClick();
        return create;
    }

    @Test
    public void addedServerIsListedAndPickingItStoresItsAddress() throws Exception {
        ServerCreate create = typeAndSave("127.0.0.1:9098");
        assertTrue(create.isFinishing());
        List<POServerselect> rows = new DbHelper<POServerselect>().queryForAll(POServerselect.class);
        assertEquals(1, rows.size());
        assertEquals("127.0.0.1:9098", rows.get(0).getIp());

        ServerSelect select = Robolectric.buildActivity(ServerSelect.class).setup().get();
        ListView list = (ListView) select.findViewById(R.id.serverSelect);
        assertEquals(1, list.getAdapter().getCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // a_case_select_item: the title, then the radio button (whose id the adapter sets to the row).
        ((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
        assertEquals("127.0.0.1:9098",
                PreferenceManager.getDefaultSharedPreferences(select).getString("SERVER_NAME", null));

        // The server mode of the test flow asks the chosen server for its videos and plays one of them.
        PreferenceManager.getDefaultSharedPreferences(select).edit().putBoolean("OpenVideoServer", true).commit();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 9098), 0);
        server.createContext("/videoServices", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().endsWith("videoAddresses.php")
                    ? "{\"VideoInformation\":[{\"Resolution\":\"720P\",\"Protocol\":\"HPD\",\"Url\":\"http://127.0.0.1:9098/v720.mp4\"},"
                    + "{\"Resolution\":\"480P\",\"Protocol\":\"HPD\",\"Url\":\"http://127.0.0.1:9098/v480.mp4\"}]}"
                    : "config").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            ProfileVideoInfo video = new ProfileVideoInfo();
            video.setQuality("uq");
            VideoServerManager.getInstance().init(video);
            assertEquals("http://127.0.0.1:9098/v720.mp4", video.getOriginalUrl());
            assertEquals("127.0.0.1", VideoServerManager.getInstance().getSelectedServer());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void emptyAddressIsRefused() {
        ServerCreate create = typeAndSave("");
        assertFalse(create.isFinishing());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(new DbHelper<POServerselect>().queryForAll(POServerselect.class).isEmpty());
    }
}
