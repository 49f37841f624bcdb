/*
 * Started by YoukuHlsParser.parse beside the ParseTask, it waits 30 seconds, then reports code 22
 * with the video info and logs the expiry. An interrupt ends the wait early but still leads to the
 * report; super.run() does nothing, as no Runnable was given.
 */
package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;

class ParseTimeoutTimer extends Thread {
    final ParseCallback callback;
    final ProfileVideoInfo videoInfo;
    final YoukuHlsParser parser;

    ParseTimeoutTimer(YoukuHlsParser parser, ParseCallback callback, ProfileVideoInfo videoInfo) {
        super();

        this.parser = parser;

        this.callback = callback;
        this.videoInfo = videoInfo;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(30000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        callback.onParseUrlResult(22, videoInfo, null);
        FileLogger.getInstance().log(YoukuHlsParser.TAG, "YoukuUrlParserHLSApi - internal timer expired on parseThread");
        super.run();
    }
}
