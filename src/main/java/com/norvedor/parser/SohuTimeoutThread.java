/*
 * Acts as a 30 second timer for a parse started by SohuUrlParserHLS.parse. After the sleep it
 * reports code 22 with the request without looking at the parse thread's outcome. An interruption
 * only cuts the wait short.
 */
package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;

class SohuTimeoutThread extends java.lang.Thread {

    final SohuUrlParserHLS owner;
    final ParseCallback callback;
    final ProfileVideoInfo request;

    SohuTimeoutThread(SohuUrlParserHLS sohuUrlParser, final ParseCallback parseCallback, final ProfileVideoInfo request)
    {
        owner = sohuUrlParser;
        callback = parseCallback;
        this.request = request;
    }

    @Override
    public void run()
    {
        try
        {
            Thread.sleep(30000L);
        }
        catch (InterruptedException interruptedexception)
        {
            interruptedexception.printStackTrace();
        }
        callback.onParseUrlResult(22, request, null);
        FileLogger.getInstance().log(SohuUrlParserHLS.TAG, "SohuUrlParserHLS - internal timer expired on parseThread");
        // The thread has no Runnable target, so this call does nothing.
        super.run();
    }
}
