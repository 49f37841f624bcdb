/*
 * Maps a free-form network description to 3g, 4g, wifi, 2g or unknown by checking the lowercase
 * string for substrings in a fixed order.
 */
package com.lorsavan.dataanalyze.params;

public class NetworkTypeClassifier {

    public static String classify(String networkInfo) {
        String networkString = "unknown";

        if (networkInfo != null) {
            String s = networkInfo.toLowerCase();
            // The first matching group wins, so a string holding both a 3G token and lte comes out
            // as 3g. For example, LTE gives 4g, EDGE gives 2g because it contains ed, and null
            // stays unknown.
            if (s.contains("hs")
                    || s.contains("um")
                    || s.contains("cd")
                    || s.contains("unknown: 17")
                    || s.contains("unknown: 18")
                    || s.contains("unknown:17")
                    || s.contains("unknown:18")
                    || s.contains("evd")
                    || s.contains("eh")
                    || s.contains("ce")
                    || s.contains("1x")
                    || s.contains("3g")) {
                networkString = "3g";
            } else if (s.contains("lte")
                    || s.contains("4g")) {
                networkString = "4g";
            } else if (s.contains("wifi")) {
                networkString = "wifi";
            } else if (s.contains("ed")
                    || s.contains("gp")
                    || s.contains("2g")) {
                networkString = "2g";
            } else {
                networkString = "unknown";
            }
        }

        return networkString;
    }

}
