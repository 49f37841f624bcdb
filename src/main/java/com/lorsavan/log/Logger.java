/*
 * Writes log lines to logcat and, when external storage is mounted, appends them to one text file
 * in LogConfig's directory. A single eagerly created instance owns the BufferedWriter. getInstance
 * opens the file whenever it is not open, so a failed open or a closeLog leads to a retry on the
 * next call. log and logWithThrowable write to the file only while opened is true and flush after
 * each call. Any write error closes the file.
 */
package com.lorsavan.log;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 实现文件日志
 */
public class Logger {

    private static final String TAG = "com.lorsavan.c.a";

    private static SimpleDateFormat timeFormat;

    private static Logger instance = new Logger();

    String storageDir = "";

    private String logFilePath = "";

    private boolean opened = false;
    private BufferedWriter writer = null;

    SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * Locks on the instance, so concurrent first calls open the file only once. timeFormat is set
     * before initLogFile because initLogFile itself writes a timestamped line.
     */
    public static Logger getInstance() {
        synchronized (instance) {
            if (!instance.opened) {
                timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                Log.i(TAG, "日志文件初始化");
                instance.initLogFile();
            }
        }
        return instance;
    }

    private boolean ensureDirectory(String path) {
        File directory = new File(path);
        if (!directory.exists()) return directory.mkdirs();
        return true;
    }



    /**
     * 文件日志对象初始化
     */
    private void initLogFile() {
        // Does nothing when storage is not mounted, and opened stays false. With LogConfig's
        // defaults the path is the storage root plus /revealer/taldevio/log/log.txt.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            storageDir = "" + Environment.getExternalStorageDirectory();
            logFilePath = storageDir + LogConfig.logDirPath + "/" + LogConfig.logFileName;
            File logFile = new File(logFilePath);
            try {
                if (!logFile.exists()) {
                    ensureDirectory(storageDir + LogConfig.logDirPath);
                    logFile.createNewFile();
                }
                //每次都在原日志文件追加
                writer = new BufferedWriter(new FileWriter(logFile, true));
                // opened must be true before this call: getInstance re-enters on the same lock,
                // sees the file open and returns instead of opening it again.
                opened = true;
                getInstance().log(TAG, "文件日志初始化成功");
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(TAG, "initFileError", e);
            }
        }

    }

    /**
     * SimpleDateFormat keeps internal state while formatting, so calls are serialized here even
     * though log itself takes no lock.
     */
    private synchronized String formatTimestamp() {
        return timeFormat.format(new Date());
    }

    /**
     * 启动后台线程
     */
    public void initAsync(Context context, Handler handler) {
        // Hands this logger, the context and the handler to a new LogInitThread and starts it,
        // then returns at once.
        new LogInitThread(this, context, handler).start();
    }




    /**
     * 记录日志
     */
    public void log(String tag, String logs) {
        // The logcat line is always written, prefixed with "*". The file line reads "<time> in
        // <tag>: <message> " followed by a newline.
        Log.i(tag, "*" + logs);
        if (opened) {
            try {
                writer.write(String.format("%s in %s: %s \n", formatTimestamp(), tag, logs));
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(tag, "写日志错误,关闭日志服务" + logs, e);
                closeLog();
            }
        }
    }

    /**
     * 记录异常
     */
    public void logWithThrowable(String tag, String logs, Throwable throwable) {
        Log.i(tag, "*" + logs, throwable);
        if (opened) {
            try {
                // The message line is followed by one line per stack frame, each with its own
                // timestamp, and all of them are flushed together at the end.
                writer.write(String.format("%s in %s: %s throwable %s \n", formatTimestamp(), tag, logs, throwable.getMessage()));
                //写堆栈信息
                for (StackTraceElement element : throwable.getStackTrace()) {
                    writer.write(String.format("%s in %s: throwable %s \n", formatTimestamp(), tag, element));
                }
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(tag, "写日志错误,关闭日志服务" + logs, e);
                closeLog();
            }
        }
    }

    /**
     * 关闭日志服务
     */
    public synchronized void closeLog() {
        // The finally block closes again and clears opened even when flush or close threw, so the
        // next getInstance reopens the file in append mode.
        if (opened) {
            Log.i(TAG, "关闭日志服务");
            try {
                writer.flush();
                writer.close();
            } catch (IOException e) {
                Log.i(TAG, "bufferedWriter关闭失败", e);
            } finally {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                opened = false;
            }
        }
    }
}
