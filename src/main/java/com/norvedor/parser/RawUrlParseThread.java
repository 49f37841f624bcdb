/*
 * Runs off the caller's thread for a direct-address video: it logs the request, records a fixed
 * size of 10240 and reports code 4 with the same request and no extra data.
 */
package com.norvedor.parser;

import android.util.Log;

import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;

class RawUrlParseThread extends java.lang.Thread {

    final RawUrlParser owner;
    final ProfileVideoInfo request;
    final ParseCallback callback;

    RawUrlParseThread(RawUrlParser rawUrlParser, final String publicThread, final ProfileVideoInfo request, final ParseCallback callback)
    {
        super(publicThread);
        owner = rawUrlParser;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        Log.i(RawUrlParser.TAG, "RawUrlParser - parseUrl: 开始解析Raw Url 视频大小 " + request);
        // The builder only turns the constant into the text "10240"; no length is measured.
        request.setSize((new StringBuilder()).append(10240L).append("").toString());
        callback.onParseUrlResult(4, request, null);
    }

}
