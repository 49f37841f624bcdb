/*
 * Reads a synced properties file from the external cache directory and applies it. applyConfig
 * copies a version code, a proxy simulate flag and, unless AppConfig says to ignore it, a Youku
 * resolution into the default SharedPreferences, then sets the four static disable flags through
 * readDisableFlags. isConfigOutdated compares the stored version code with the one in the file.
 * Every method rereads the file through loadProperties, and read or parse failures are printed and
 * swallowed rather than thrown.
 */
package com.taldevio.utils.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.taldevio.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import mlab.android.speedvideo.pro.R;

import org.apache.commons.io.FileUtils;

public class SyncConfig {
    /**
     * Static flags shared process-wide. They start false and readDisableFlags only ever sets them
     * true, so a later file without a "1" leaves an earlier true in place.
     */
    public static boolean disableYouTubeAdaptiveMode = false;
    public static boolean disableYouTubeFixMode = false;

    public static boolean disableYoukuHls = false;
    public static boolean disableYoukuHpd = false;

    /**
     * Returns a fresh Properties from <externalCacheDir>syncFiles/config.properties, or null when
     * the file cannot be opened or read. The stream is closed in finally even when load throws.
     */
    public static Properties loadProperties() {
        String cfgDir = com.norvedor.bitrate.AppConfig.externalCacheDir + "syncFiles/";
        Properties pro = new Properties();
        try {
            FileInputStream in = FileUtils.openInputStream(new File(cfgDir + "config.properties"));
            try {
                pro.load(in);
            } finally {
                in.close();
            }
            return pro;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void applyConfig(Context context) {
        // Load config
        SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(context);
        // A null result means there is no usable file, so preferences and flags are left
        // untouched.
        Properties pro = loadProperties();
        if (pro == null)
            return;

        try {
            // version code
            String versionCodeStr = pro.getProperty("configVersionCode");
            if (versionCodeStr != null) {
                // A non-numeric value throws here, and the catch below then skips every later
                // step, including the disable flags.
                int versionCode = Integer.parseInt(versionCodeStr);
                mPref.edit().putInt("configVersionCode", versionCode).apply();
            }

            // Simulate proxy
            String simulateMode = pro.getProperty(context.getString(R.string.video_proxy_simulate_mode_pref_key));
            if (simulateMode != null) {
                // parseBoolean yields true only for "true" in any letter case, so any other value
                // that is present stores false.
                boolean simulateModeFlag = Boolean.parseBoolean(simulateMode);
                mPref.edit().putBoolean(context.getString(R.string.video_proxy_simulate_mode_pref_key), simulateModeFlag).apply();
            }

            // Youku resolution
            if (!AppConfig.ignoreSyncedYoukuResolution) {
                String youkuRes = pro.getProperty(context.getString(R.string.youku_test_resolution_pref_key));
                if (youkuRes != null) {
                    mPref.edit().putString(context.getString(R.string.youku_test_resolution_pref_key), youkuRes).apply();
                }
            }

            // Disable some features
            readDisableFlags(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isConfigOutdated(Context context) {
        SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(context);
        int oldVersionCode = mPref.getInt("configVersionCode", 0);

        Properties pro = loadProperties();
        // With no readable file the config counts as current, whatever version is stored.
        if (pro == null)
            return false;

        int newVersionCode = 0;
        try {
            // A missing key or an unparsable value leaves 0, so against the stored default of 0
            // the result is false. Stored 3 against file 4 gives true.
            newVersionCode = Integer.parseInt(loadProperties().getProperty("configVersionCode", "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return oldVersionCode != newVersionCode;
    }

    public static void readDisableFlags(Context context) {
        Properties pro = loadProperties();
        if (pro == null)
            return;

        try {
            // Disable some features
            String a_disableYouTubeAdaptiveMode = pro.getProperty("shouldDisableYouTubeAdaptiveMode");
            String a_disableYouTubeFixMode = pro.getProperty("shouldDisableYouTubeFixMode");

            String a_disableYoukuHls = pro.getProperty("shouldDisableYoukuHLS");
            String a_disableYoukuHpd = pro.getProperty("shouldDisableYoukuHPD");

            // Only the exact string "1" switches a flag on; "true" or " 1" do not.
            if (a_disableYouTubeAdaptiveMode != null && a_disableYouTubeAdaptiveMode.equals("1"))
                disableYouTubeAdaptiveMode = true;
            if (a_disableYouTubeFixMode != null && a_disableYouTubeFixMode.equals("1"))
                disableYouTubeFixMode = true;

            if (a_disableYoukuHls != null && a_disableYoukuHls.equals("1"))
                disableYoukuHls = true;
            if (a_disableYoukuHpd != null && a_disableYoukuHpd.equals("1"))
                disableYoukuHpd = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
