package com.taldevio.new_ui;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Start-up work of the main screen, off the UI thread: makes sure the working folders that the
 * main screen's jobs write to and read from exist (test data and its export, the case files
 * listed by CaseSelect, and the share images and e-mail file).
 */
class StartupTask extends Thread {
    static final String TAG = "StartupTask";
    final MainActivity activity;

    StartupTask(MainActivity activity) {
        super("StartupTask");
        this.activity = activity;
    }

    @Override
    public void run() {
        String base = Environment.getExternalStorageDirectory().getAbsolutePath() + "/revealer/";
        for (String dir : new String[]{"data", "VideoUrl", "taldevio"}) {
            File file = new File(base + dir);
            if (!file.isDirectory() && !file.mkdirs()) {
                Log.w(TAG, "cannot create " + file);
            }
        }
    }
}
