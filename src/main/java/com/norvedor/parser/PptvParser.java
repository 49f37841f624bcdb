/*
 * Starts a PPTV parse: it maps the incoming quality code to a format, rejects missing input with
 * code 2, then either hands off to PptvUrlParser or runs a PptvParseTask on the shared pool with a
 * PptvTimeoutTimer beside it. The choice rests on a per-day failure count kept in the default
 * shared preferences with the date it belongs to, which PptvParseTask raises when no stream URL is
 * found. The task reads quality and context back, so parse sets both before starting it.
 */
package com.norvedor.parser;

import android.content.Context;
import android.preference.PreferenceManager;

import com.taldevio.MainApplication;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvedor.bitrate.TaskThreadPool;
import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;

import io.vov.vitamio.utils.Base64;

import java.util.Calendar;

public class PptvParser implements UrlParser {
    static final String TAG = "com.norvedor.b.b.bp";
    Context context;
    String quality;

    /**
     * Takes the first stream whose lower-cased quality equals the given name and whose type is not
     * m3u8, and fills the holder from its first segment. Returns null when data or streams is
     * missing or empty, and an empty holder with a null url when nothing matches.
     */
    PptvStreamInfo findMp4Stream(String content, String quality) {
        JsonObject youkuResult = new Gson().fromJson(content, JsonObject.class).getAsJsonObject("data");

        if (youkuResult == null)
            return null;

        JsonArray streamsArray = youkuResult.getAsJsonArray("streams");

        if (streamsArray == null || streamsArray.size() <= 0)
            return null;

        PptvStreamInfo stream = new PptvStreamInfo(this);
        for (int i = 0; i < streamsArray.size(); i++) {
            JsonObject streamNode = streamsArray.get(i).getAsJsonObject();
            String q = streamNode.get("quality").getAsString().toLowerCase();
            String type = streamNode.get("type").getAsString().toLowerCase();

            if (q.equals(quality) && !type.equals("m3u8")) {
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
     * sq gives flv, hq mp4, uq hd2, and 1080 or hdverify hd3; any other non-null code gives
     * "1080", so only a null input yields null.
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
                return "1080";
        }
    }

    /**
     * Gives the quality name used in the stream list, e.g. "hd2" gives "superhd"; any other
     * format, including "1080", gives "1080p".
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
        if(quality == null || url == null || quality.equals("")) {
            callback.onParseUrlResult(2, null, null);
            return;
        }

        context = MainApplication.getInstance();
        // The failure count starts over each day; after more than three the PPTV parser is used
        Calendar cal = Calendar.getInstance();
        // Month and day joined without a separator, e.g. March 5 gives "35".
        String todayMD = ""+(cal.get(Calendar.MONTH)+1) + cal.get(Calendar.DAY_OF_MONTH);
        String lastDay = PreferenceManager.getDefaultSharedPreferences(context).getString("ParseDateKeyPref", "0");
        int count = PreferenceManager.getDefaultSharedPreferences(context).getInt("ParseCountKeyPref", 0);
        // On a new day the count restarts at 1, so three failures that day raise it to 4 and the
        // next call takes the PptvUrlParser branch.
        if(todayMD != null && !todayMD.equals(lastDay)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ParseDateKeyPref", todayMD).commit();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("ParseCountKeyPref", 1).commit();
            count = PreferenceManager.getDefaultSharedPreferences(context).getInt("ParseCountKeyPref", 0);
        }
        if(count > 3) {
            UrlParser parser = new PptvUrlParser();
            videoInfo.setWebsiteName("PPTV");
            parser.parse(videoInfo, callback);
            return;
        }

        // The task goes through the pool while the 30-second timer runs on its own new thread.
        PptvParseTask parseThread = new PptvParseTask(this, "Thread" +
                " - YoukuUrlParserHPDApi - parseUrl", url, videoInfo, callback);

        TaskThreadPool.getInstance().execute(parseThread);
        PptvTimeoutTimer timeoutTimer = new PptvTimeoutTimer(this, callback, videoInfo);
        timeoutTimer.start();
    }
}
