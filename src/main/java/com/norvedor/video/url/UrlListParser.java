/*
 * Turns text lines of the form "url size duration" into ProfileVideoInfo entries, one per input
 * line and in the same order. isNumber guards each numeric field, so a malformed size or duration
 * is left unset instead of failing the whole parse.
 */
package com.norvedor.video.url;

import com.norvedor.ui.profile.ProfileVideoInfo;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlListParser {
    public UrlListParser() {

    }

    public static ArrayList<ProfileVideoInfo> parseVideoLines(ArrayList<String> videoLines) {
        ArrayList<ProfileVideoInfo> out = new ArrayList<ProfileVideoInfo>();
        for (String line: videoLines) {
            String[] splits = line.split("[ ]+");
            ProfileVideoInfo videoInfo = new ProfileVideoInfo();
            if (splits != null) {
                if (splits.length >= 1) {
                    videoInfo.setOriginalUrl(splits[0]);
                }
                if (splits.length >= 2) {
                    String sizeStr = splits[1];
                    if (sizeStr != null && sizeStr.toLowerCase().contains("mb")) {
                        sizeStr = sizeStr.toLowerCase().replace("mb", "");
                    }
                    if (isNumber(sizeStr)) {
                        long size_byte = (long)(Math.round(Float.parseFloat(sizeStr) * 1024 * 1024));
                        videoInfo.setSize("" + size_byte);
                    }
                }
                if (splits.length >= 3) {
                    String durationStr = splits[2];
                    // Every "s" in the token is stripped, not only a trailing unit, before the
                    // number check.
                    if (durationStr != null && durationStr.toLowerCase().contains("s")) {
                        durationStr = durationStr.toLowerCase().replace("s", "");
                    }
                    if (isNumber(durationStr)) {
                        int duration_millis = (int) Math.round(1000 * Double.parseDouble(durationStr));
                        videoInfo.setDuration(duration_millis);
                    }
                }
                out.add(videoInfo);
            }
        }
        return out;
    }

    public static boolean isNumber(String str) {
        if (str == null || str.equals("")) {
            return false;
        }
        // Accepts an optional sign, digits and an optional fraction; exponents, a bare ".5" or a
        // trailing "." fail.
        Pattern pattern = Pattern.compile("^(\\-|\\+)?\\d+(\\.\\d+)?$");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }
}
