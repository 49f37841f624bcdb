/*
 * Started by PptvParser.parse next to the PptvParseTask; it sleeps 30 seconds, then reports code
 * 22 with the video info and logs the expiry. An interrupt only shortens the wait, and super.run()
 * does nothing since no Runnable was supplied.
 */
package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;

class PptvTimeoutTimer extends Thread {
    final ParseCallback callback;
    final ProfileVideoInfo videoInfo;
    final PptvParser parser;

    PptvTimeoutTimer(PptvParser parser, ParseCallback callback, ProfileVideoInfo videoInfo) {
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
        FileLogger.getInstance().log(PptvParser.TAG, "YoukuUrlParserHPDApi - internal timer expired on parseThread");
        super.run();
    }
}
