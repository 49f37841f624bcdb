/*
 * Holds process-wide settings as public static mutable fields that other classes read and reassign
 * directly, with no synchronization. externalCacheDir is computed once at class load from the
 * external storage root plus a subfolder, and it ends in a slash so file names such as urlTextFile
 * can be appended to it directly.
 */
package com.norvedor.bitrate;

import android.os.Environment;

/**
 * Application-wide configuration values.
 *
 */
public class AppConfig {
	public static String appPackageName = "mlab.android.speedvideo";
	public static String serverHost = "www.videoqoe.example";
	public static int timeoutMillis = 30000;
	public static int retryCount=5;
	public static boolean enabled=true;
	public static int portA = 667;
	public static int portB = 2003;
	public static boolean cacheFlag = false;
	public static int counterA = 0;
	public static int counterB = 0;
	public static String externalCacheDir=Environment.getExternalStorageDirectory().toString()+"/revealer/";
	public static String urlTextFile="url.txt";
	public static String youtubeCsvName="youtube_url.csv";
	public static String youtube2kCsvName="youtube_url_2k.csv";
	public static String sohuCsvName="sohu_url.csv";
	public static String iqiyiCsvName="iqiyi_url.csv";
}
