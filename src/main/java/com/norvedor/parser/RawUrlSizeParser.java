/*
 * Prepares a direct-address request for a size lookup. The original address becomes the real
 * address and a missing format is filled in. RawUrlSizeThread then runs on the shared task pool to
 * measure the size and report back through the callback.
 */
package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.bitrate.TaskThreadPool;

// 对直接传入源地址的视频的解析器， 获取视频大小
public class RawUrlSizeParser implements UrlParser {
    static final String TAG = "com.norvedor.b.b.as";
    private ParseCallback callback;

    @Override
    public void parse(ProfileVideoInfo request, ParseCallback callback1) {
        callback = callback1;
        request.setRealUrl(request.getOriginalUrl());
        // A null or empty format becomes "unknown"; any other format is kept as it is.
        if (request.getFormat() == null || request.getFormat().equals("")) {
            request.setFormat("unknown");
        }

        String Result = request.getRealUrl();
        RawUrlSizeThread thread = new RawUrlSizeThread(this, "Thread - RawUrlParser - parseUrl ", request, Result, callback);
        TaskThreadPool.getInstance().execute(thread);
    }
}
