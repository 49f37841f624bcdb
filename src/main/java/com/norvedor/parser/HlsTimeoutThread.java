package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * Sleeps 30 s, then reports code 22 with the item. An interrupt only cuts the wait short; the
 * report still follows. super.run() does nothing because no Runnable was given.
 */
class HlsTimeoutThread extends Thread {

    final MiguHlsUrlParser parser;
    final ParseCallback callback;
    final ProfileVideoInfo item;

    HlsTimeoutThread(final MiguHlsUrlParser parser, final ParseCallback callback, final ProfileVideoInfo item) {
        this.parser = parser;
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(30000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        callback.onParseUrlResult(22, item, null);
        FileLogger.getInstance().log(MiguHlsUrlParser.TAG, "MiguUrlParserHLS - internal timer expired on parseThread");
        super.run();
    }
}
