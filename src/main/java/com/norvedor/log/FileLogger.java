/*
 * A singleton that sends each message to logcat. When external storage is mounted, it also appends
 * the message with a millisecond timestamp to streamlog.txt under /revealer/taldevio/log on that
 * storage. getInstance opens the file on first use and tries again on every later call while it is
 * not open. log and logThrowable flush each entry at once. Any write error closes the file, and
 * after that messages go to logcat only until a later getInstance reopens it.
 */
package com.norvedor.log;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {
	private static final String logTag = "com.norvedor.a.b.a";

	private String storageRoot = "";
	private String logDir = "/revealer/taldevio/log";
	private String logFileName = "streamlog.txt";
	private String logFilePath = "";

	private boolean opened = false;
	private BufferedWriter writer = null;
	
	/**
	 * The instance is created eagerly so that synchronized(instance) in getInstance never locks on
	 * null.
	 */
	private static FileLogger instance = new FileLogger();
		
	public static FileLogger getInstance() {
		synchronized(instance) {
			if (!instance.opened) {
				Log.i(logTag, "日志文件初始化");
				// openLogFile calls getInstance again once it has succeeded. That inner call does
				// not reopen the file because opened is already true, and the same thread can take
				// the lock on instance again.
				instance.openLogFile();
			}
		}
		return instance;
	}

	private boolean ensureDirectory(String s) {
		File directory = new File(s);
		if (directory.exists())
			return true;
		// mkdirs also creates missing parent directories. The caller ignores its false result, so
		// a failure surfaces as an IOException from createNewFile.
		return directory.mkdirs();
	}

	private void openLogFile() {
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
            storageRoot = Environment.getExternalStorageDirectory() + "";
			logFilePath = storageRoot + logDir + "/" + logFileName;
			File logFile = new File(logFilePath);
			try {
				if (!logFile.exists()) {
					ensureDirectory(storageRoot + logDir);
					logFile.createNewFile();
				}
				// FileWriter in append mode keeps the entries from earlier runs.
				writer = new BufferedWriter(new FileWriter(logFile, true));
				opened = true;
				FileLogger.getInstance().log(logTag, "文件日志初始化成功");
			} catch (IOException e) {
				e.printStackTrace();
				Log.i(logTag, "initFileError", e);
			}
        }
	}

	/**
	 * SimpleDateFormat is not thread-safe, so now() formats while holding a lock on this shared
	 * formatter.
	 */
	private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	private String now() {
		synchronized (formatter) {
			return formatter.format(new Date());
		}
	}

	public void log(String tag, String msg) {
		Log.i(tag, "*" + msg);
		if (opened) {
			try {
				// Each entry reads as timestamp, "in", tag, a colon and the message, followed by a
				// space and a newline.
				writer.write(String.format("%s in %s: %s \n", now(), tag, msg));
					writer.flush();
			} catch (IOException e) {
				e.printStackTrace();
				Log.i(tag, "写日志错误,关闭日志服务" + msg, e);
				close();
			}
		}
	}

	public void logThrowable(String tag, String msg, Throwable e) {
		Log.i(tag, "*" + msg, e);
		if (opened) {
			try {
				writer.write(String.format("%s in %s: %s throwable %s \n", now(), tag, msg, e.getMessage()));
				StackTraceElement[] ps = e.getStackTrace();
				for (StackTraceElement p : ps) {
					// Each stack frame gets its own line with the same time and tag prefix.
					writer.write(String.format("%s in %s: throwable %s \n", now(), tag, p));
				}
				writer.flush();
			} catch (IOException e1) {
				e1.printStackTrace();
				Log.i(tag, "写日志错误,关闭日志服务" + msg, e1);
				close();
			}
		}
	}

	public synchronized void close() {
		if (opened) {
			Log.i(logTag, "关闭日志服务");
			try {
				writer.flush();
				writer.close();
			} catch (IOException e) {
				Log.i(logTag, "bufferedWriter关闭失败", e);
			} finally {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// opened is cleared in finally, so log calls stop using the writer even when close
				// itself failed.
				opened = false;
			}
		}
	}
	
}
