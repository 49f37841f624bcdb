package com.norvedor.parser;

import io.vov.vitamio.utils.Base64;

import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.bitrate.TaskThreadPool;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Hands work to YoukuParseThread and YoukuTimeoutThread with itself as the parser. The quality
 * field holds the format chosen by qualityToFormat, not the item's raw quality.
 */
public class PptvUrlParser implements UrlParser {
    static final String TAG = "com.norvedor.b.b.am";
    String quality;

    public PptvUrlParser() {
    }

    @Override
    public void parse(ProfileVideoInfo item, ParseCallback callback) {

        String originalUrl = item.getOriginalUrl();
        quality = qualityToFormat(item.getQuality());

        // result is ignored
        Base64.class.getProtectionDomain();

        // qualityToFormat never returns null or "" for a non-null quality, so code 2 follows only
        // a null quality or a null URL.
        if (quality == null || originalUrl == null || quality.equals("")) {
            callback.onParseUrlResult(2, null, null);
            return;
        }

        YoukuParseThread parseThread = new YoukuParseThread(this, "Thread - PPTVUrlParser - parseUrl", originalUrl, item, callback);
        TaskThreadPool.getInstance().execute(parseThread);

        Thread mTimerThread = new YoukuTimeoutThread(this, callback, item);
        mTimerThread.start();

    }

    /**
     * Returns null when "data" is absent or "streams" is absent or empty. Otherwise the first
     * stream whose "quality", lowercased, equals type and whose "type" is not "m3u8" fills url,
     * size and duration from its first "segs" entry. type must already be lowercase: "1080p"
     * matches "1080P", but "1080P" matches nothing. With no match, the result is returned as
     * constructed.
     */
    private YoukuParseResult selectStream(String content, String type) {
        JsonObject resultObject = new Gson().fromJson(content, JsonObject.class);
        JsonObject dataObject = resultObject.getAsJsonObject("data");
        if (dataObject == null)
            return null;
        JsonArray streamsArray = dataObject.getAsJsonArray("streams");
        if (streamsArray == null || streamsArray.size() <= 0)
            return null;

        YoukuParseResult result = new YoukuParseResult(this);
        for (int i = 0; i < streamsArray.size(); i++) {
            JsonObject stream = streamsArray.get(i).getAsJsonObject();
            if (stream.get("quality").getAsString().toLowerCase().equals(type)) {
                if (!stream.get("type").getAsString().toLowerCase().equals("m3u8")) {
                    JsonObject seg = stream.get("segs").getAsJsonArray().get(0).getAsJsonObject();
                    result.url = seg.get("url").getAsString();
                    result.size = seg.get("size").getAsString();
                    result.duration = seg.get("duration").getAsFloat();
                    return result;
                }
            }
        }
        return result;
    }

    /** Accessor for YoukuParseThread. */
    static YoukuParseResult parseResult(PptvUrlParser parser, String content, String type) {
        return parser.selectStream(content, type);
    }

    private String qualityToFormat(String quality) {
        if (quality == null)
            return null;
        switch (quality) {
            case ("hq"):
                return "mp4";
            case ("uq"):
                return "hd2";
            case ("1080"):
                return "hd3";
            case ("hdverify"):
                return "hd3";
            case ("sq"):
                return "flv";
            default:
                // Unlike the other two parsers, an unknown quality falls back to "1080" instead of
                // null.
                return "1080";
        }
    }

    /**
     * Maps in the other direction. Unknown formats, including "1080" from the fallback above, give
     * "1080p"; for example "hq" becomes "mp4", which becomes "hd".
     */
    final String formatToQuality(String format) {
        if (format == null)
            return null;
        switch (format) {
            case ("mp4"):
                return "hd";
            case ("hd2"):
                return "superhd";
            case ("hd3"):
                return "1080p";
            case ("flv"):
                return "sd";
            default:
                return "1080p";
        }
    }
}
