/*
 * Picks one random URL from the first column of a live-stream CSV under csvDir. readFile loads the
 * file as text, parseCsv splits it into rows, and pickLiveUrl draws one row. Unlike the file-list
 * source that drops its header, every row here, including the first, is a candidate.
 */
package com.norvedor.video.url;

import au.com.bytecode.opencsv.CSVReader;

import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.log.FileLogger;
import com.norvedor.bitrate.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class YoutubeLiveUrlSource {
    public static final String TAG = YoutubeUrlChecker.class.getName();
    public static String baseDir = AppConfig.externalCacheDir;
    /**
     * Built once at class load from baseDir, so a later change to baseDir does not move this path.
     */
    public static String csvDir = baseDir + "syncFiles/VideoUrlConf/";
    public static String liveUrlFile = "youtube_live_1080.csv";
    /**
     * Returns null for input with no rows. The return in finally discards any exception thrown in
     * the try and returns strings as it stands.
     */
    private ArrayList<String[]> parseCsv(String result) {
        ArrayList<String[]> strings = null;

        try {
            CSVReader reader = new CSVReader(new InputStreamReader(new ByteArrayInputStream(result.getBytes())));
            strings = (ArrayList) reader.readAll();
            if(strings.size() == 0) {
                strings = null;
            }
        } catch (IOException e) {
            FileLogger.getInstance().logThrowable(TAG, "parse csv string failed: ", e);
        } finally {
            return strings;
        }

    }

    private String readFile(String csvFileName) {
        FileInputStream ins = null;
        int count;
        byte[] tempByte = new byte[30* 20480];
        String str = "";

        try {
            ins = new FileInputStream(new File(csvDir + csvFileName));
            while ((count = ins.read(tempByte)) > 0) {
                // Each chunk is decoded on its own and appended to the accumulated string.
                str += new String(tempByte, 0, count, "utf-8");
            }
            ins.close();
            return str;
        } catch (FileNotFoundException e) {
            FileLogger.getInstance().logThrowable(TAG, "File not found error ", e);
        } catch (IOException e) {
            FileLogger.getInstance().logThrowable(TAG, "Exception: " + e, e);
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return str;
    }

    /**
     * A missing, unreadable or empty file makes readFile return "", which parses to no rows, so
     * the method returns null. Otherwise the drawn index passes through getFixVideoValue with the
     * row count, and the first column of that row is returned.
     */
    public String pickLiveUrl() {
        String csvStr = this.readFile(liveUrlFile);
        if(csvStr == null) {
            return null;
        }

        FileLogger.getInstance().log(TAG, "read file success, start get youtube live url, csvcontent size: " + csvStr.length());

        ArrayList<String[]> allUrls = parseCsv(csvStr);
        if (allUrls == null || allUrls.size() == 0) {
            return null;
        }

        Random rand = new Random(System.currentTimeMillis());
        int listSize = allUrls.size();
        //抽取url
        int index = rand.nextInt(listSize);
        index = TestSettingPrefsActivity.getFixVideoValue(index, listSize);
        String url = allUrls.get(index)[0];

        return url;
    }
}
