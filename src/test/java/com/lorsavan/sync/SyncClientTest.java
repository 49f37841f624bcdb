package com.lorsavan.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.taldevio.utils.config.SyncConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Services;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SyncClientTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** The steps of PreparePresenter.startPrep: ask, fetch the zip, unpack, then apply the config. */
    @Test
    public void outdatedFilesAreFetchedAndLandWhereTheConfigIsRead() {
        Context context = RuntimeEnvironment.getApplication();
        Services.configVersionCode = 7;
        // the config is read under the storage path of the test that first loaded AppConfig: the one the files land in
        com.norvedor.bitrate.AppConfig.externalCacheDir = new java.io.File(SyncFileHelper.syncDir).getParent() + "/";
        SyncFileHelper.prepareSyncFiles(context);
        SyncClient client = new SyncClient();

        SyncFilesInfo info = client.syncWithServer(context);
        assertEquals(1, info.getStatus());
        assertTrue(client.isUrlAllowed(info.getUrl()));
        assertTrue(client.extractSyncZip());

        assertEquals("7", SyncConfig.loadProperties().getProperty("configVersionCode"));
        assertTrue(SyncConfig.isConfigOutdated(context));
        SyncConfig.applyConfig(context);
        assertEquals(7, PreferenceManager.getDefaultSharedPreferences(context).getInt("configVersionCode", 0));
        // the device now holds the server's files, so the next check asks for nothing
        assertEquals(0, client.syncWithServer(context).getStatus());
    }
}
