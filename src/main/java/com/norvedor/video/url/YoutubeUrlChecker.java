/*
 * Probes URLs over HTTP. isUrlReachable reports whether a request gets a 2xx or 3xx status, and
 * getContentLength reads the Content-Length header of a 2xx response. Each call opens its own
 * connection, waits for the status and disconnects in finally, so the calls share no connection
 * state.
 */
package com.norvedor.video.url;

import android.content.Context;
import android.util.Log;

import com.norvedor.bitrate.AppConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class YoutubeUrlChecker {
    public static final String TAG = "com.norvedor.d.a.d";
    private Context context;
    public int maxRetries = 100;
    public int retryCount = 0;
    public static String baseDir = AppConfig.externalCacheDir;
    public static String youtubeUrlFile = "youtube_url.csv";
    public static String youtube1080UrlFile = "youtube_url_1080.csv";
    public static String youtube2kUrlFile = "youtube_url_2k.csv";

    public YoutubeUrlChecker() {

    }

    public YoutubeUrlChecker(Context context) {
        this.context = context;
    }

    /**
     * A null or empty URL returns false without any network call. Connecting and reading each time
     * out after 4 seconds, and any exception, such as a malformed URL or a timeout, yields false.
     * Example: status 302 gives true and 404 gives false.
     */
    public boolean isUrlReachable(String url) {
        if(url == null || "".equals(url)) {
            return false;
        }
        HttpURLConnection connection = null;

        try {
            boolean responseFlag = false;

            connection = (HttpURLConnection)(new URL(url)).openConnection();
            connection.setConnectTimeout(4000);
            connection.setReadTimeout(4000);
            int responseCode = connection.getResponseCode();
            Log.i(TAG, "checkConnection : Youtube responseFlag: " + responseCode);

            if (responseCode >= 200 && responseCode < 400) {
                responseFlag = true;
            }
            return responseFlag;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Uses 8-second timeouts. Returns 0 for a null or empty URL, a non-2xx status, a header that
     * is missing, empty or the literal text "null", or an IOException. Otherwise it returns the
     * header value parsed as a count of bytes.
     */
    public long getContentLength(String url) {
        if(url == null || "".equals(url)) {
            return 0;
        }
        HttpURLConnection connection = null;

        try {
            connection = (HttpURLConnection)(new URL(url)).openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            int responseCode = connection.getResponseCode();
            long contentLength = 0;
            if (responseCode >= 200 && responseCode < 300) {
                if (connection != null) {
                    String cs = connection.getHeaderField("Content-Length");
                    if (cs != null && !cs.equals("null") && !cs.equals("")) {
                        contentLength = Long.parseLong(cs);
                    }
                }
                else {
                    return 0;
                }
            } else {
                return 0;
            }
            return contentLength;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return 0;
    }

}
