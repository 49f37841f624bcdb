/*
 * Runs one DouYin lookup off the caller's thread and reports to the callback. It reports code 4
 * with the filled item, code 5 with no item when the lookup gives no usable URL and size, or code
 * 3 when an exception is thrown. An item that already holds an http real URL is checked first and
 * skips the network. Otherwise it fetches the redirect target and its Content-Length through
 * DouYinHpdParser.fetchHpdResult, using the item's original URL.
 */
package com.norvedor.parser;

import android.util.Log;

import com.norvedor.callback.ParseCallback;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.video.url.UrlListParser;

class DouYinHpdParseThread extends Thread {
    final DouYinHpdParser parser;
    final ProfileVideoInfo item;
    final ParseCallback callback;
    final String liteResult;
    
    DouYinHpdParseThread(DouYinHpdParser parser, String name, ProfileVideoInfo item, ParseCallback callback, String liteResult) {
        super(name);
        this.parser = parser;
        this.item = item;
        this.callback = callback;
        this.liteResult = liteResult;
    }
    
    @Override
    public void run() {
        try {
            if(this.item.getRealUrl() != null && this.item.getRealUrl().contains("http")) {
                this.item.setFormat("mp4");
                // The duration is forced to 10000 ms, so only the size check below decides whether
                // this shortcut reports. A non-numeric size falls through to a fresh lookup.
                this.item.setDuration(10000);
                if(UrlListParser.isNumber(this.item.getSize()) && this.item.getDuration() > 0) {
                    this.callback.onParseUrlResult(4, this.item, null);
                    return;
                }
            }
            
            Thread.sleep(1000L);
            Log.i(DouYinHpdParser.TAG, "DouYinUrlParserHPDApi dolite parse result is : " + this.liteResult);
            DouYinHpdResult parseResult = this.parser.fetchHpdResult(this.liteResult);
            String videoUrl = parseResult.url;
            Log.i(DouYinHpdParser.TAG, "DouYinUrlParserHPDApi video url is : " + videoUrl);
            boolean urlValid = videoUrl != null && videoUrl.contains("http");
            // parseLong runs only after isNumber passes, and a size of 0 is rejected.
            urlValid = urlValid && UrlListParser.isNumber(parseResult.size) && Long.parseLong(parseResult.size) > 0L;
            if(urlValid) {
                Log.i(DouYinHpdParser.TAG, "_checkUrlValid success");
                this.item.setRealUrl(videoUrl);
                this.item.setFormat("mp4");
                this.item.setSize(parseResult.size);
                // delaySeconds is always 10.0F from fetchHpdResult, giving 10.0 * 1000 = 10000 ms.
                int duration = (int)(parseResult.delaySeconds * 1000.0F);
                if(duration > 0) {
                    this.item.setDuration(duration);
                }
                
                if(UrlListParser.isNumber(this.item.getSize()) && this.item.getDuration() > 0) {
                    this.callback.onParseUrlResult(4, this.item, null);
                    return;
                }
            }
            
            this.callback.onParseUrlResult(5, null, null);
        } catch (Exception e) {
            FileLogger.getInstance().logThrowable(DouYinHpdParser.TAG, "exception", e);
            this.callback.onParseUrlResult(3, null, null);
        }
        
    }
}
