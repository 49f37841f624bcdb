/*
 * Reads query parameters from stream URLs, measures the device screen, and checks whether a video
 * URL's itag belongs to the quality group that a test type names. isUrlMatchingTestType ties these
 * together: it parses the URL, pulls the itag through getQueryParamFromUrl, turns the test type
 * into a quality keyword, then looks up that keyword's itag list with getItagGroup. Every method
 * is static and keeps no state. Both screen helpers return 0 below API 13.
 */
package com.norvedor.ui.dashtest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dash适配相关的工具类
 */
public class DashTestUtils {

    private static final String LOG_TAG = "com.norvedor.ui.dashtest.a";

    @SuppressLint("NewApi")
    public static int getScreenHeight(Context context) {
        // getRealSize is used only from API 18 up and counts the full panel including system bars;
        // older builds fall back to getSize, which leaves out system decorations, so the height
        // differs by platform.
        if (Build.VERSION.SDK_INT >= 13) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            if (Build.VERSION.SDK_INT > 17) {
                display.getRealSize(size);
            } else
                display.getSize(size);
            int height = size.y;
            return height;
        } else {
            return 0;
        }
    }

    /**
     * Returns null for a malformed URL (logged), a null param, a URL with no query, or a missing
     * key. The first matching key wins and values are not URL-decoded. A bare key such as "b" in
     * "a=1&b" gives null, and "x=a=b" gives only "a".
     */
    public static String getQueryParam(String url, String param) {
        URL source_url;
        try {
            source_url = new URL(url);
        } catch (MalformedURLException e) {
            Log.i(LOG_TAG, "for url" + url + ", param: " + param, e);
            return null;
        }

        if (param == null) {
            return null;
        }
        if (source_url.getQuery() == null) {
            return null;
        }
        String[] pairs = source_url.getQuery().split("&");
        for (int i = 0; i < pairs.length; i++) {
            String[] pair_str = pairs[i].split("=");
            if (param.equals(pair_str[0])) {
                return pair_str.length > 1 ? pair_str[1] : null;
            }
        }
        return null;
    }

    /**
     * Same lookup as getQueryParam, but on a URL that is already parsed, so source_url must not be
     * null.
     */
    public static String getQueryParamFromUrl(URL source_url, String param) {
        Map<String, String> param_map = new HashMap<String, String>();
        if (param == null) {
            return null;
        }
        if (source_url.getQuery() == null) {
            return null;
        }
        String[] pairs = source_url.getQuery().split("&");
        for (int i = 0; i < pairs.length; i++) {
            String[] pair_str = pairs[i].split("=");
            if (param.equals(pair_str[0])) {
                return pair_str.length > 1 ? pair_str[1] : null;
            }
        }
        return null;
    }

    /**
     * The first keyword that quality contains wins, and quality must not be null; any string
     * matching none of the eight keywords gives null.
     */
    private static List<String> getItagGroup(String quality) {
        if (quality.contains("1080")) {
            return DashTestHelper.HD1080_ITAGS;
        } else if (quality.contains("1440")) {
            return DashTestHelper.HD1440_ITAGS;
        } else if (quality.contains("720")) {
            return DashTestHelper.HD720_ITAGS;
        } else if (quality.contains("large")) {
            return DashTestHelper.LARGE_ITAGS;
        } else if (quality.contains("medium")) {
            return DashTestHelper.MEDIUM_ITAGS;
        } else if (quality.contains("small")) {
            return DashTestHelper.SMALL_ITAGS;
        } else if (quality.contains("tiny")) {
            return DashTestHelper.TINY_ITAGS;
        } else if (quality.contains("highres")) {
            return DashTestHelper.HIGHRES_ITAGS;
        }
        return null;
    }

    /**
     * Returns the shorter side in pixels, so a 1080 x 1920 screen gives 1080 in either
     * orientation.
     */
    @SuppressLint("NewApi")
    public static int getScreenMinSide(Context context) {
        if (Build.VERSION.SDK_INT >= 13) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            if (Build.VERSION.SDK_INT > 17) {
                display.getRealSize(size);
            } else
                display.getSize(size);
            int width = size.x;
            int height = size.y;
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            double x = Math.pow(width / dm.xdpi, 2);
            double y = Math.pow(height / dm.ydpi, 2);
            double screenInches = Math.sqrt(x + y);

            return width > height ? height : width;
        } else {
            return 0;
        }
    }

    /**
     * A test type containing "adaptive" or "live" in any case accepts every URL, even a null one.
     * Otherwise the URL must contain the literal substrings "mime=video" and "itag=" and must
     * parse with an itag value.
     */
    public static boolean isUrlMatchingTestType(String url, String testType) {
        if (testType != null) {
            if(testType.toLowerCase().contains("adaptive") || testType.toLowerCase().contains("live")) {
                return true;
            }

        }
        if (url == null || url.equals("") || !url.contains("mime=video") || !url.contains("itag=") || testType == null) {
            Log.i(LOG_TAG, "isURLMatchTestType input url is uncorrect: " + url);
            return false;
        }
        URL source_url = null;
        String itag_str = null;
        try {
            source_url = new URL(url);
            itag_str = getQueryParamFromUrl(source_url, "itag");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // A malformed URL leaves itag_str null, so it is rejected here as well.
        if (itag_str == null) {
            Log.i(LOG_TAG, "isURLMatchTestType itag value is uncorrect for url : " + itag_str);
            return false;
        }

        String quality;
        // Unlike the adaptive check, this match is case-sensitive, and order decides overlaps. For
        // example "hq" maps to "medium" and so to MEDIUM_ITAGS, while a type with none of these
        // markers is logged and rejected.
        if (testType.contains("1080")) {
            quality = "1080";
        } else if (testType.contains("1440") || testType.contains("2k")) {
            quality = "1440";
        } else if (testType.contains("720") || testType.contains("uq")) {
            quality = "720";
        } else if (testType.contains("480")) {
            quality = "large";
        } else if (testType.contains("360") || testType.contains("hq")) {
            quality = "medium";
        } else if (testType.contains("240") || testType.contains("sq")) {
            quality = "small";
        } else {
            Log.e(LOG_TAG, "isURLMatchTestType testtype is out of range, testType:" + testType);
            return false;
        }

        List<String> itag4QualityExpected = getItagGroup(quality);
        if (itag4QualityExpected != null && itag4QualityExpected.contains(itag_str)) {
            return true;
        }

        Log.i(LOG_TAG, "isURLMatchTestType this itag " + itag_str + " not match testtype " + testType);
        return false;
    }

}
