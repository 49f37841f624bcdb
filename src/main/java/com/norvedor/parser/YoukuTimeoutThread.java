/*
 * Waits 30 seconds, then reports code 22 with the request and logs the expiry. An interruption
 * only shortens the wait, and the report still follows. It does not look at what the parse thread
 * reported.
 */
package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;

// 解析超时控制线程（超时30秒）
class YoukuTimeoutThread extends java.lang.Thread {

    final PptvUrlParser owner;
    final ParseCallback callback;
    final ProfileVideoInfo request;

    YoukuTimeoutThread(PptvUrlParser pptvUrlParser, ParseCallback parseCallback, ProfileVideoInfo profileVideoInfo)
    {
        owner = pptvUrlParser;
        callback = parseCallback;
        request = profileVideoInfo;
    }

    @Override
    public void run()
    {
        try
        {
            Thread.sleep(30000L);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        callback.onParseUrlResult(22, request, null);
        FileLogger.getInstance().log(PptvUrlParser.TAG, "YoukuUrlParserHPDApi - internal timer expired on parseThread");
        // With no Runnable target this call has no effect.
        super.run();
    }

}
