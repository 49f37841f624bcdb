package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * Sleeps 30 s, then always reports code 22 with the request, whether or not the parse has
 * reported. An interrupt only cuts the wait short.
 */
class IqiyiTimeoutThread extends Thread {
    final IqiyiHpdUrlParser parser;
    final ParseCallback callback;
    final ProfileVideoInfo request;

    IqiyiTimeoutThread(IqiyiHpdUrlParser parser, ParseCallback callback, ProfileVideoInfo request) {
        this.parser = parser;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            sleep(30000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        callback.onParseUrlResult(22, request, null);
        FileLogger.getInstance().log(IqiyiHpdUrlParser.TAG, "IqiyiUrlParserHPDApi - internal timer expired on parseThread");
    }
}
