/*
 * Second resolver for the same site that selects an flv stream. parse maps the requested quality
 * to a format name and, when that succeeds and a page URL exists, runs an IqiyiParseThread on
 * TaskThreadPool alongside an IqiyiTimeoutThread; otherwise it reports code 2 directly.
 * parseStream and mapFormatToLabel are package-visible helpers.
 */
package com.norvedor.parser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.bitrate.TaskThreadPool;

import io.vov.vitamio.utils.Base64;

public class IqiyiHpdUrlParser implements UrlParser {
    static final String TAG = "com.norvedor.b.b.z";
    private int qualityLevel = 6;

    /**
     * Same selection as the HLS parser except the stream type must equal flv, case-insensitively;
     * null on missing or empty streams, url left null when nothing matches.
     */
    ParsedVideo parseStream(String content, String profile) {
        JsonArray listStreams;
        JsonObject objJson = new Gson().fromJson(content, JsonObject.class);
        JsonObject objData = objJson.getAsJsonObject("data");
        if (objData == null || (listStreams=objData.getAsJsonArray("streams")) == null || listStreams.size() <= 0) {
            return null;
        }
        ParsedVideo vRet = new ParsedVideo(this);
        for (int i = 0; i < listStreams.size(); i++) {
            JsonObject objOneStream = listStreams.get(i).getAsJsonObject();
            String quality = objOneStream.get("quality").getAsString();
            String type = objOneStream.get("type").getAsString();
            if (quality.toLowerCase().equals(profile) && type.toLowerCase().equals("flv")) {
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



    /**
     * Maps quality codes to format names, such as "uq" to "hd2", and sets qualityLevel; unknown
     * codes give null.
     */
    private String mapQualityToFormat(String quality) {
        if (quality == null) {
            return null;
        }
        switch (quality) {
            case "sq":
                qualityLevel = 2;
                return "flv";
            case "hq":
                qualityLevel = 3;
                return "mp4";
            case "uq":
                qualityLevel = 5;
                return "hd2";
            case "1080":
                qualityLevel = 6;
                return "hd3";
            case "hdverify":
                qualityLevel = 6;
                return "hd3";
            default:
                return null;
        }
    }


    /**
     * Unlike the HLS version, any unrecognized non-null format falls back to "1080p"; only null
     * gives null.
     */
    final String mapFormatToLabel(String format) {
        if (format == null) {
            return null;
        }
        switch (format) {
            case "flv":
                return "sd";
            case "mp4":
                return "hd";
            case "hd2":
                return "720p";
            case "hd3":
                return "1080p";
        }
        return "1080p";
    }

    @Override
    public void parse(ProfileVideoInfo video, ParseCallback callback) {
        String webUrl = video.getOriginalUrl();
        String format = mapQualityToFormat(video.getQuality());
        Base64.class.getProtectionDomain();
        // Rejected requests get code 2 synchronously; accepted ones return while the two threads
        // run.
        if (format == null || webUrl == null || format.equals("")) {
            callback.onParseUrlResult(2, null, null);
        } else {

            IqiyiParseThread parseThread = new IqiyiParseThread(this, "Thread - IqiyiUrlParserHPDApi - parseUrl", format, webUrl, video, callback);
            TaskThreadPool.getInstance().execute(parseThread);
            IqiyiTimeoutThread timeoutThread = new IqiyiTimeoutThread(this, callback, video);
            timeoutThread.start();
        }
    }
}
