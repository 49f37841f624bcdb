package com.norvedor.parser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvedor.bitrate.TaskThreadPool;
import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * Resolves an Inke live room. Its page, http://www.inke.cn/live.html?uid=…&id=…, holds the room's
 * data as {"data":[{"uid","id","stream_addr"}]}, and stream_addr is the room's HLS stream. A URL
 * that is no Inke room (the Live test in China reads the list of the site's videos) gives way to
 * one of the rooms live now, from Inke's hot-live list in the same form.
 */
public class InkeUrlParser implements UrlParser {

    static final String TAG = "InkeUrlParser";
    static final String HOT_LIVE_LIST = "http://www.inke.cn/hotlive_list.html";

    /**
     * Picks the i-th room of the "data" array, which may stand inside a page. An index past the end
     * falls back to entry 0, and a missing or empty array returns null. Content without that data
     * throws; the caller must catch.
     */
    InkeLiveInfo parseLiveRoom(String s, int i)
    {
        JsonObject wWrapper = new Gson().fromJson(s.substring(s.indexOf('{'), s.lastIndexOf('}') + 1), JsonObject.class);
        JsonArray eleList = wWrapper.getAsJsonArray("data");
        if (eleList == null || eleList.size() <= 0) {
            return null;
        }
        if (i >= eleList.size()) {
            i = 0;
        }
        JsonObject wChoosed = eleList.get(i).getAsJsonObject();
        InkeLiveInfo inkeliveinfo = new InkeLiveInfo(this);
        inkeliveinfo.streamAddr = wChoosed.get("stream_addr").getAsString();
        inkeliveinfo.liveUrl = "http://www.inke.cn/live.html?uid=" + wChoosed.get("uid").getAsString()
                + "&id=" + wChoosed.get("id").getAsString();
        return inkeliveinfo;
    }

    @Override
    public void parse(ProfileVideoInfo request, ParseCallback callback) {
        if (request.getQuality() == null || request.getOriginalUrl() == null) {
            callback.onParseUrlResult(2, null, null);
            return;
        }
        InkeParseThread parseThread = new InkeParseThread(this, "Thread - InkeUrlParser - parseUrl", request, callback);
        TaskThreadPool.getInstance().execute(parseThread);
    }
}
