/*
 * Fetches the live listing through its owner and picks one entry. It fills the request with that
 * show's page and stream addresses, plus a fixed size, duration and flv format. Success gives code
 * 4; an empty listing or any exception gives code 6 with no request.
 */
package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;

class SixRoomsParseThread extends java.lang.Thread {

    final SixRoomsUrlParser owner;
    final ProfileVideoInfo request;
    final ParseCallback callback;

    SixRoomsParseThread(SixRoomsUrlParser publicThread, final String runnable, final ProfileVideoInfo request,
                                 final ParseCallback callback) {
        super(runnable);
        owner = publicThread;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        String s;
        int i;
        SixRoomsLiveInfo sixroomsliveinfo;
        try
        {
            s = "http://livedemo.flvurl.cn/mobile/user/GetLiveShowList.aspx?offset=16&count=10";
            s = owner.download(s);
            // 随机选取一个直播
            i = (int)(Math.random() * 10D);
            // The random index runs from 0 to 9, and parseLiveShow falls back to entry 0 when the
            // listing is shorter than the index.
            sixroomsliveinfo = owner.parseLiveShow(s, i);
            if (sixroomsliveinfo == null)
            {
                callback.onParseUrlResult(6, null, null);
                return;
            }
            request.setOriginalUrl(sixroomsliveinfo.liveShowUrl);
            request.setRealUrl(sixroomsliveinfo.videoPath);
            // Size and duration are fixed values, not read from the chosen entry.
            request.setSize("1310720");
            request.setDuration(5000);
            request.setFormat("flv");
            callback.onParseUrlResult(4, request, null);
            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            callback.onParseUrlResult(6, null, null);
        }
    }

}
