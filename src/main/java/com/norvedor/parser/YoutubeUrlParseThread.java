/*
 * Resolves a YouTube item to the googlevideo.com host that serves it. It reports code 4 with that
 * host and size "0", or code 6 on a failed info request or any exception. A non-watch URL is first
 * turned into a watch URL from the page source. The video id then drives a get_video_info request,
 * whose DASH manifest gives the first non-audio BaseURL.
 */
package com.norvedor.parser;

import android.util.Log;

import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;

class YoutubeUrlParseThread extends Thread {
    final YoutubeUrlParser parser;
    final ProfileVideoInfo item;
    final String sourceUrl;
    final ParseCallback callback;
    
    YoutubeUrlParseThread(YoutubeUrlParser parser, String name, String sourceUrl, ProfileVideoInfo item, ParseCallback callback) {
        super(name);
        this.parser = parser;
        this.sourceUrl = sourceUrl;
        this.item = item;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        try {
            String url = this.sourceUrl;
            // Only non-watch URLs cost an extra page fetch. A rebuilt watch URL is written back
            // to the item; a null result is not written and fails later through the catch.
            if(!url.contains("https://www.youtube.com/watch?v=")) {
                String content = this.parser.fetchPageContent(this.sourceUrl);
                url = this.parser.buildWatchUrl(content);
                if(url != null) {
                    this.item.setOriginalUrl(url);
                }
            }
            
            String videoId = this.parser.extractVideoId(url);
            String videoInfo = this.parser.fetchPageContent("http://www.youtube.com/get_video_info?video_id=" + videoId);
            // fetchPageContent returns null only on an IOException, so a non-200 body still
            // continues.
            if(videoInfo == null) {
                this.callback.onParseUrlResult(6, null, null);
            } else {
                String manifestUrl = this.parser.extractDashManifestUrl(videoInfo);
                String manifest = null;
                // A missing manifest URL, a failed manifest fetch or no usable BaseURL all leave
                // manifest null, so the default host is used.
                if(manifestUrl != null) {
                    manifest = this.parser.fetchPageContent(manifestUrl);
                    Log.i(YoutubeUrlParser.TAG, "manifest:" + manifest);
                    manifest = this.parser.extractBaseUrl(manifest);
                }
                
                String url0 = "https://www.googlevideo.com/";
                if(manifest != null && manifest.contains("http")) {
                    url0 = manifest;
                }
                
                // 只保留googlevideo.com主机部分
                url0 = url0.replace("http://", "https://");
                url0 = url0.substring(0, url0.indexOf("/", url0.indexOf("googlevideo.com")));
                if(url0.equals("")) {
                    this.callback.onParseUrlResult(6, null, null);
                } else {
                    this.item.setRealUrl(url0);
                    this.item.setSize("0");
                    this.callback.onParseUrlResult(4, this.item, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onParseUrlResult(6, null, null);
        }
        
    }
}
