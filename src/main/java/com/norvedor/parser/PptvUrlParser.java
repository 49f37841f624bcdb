package com.norvedor.parser;

import io.vov.vitamio.utils.Base64;

import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.bitrate.TaskThreadPool;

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
            callback.onParseResult(2, null, null);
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
        com.google.a.w resultObject = new com.google.a.j().a(content, com.google.a.w.class);
        com.google.a.w dataObject = resultObject.c("data");
        if (dataObject == null)
            return null;
        com.google.a.r streamsArray = dataObject.b("streams");
        if (streamsArray == null || streamsArray.a() <= 0)
            return null;

        YoukuParseResult result = new YoukuParseResult(this);
        for (int i = 0; i < streamsArray.a(); i++) {
            com.google.a.w stream = streamsArray.a(i).m();
            if (stream.a("quality").c().toLowerCase().equals(type)) {
                if (!stream.a("type").c().toLowerCase().equals("m3u8")) {
                    com.google.a.w seg = stream.a("segs").n().a(0).m();
                    result.url = seg.a("url").c();
                    result.size = seg.a("size").c();
                    result.duration = seg.a("duration").e();
                    return result;
                }
            }
        }
        return result;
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
