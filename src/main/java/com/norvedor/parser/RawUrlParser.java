/*
 * Prepares a direct-address request by copying its original address into the real address and
 * marking the format m3u8. It then hands the request to RawUrlParseThread on the shared task pool,
 * which reports the result through the callback.
 */
package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.bitrate.TaskThreadPool;

// 对直接传入源地址的视频的解析器
public class RawUrlParser implements UrlParser {
    static final String TAG = "com.norvedor.b.b.aq";
    private ParseCallback callback;

    @Override
    public void parse(ProfileVideoInfo request, ParseCallback callback1) {
        callback = callback1;
        request.setRealUrl(request.getOriginalUrl());
        request.setFormat("m3u8");
        request.getRealUrl();
        RawUrlParseThread thread = new RawUrlParseThread(this, "Thread - RawUrlParser - parseUrl ", request, callback);
        TaskThreadPool.getInstance().execute(thread);
    }
}
