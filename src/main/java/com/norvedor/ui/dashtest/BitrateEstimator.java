package com.norvedor.ui.dashtest;

import com.taldevio.new_ui.TestSettingPrefsActivity;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 视频码率估计
 */

public class BitrateEstimator {
    // 估计bitrate，单位为kbps
    public static int estimateBitrate(String url) {
        // Returns 0 when no rate can be computed: an unknown itag without clen, a dur of zero or
        // less, a malformed url, or a parse error such as a missing dur.
        URL source_url = null;
        try {
            source_url = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return 0;
        }

        String clenStr = DashTestUtils.getQueryParamFromUrl(source_url, "clen");
        String durStr = DashTestUtils.getQueryParamFromUrl(source_url, "dur");
        String itag_str = DashTestUtils.getQueryParamFromUrl(source_url, "itag");

        double clen;
        double dur;
        int rate = 0;
        try {
            if (clenStr != null && !clenStr.equals("")) {
                // the value is still a String, need turn it to double
                clen = Double.parseDouble(clenStr);
            } else {
                // no content length in the url: fall back to a typical size for the itag's quality
                if (DashTestHelper.TINY_ITAGS.contains(itag_str)) {
                    // Fallback sizes are in bytes; the 4k group has none and falls to 0.
                    clen = 100 * 1000;
                } else if (DashTestHelper.SMALL_ITAGS.contains(itag_str)) {
                    clen = 200 * 1000;
                } else if (DashTestHelper.MEDIUM_ITAGS.contains(itag_str)) {
                    clen = 400 * 1000;
                } else if (DashTestHelper.LARGE_ITAGS.contains(itag_str)) {
                    clen = 800 * 1000;
                } else if (DashTestHelper.HD720_ITAGS.contains(itag_str)) {
                    clen = 2 * 1000 * 1000;
                } else if (DashTestHelper.HD1080_ITAGS.contains(itag_str)) {
                    clen = 4 * 1000 * 1000;
                } else if (DashTestHelper.HD1440_ITAGS.contains(itag_str)) {
                    clen = 8 * 1000 * 1000;
                } else {
                    clen = 0;
                }
            }
            // With the flag set, every stream counts as 5 seconds long.
            if (TestSettingPrefsActivity.isFlagSet()) {
                dur = 5;
            } else {
                dur = Double.parseDouble(durStr);
            }
            if (dur > 0) {
                // kbit/s from bytes and seconds: 2000000 bytes over 10 s gives 16000000 / 10240 =
                // 1562.5, truncated to 1562. dur × 1024 is truncated first, so 10.5 s counts as
                // 10752.
                rate = (int) (8 * clen / ((int) (dur * 1024)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rate;
    }
}
