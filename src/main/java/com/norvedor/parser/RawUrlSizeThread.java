/*
 * Measures the size of a direct-address video on a pool thread and reports it through the
 * callback. With AppConfig.enabled set, it asks YoutubeUrlChecker for the content length.
 * Otherwise it skips the network and reports a size of "0" with code 4.
 */
package com.norvedor.parser;

import android.util.Log;

import com.taldevio.AppConfig;
import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.video.url.YoutubeUrlChecker;

class RawUrlSizeThread extends java.lang.Thread {

    final RawUrlSizeParser owner;
    final ProfileVideoInfo request;
    final String url;
    final ParseCallback callback;

    RawUrlSizeThread(RawUrlSizeParser rawUrlSizeParser, final String publicThread, final ProfileVideoInfo request,
                     final String Result,final ParseCallback callback) {
        super(publicThread);
        owner = rawUrlSizeParser;
        this.request = request;
        url = Result;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        Log.i(RawUrlSizeParser.TAG, "RawUrlParser - parseUrl: 开始解析Raw Url 视频大小 " + request);
        if (AppConfig.enabled)
        { {
                YoutubeUrlChecker youtubeurlchecker = new YoutubeUrlChecker(null);
                long size = youtubeurlchecker.getContentLength(url);
                // Lengths of 5120 bytes or less count as missing and give code 6 with no request.
                // For example, 4096 fails, while 1048576 is stored as the size text "1048576" and
                // reported with code 4.
                if (size <= 5120)
                {
                    Log.i(RawUrlSizeParser.TAG, "RawUrlParser - parseUrl: 视频可能不存在");
                    callback.onParseUrlResult(6, null, null);
                    return;
                }

                request.setSize("" + size);
                callback.onParseUrlResult(4, request, null);
                return;
            }
        }
        request.setSize("0");
        callback.onParseUrlResult(4, request, null);
    }

}
