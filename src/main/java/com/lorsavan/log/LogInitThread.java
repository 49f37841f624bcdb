package com.lorsavan.log;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Background part of LogConfig.startLogging: opens the log file if it is not open yet, then packs
 * the current log into log_&lt;yyyyMMdd_HHmmss&gt;.zip beside it and tells the caller's handler
 * (message 4) that the log is ready. Nothing is sent when there is no log file.
 */
class LogInitThread extends Thread {
    static final String TAG = "LogInitThread";
    static final int MSG_LOG_READY = 4;
    final Logger logger;
    final Context context;
    final Handler handler;

    LogInitThread(Logger logger, Context context, Handler handler) {
        super("LogInitThread");
        this.logger = logger;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        Logger.getInstance().log(TAG, "log packed on request");
        File logFile = new File(logger.storageDir + LogConfig.logDirPath, LogConfig.logFileName);
        if (!logFile.isFile()) {
            Log.w(TAG, "no log file at " + logFile);
            return;
        }
        File zip = new File(logFile.getParentFile(), "log_" + logger.fileNameFormat.format(new Date()) + ".zip");
        try {
            zipFile(logFile, zip);
        } catch (IOException e) {
            Log.w(TAG, "cannot pack the log", e);
            return;
        }
        if (handler != null) {
            handler.sendEmptyMessage(MSG_LOG_READY);
        }
    }

    static void zipFile(File source, File zip) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        FileInputStream in = new FileInputStream(source);
        try {
            out.putNextEntry(new ZipEntry(source.getName()));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.closeEntry();
        } finally {
            in.close();
            out.close();
        }
    }
}
