package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * Reads the room's page (or the hot-live list, picking one room at random) and reports 4 with the
 * room's stream, or 6 with nulls.
 */
class InkeParseThread extends java.lang.Thread {

    final InkeUrlParser owner;
    final ProfileVideoInfo request;
    final ParseCallback callback;

    InkeParseThread(InkeUrlParser owner, final String name, final ProfileVideoInfo request, final ParseCallback callback) {
        super(name);
        this.owner = owner;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        try
        {
            String page = request.getOriginalUrl();
            if (!page.contains("inke.cn/live.html")) {
                page = InkeUrlParser.HOT_LIVE_LIST;
            }
            InkeLiveInfo inkeliveinfo = owner.parseLiveRoom(new SixRoomsUrlParser().download(page), (int) (Math.random() * 10D));
            if (inkeliveinfo == null)
            {
                callback.onParseUrlResult(6, null, null);
                return;
            }
            request.setOriginalUrl(inkeliveinfo.liveUrl);
            request.setRealUrl(inkeliveinfo.streamAddr);
            // A live stream has no length: size and duration are fixed, as for 6Rooms.
            request.setSize("1310720");
            request.setDuration(5000);
            request.setFormat("m3u8");
            callback.onParseUrlResult(4, request, null);
        }
        catch (Exception exception)
        {
            // A failed download (null body), a page without room data or a room without a stream.
            FileLogger.getInstance().logThrowable(InkeUrlParser.TAG, "InkeUrlParser - parse failed", exception);
            callback.onParseUrlResult(6, null, null);
        }
    }
}
