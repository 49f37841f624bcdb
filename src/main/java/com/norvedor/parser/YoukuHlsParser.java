/*
 * Starts an HLS parse and holds the state that parse shares: parse maps the quality code to a
 * format, rejects missing input with code 2, then runs a ParseTask on the shared pool with a
 * ParseTimeoutTimer on its own thread. The task calls back into findM3u8Stream to pick the m3u8
 * stream from the module's JSON, formatToQuality to name the quality, and checkUrlValid to
 * download the playlist. It may rewrite quality, and it reads m3u8Content and downloadMillis after
 * checkUrlValid sets them.
 */
package com.norvedor.parser;

import android.util.Log;

import com.taldevio.AppConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvedor.bitrate.TaskThreadPool;
import com.norvedor.callback.ParseCallback;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;

import io.vov.vitamio.utils.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class YoukuHlsParser implements UrlParser {
    static final String TAG = "com.norvedor.b.b.bl";
    /**
     * Playlist body from the last download in checkUrlValid; ParseTask hands it to the callback on
     * success.
     */
    String m3u8Content = null;
    /**
     * Format name set by parse (flv, mp4, hd2 or hd3); ParseTask may step it down once.
     */
    String quality;
    private boolean urlChecked = false;
    /**
     * Milliseconds from sending the request to the end of the body read in the last checkUrlValid,
     * passed on as extra data.
     */
    int downloadMillis;

    /**
     * Same walk as the PPTV version but keeps only an m3u8 stream; returns null when data or
     * streams is missing or empty, and an empty holder when nothing matches.
     */
    HlsStreamInfo findM3u8Stream(String content, String quality) {
        JsonObject youkuResult = new Gson().fromJson(content, JsonObject.class).getAsJsonObject("data");

        if (youkuResult == null)
            return null;

        JsonArray streamsArray = youkuResult.getAsJsonArray("streams");

        if (streamsArray == null || streamsArray.size() <= 0)
            return null;

        HlsStreamInfo stream = new HlsStreamInfo(this);
        for (int i = 0; i < streamsArray.size(); i++) {
            JsonObject streamNode = streamsArray.get(i).getAsJsonObject();
            String q = streamNode.get("quality").getAsString().toLowerCase();
            String type = streamNode.get("type").getAsString().toLowerCase();

            if (q.equals(quality) && type.equals("m3u8")) {
                JsonArray segs = streamNode.get("segs").getAsJsonArray();
                JsonObject seg = segs.get(0).getAsJsonObject();
                stream.url = seg.get("url").getAsString();
                stream.size = seg.get("size").getAsString();
                stream.duration = seg.get("duration").getAsFloat();
                return stream;
            }

        }

        return stream;
    }

    /**
     * Downloads url with 8-second connect and read timeouts and returns true only when the body
     * contains "http"; a missing entity, a body without it, or an IOException gives false.
     */
    final boolean checkUrlValid(String url) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParams = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 8000);
        HttpConnectionParams.setSoTimeout(httpParams, 8000);
        HttpGet httpGet = new HttpGet(url);
        String cookie = "r=1234";
        // The extra cookie fields are sent only when youkuVendorCookieEnabled is set and the URL contains "youku".
        if (AppConfig.youkuVendorCookieEnabled && url.toLowerCase().contains("youku")) {
            cookie = cookie + ";vender=SV-YK;is4Ana=no";
        }
        httpGet.setHeader("Cookie", cookie);
        InputStream streamContent = null;

        try {
            long s = System.currentTimeMillis();

            Log.i(TAG, "m3u8 start download");
            HttpEntity httpRespEntity = httpClient.execute(httpGet).getEntity();
            String content = "";
            if (httpRespEntity != null) {
                // Bytes go to body unchanged in 102400-byte chunks, so the full text is decoded
                // once at the end and a character split across chunks stays intact.
                byte[] buffer = new byte[102400];
                streamContent = httpRespEntity.getContent();
                ByteArrayOutputStream body = new ByteArrayOutputStream();

                while (true) {
                    int i = streamContent.read(buffer);
                    if (i<= 0) break;
                    // Each chunk is decoded on its own only to look for the end tag; a tag split
                    // across two chunks is missed, and reading goes on to end of stream.
                    String line = new String(buffer, 0, i, "utf-8");
                    body.write(buffer, 0, i);
                    // The playlist is complete once its end tag has arrived
                    if (line.contains("ENDLIST")) {
                        break;
                    }
                }
                content = body.toString("utf-8");
                // Elapsed time covers connecting, the response and the body read.
                s = System.currentTimeMillis() - s;
                downloadMillis = (int) s;
                Log.i(TAG, "m3u8 finish download");
                m3u8Content = content;
                streamContent.close();
                // The playlist is kept in m3u8Content even when it fails this test.
                if (content.contains("http")) {
                    return true;
                } else {
                    FileLogger.getInstance()
                            .log(TAG,
                                    "YoukuUrlParserHLSApi - _checkUrlValid 这个地址不包含有效的Http视频源:"
                                            + url + " -- " + content);
                }

            }
        } catch (IOException e) {
            FileLogger.getInstance().logThrowable(TAG,
                    "YoukuUrlParserHLS - _checkUrlValid failed", e);
            return false;
        } finally {
            // Runs on every path, including the early true return, releasing the request and the
            // client's connections.
            httpGet.abort();
            httpClient.getConnectionManager().shutdown();
        }

        return false;
    }

    /**
     * sq gives flv, hq mp4, uq hd2, and 1080 or hdverify hd3; any other code gives null, which
     * parse rejects with code 2.
     */
    private String qualityToFormat(String quality) {
        if (quality == null)
            return null;

        switch (quality) {
            case "sq":
                return "flv";
            case "hq":
                return "mp4";
            case "uq":
                return "hd2";
            case "1080":
                return "hd3";
            case "hdverify":
                return "hd3";
            default:
                return null;
        }
    }

    /**
     * E.g. "hd2" gives "superhd"; unknown formats fall back to "1080p".
     */
    final String formatToQuality(String format) {
        if (format == null)
            return null;

        switch (format) {
            case "flv":
                return "sd";
            case "mp4":
                return "hd";
            case "hd2":
                return "superhd";
            case "hd3":
                return "1080p";
            default:
                return "1080p";
        }
    }

    @Override
    public void parse(ProfileVideoInfo videoInfo, ParseCallback callback) {
        String url = videoInfo.getOriginalUrl();
        quality = qualityToFormat(videoInfo.getQuality());

        // Touches the Vitamio Base64 class; the result is not used
        Base64.class.getProtectionDomain();

        if (quality == null || url == null || quality.equals("")) {
            callback.onParseUrlResult(2, null, null);
            return;
        }

        // Both the task and the timer get this parser, so they share the quality set just above.
        ParseTask parseThread = new ParseTask(this, "Thread" +
                " - YoukuUrlParserHLSApi - parseUrl", url, videoInfo, callback);

        TaskThreadPool.getInstance().execute(parseThread);
        ParseTimeoutTimer timeoutTimer = new ParseTimeoutTimer(this, callback, videoInfo);
        timeoutTimer.start();
    }
}
