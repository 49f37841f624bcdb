/*
 * Waits 30 seconds on its own thread, then reports code 22 with the item to the callback and logs
 * that AliCloudUrlParser's internal timer expired. The report goes out whether or not a parse
 * result was already delivered.
 */
package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;

class AliCloudTimeoutThread extends Thread {
    final ParseCallback callback;
    final AliCloudUrlParser parser;
    final ProfileVideoInfo item;
    
    AliCloudTimeoutThread(AliCloudUrlParser parser, ParseCallback callback, ProfileVideoInfo item) {
        this.parser = parser;
        this.callback = callback;
        this.item = item;
    }
    
    @Override
    public void run() {
        try {
            Thread.sleep(30000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        this.callback.onParseUrlResult(22, this.item, null);
        FileLogger.getInstance().log(AliCloudUrlParser.TAG, "AliCloudUrlParser - internal timer expired on parseThread");
        super.run();
    }
}
