/*
 * Sends one timeout report for an HLS parse request: after sleeping 30 s it calls the callback
 * with code 22 and logs it.
 */
package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;

class ParseTimeoutThread extends  Thread{
    final IqiyiHlsUrlParser parser;
    final ParseCallback callback;
    final ProfileVideoInfo request;

    ParseTimeoutThread(IqiyiHlsUrlParser parser, ParseCallback callback, ProfileVideoInfo request){
        this.parser = parser;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            // An interrupt only cuts the wait short; the report below is still sent, even if the
            // worker already answered.
            sleep(30000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        callback.onParseUrlResult(22, request, null);
        FileLogger.getInstance().log(IqiyiHlsUrlParser.TAG, "IqiyiUrlParserHLS - internal timer expired on parseThread");
        super.run();
    }
}
