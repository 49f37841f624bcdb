/*
 * Resolves a video page URL into a direct stream URL at a requested quality. parse maps the
 * requested quality to a label and hands the work to a ParseUrlThread on TaskThreadPool plus a
 * ParseTimeoutThread, reporting code 2 at once when the label or URL is missing. The worker calls
 * parseStream on JSON from the application's parser and then checkUrlValid, which downloads the
 * playlist and leaves its text and download time in m3u8Content and downloadMillis for the worker
 * to read, so one instance carries state across those calls.
 */
package com.norvedor.parser;

import android.util.Log;

import com.taldevio.AppConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvedor.callback.ParseCallback;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.bitrate.TaskThreadPool;

import io.vov.vitamio.utils.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class IqiyiHlsUrlParser implements UrlParser {
    static final String TAG = "com.norvedor.b.b.v";
    /**
     * Set as a side effect of mapQualityToLabel.
     */
    private int qualityLevel = 6;
    /**
     * Written by checkUrlValid and read by ParseUrlThread after it returns; each call overwrites
     * them.
     */
    int downloadMillis;
    String m3u8Content = null;

    /**
     * Takes the first stream whose lowercased quality equals profile and whose type is not m3u8,
     * copying URL, size and duration from its first segment. Returns null when data.streams is
     * absent or empty; with no match the result's url stays null.
     */
    ParsedStream parseStream(String content, String profile) {
        JsonArray listStreams;
        JsonObject objJson = new Gson().fromJson(content, JsonObject.class);
        JsonObject objData = objJson.getAsJsonObject("data");
        if (objData == null || (listStreams=objData.getAsJsonArray("streams")) == null || listStreams.size() <= 0) {
            return null;
        }

        ParsedStream vRet = new ParsedStream(this);
        for (int i = 0; i < listStreams.size(); i++) {
            JsonObject objOneStream = listStreams.get(i).getAsJsonObject();
            String quality = objOneStream.get("quality").getAsString();
            String type = objOneStream.get("type").getAsString().toLowerCase();
            if (quality.toLowerCase().equals(profile) && (!type.equals("m3u8"))) {
                JsonArray segs = objOneStream.get("segs").getAsJsonArray();
                JsonObject obj0 = segs.get(0).getAsJsonObject();
                vRet.url = obj0.get("url").getAsString();
                vRet.size = obj0.get("size").getAsString();
                vRet.duration = obj0.get("duration").getAsFloat();
                break;
            }
        }

        return vRet;
    }

    final boolean checkUrlValid(String url) {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        // 8 s limits on connecting and on each read.
        HttpConnectionParams.setConnectionTimeout(params, 8000);
        HttpConnectionParams.setSoTimeout(params, 8000);
        HttpGet get = new HttpGet(url);
        // The longer cookie goes only when AppConfig.vendorCookieEnabled is set and the lowercased
        // URL contains the site name; otherwise only the short one is sent.
        if(AppConfig.vendorCookieEnabled && url.toLowerCase().contains("iqiyi")){
            get.setHeader("Cookie", "r=1234;vender=SV-QI;is4Ana=no");
        }else{
            get.setHeader("Cookie", "r=1234");
        }
        String m3u8Content = "";
        try {
            long startTime = System.currentTimeMillis();
            Log.i(TAG, "m3u8 start download");
            HttpResponse httpResponse = client.execute(get);
            HttpEntity httpEntity = httpResponse.getEntity();
            String content = "";
            if (httpEntity != null) {
                // Reads in 100 KiB chunks and keeps the whole body; the loop stops once a chunk
                // contains ENDLIST, so nothing after that chunk is read.
                byte[] b = new byte[102400];
                int len;
                InputStream is = httpEntity.getContent();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                while ((len = is.read(b)) > 0) {
                    content = new String(b, 0, len, "utf-8");
                    body.write(b, 0, len);
                    m3u8Content = body.toString("utf-8");
                    if(content.contains("ENDLIST")){
                        break;
                    }
                    Log.i(TAG, "m3u8 line: " + m3u8Content);
                }

                // Covers the request plus the body read up to that point.
                downloadMillis = (int) (System.currentTimeMillis() - startTime);

                Log.i(TAG, "m3u8 finish download");
                this.m3u8Content = m3u8Content;
                is.close();
            } else {
                return false;
            }

            // Valid means the playlist text contains "http" somewhere.
            if (!m3u8Content.contains("http")) {
                FileLogger.getInstance().log(TAG, "IqiyiUrlParserHLS - _checkUrlValid 这个地址不包含有效的Http视频源:"+url+" -- "+m3u8Content);
                return false;
            } else {
                return true;
            }
        } catch (IOException e) {
            FileLogger.getInstance().logThrowable(TAG, "IqiyiUrlParserHLS - _checkUrlValid failed", e);
        } finally {
            get.abort();
            client.getConnectionManager().shutdown();
        }
        return false;
    }


    /**
     * Maps the site's quality code to a label and records a matching qualityLevel; null or unknown
     * codes give null, which parse reports as code 2. Example: "uq" gives "720", and the worker
     * then asks for "720p".
     */
    private String mapQualityToLabel(String quality) {
        if (quality == null) {
            return null;
        }
        switch (quality) {
            case "sq":
                qualityLevel = 2;
                return "sd";
            case "hq":
                qualityLevel = 3;
                return "hd";
            case "uq":
                qualityLevel = 5;
                return "720";
            case "1080":
                qualityLevel = 6;
                return "1080";
            case "hdverify":
                qualityLevel = 6;
                return "1080";
            default:
                return null;
        }


    }


    /**
     * Turns the label into the name sent as selQuality and matched in parseStream; unknown values
     * give null.
     */
    final String mapFormatToLabel(String format) {
        if (format == null) {
            return null;
        }
        switch (format) {
            // parse hands over the label from mapQualityToLabel, so those map to the module's names.
            case "sd":
                return "sd";
            case "hd":
                return "hd";
            case "720":
                return "720p";
            case "1080":
                return "1080p";
            case "flv":
                return "hd";
            case "mp4":
                return "hd";
            case "hd2":
                return "superhd";
            case "hd3":
                return "1080p";
        }
        return null;

    }


    @Override
    public void parse(ProfileVideoInfo video, ParseCallback callback) {
        String webUrl = video.getOriginalUrl();
        String profile = mapQualityToLabel(video.getQuality());
        Base64.class.getProtectionDomain();
        // Rejected requests get code 2 synchronously on the caller's thread; accepted ones return
        // at once and are answered from the worker or timeout thread.
        if (profile == null || webUrl == null || profile.equals("")) {
            callback.onParseUrlResult(2, null, null);
        } else {

            ParseUrlThread parseUrlThread = new ParseUrlThread(this,"Thread - IqiyiUrlParserHLS - parseUrl", profile, webUrl, video, callback);
            TaskThreadPool.getInstance().execute(parseUrlThread);
            // Reports code 22 after 30 s whether or not the worker has already answered.
            new ParseTimeoutThread(this, callback, video).start();

        }
    }
}
