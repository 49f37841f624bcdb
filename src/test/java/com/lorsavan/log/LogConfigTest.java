package com.lorsavan.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LogConfigTest {

    @Test
    public void uploadLogPacksTheLogAndTellsTheSettingsScreen() throws Exception {
        final List<Integer> messages = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Logger.getInstance().log("LogConfigTest", "a line to upload");

        LogConfig.startLogging(RuntimeEnvironment.getApplication(), handler);
        File dir = new File(Environment.getExternalStorageDirectory() + LogConfig.logDirPath);
        File zip = null;
        for (int i = 0; i < 100 && zip == null; i++) {
            Thread.sleep(20);
            File[] found = dir.listFiles((d, name) -> name.startsWith("log_") && name.endsWith(".zip"));
            zip = found != null && found.length > 0 ? found[0] : null;
        }
        assertTrue("zip written", zip != null);
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(1, messages.size());
        assertEquals(4, (int) messages.get(0));

        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        ZipEntry entry = in.getNextEntry();
        assertEquals(LogConfig.logFileName, entry.getName());
        String text = new String(in.readAllBytes(), "UTF-8");
        in.close();
        assertTrue(text.contains("a line to upload"));
    }
}
