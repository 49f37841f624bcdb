/*
 * Picks one YouTube stream for the item's quality, works out its size and reports to the callback.
 * It reports code 4 with the item filled in. It reports code 6 with no item when there is no
 * stream list, no matching stream, a zero size or an exception. The stream list comes from
 * YoutubeInfoParser.fetchVideoStreams, and the size comes either from the item or from a
 * Content-Length check on the chosen URL.
 */
package com.norvedor.parser;

import android.util.Log;

import com.norvedor.callback.ParseCallback;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.video.url.YoutubeUrlChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

class YoutubeInfoParseThread extends Thread {
    final YoutubeInfoParser parser;
    final String url;
    final ParseCallback callback;
    final ProfileVideoInfo item;
    final String sizeHint;
    
    YoutubeInfoParseThread(YoutubeInfoParser parser, String name, String url, ParseCallback callback, ProfileVideoInfo item, String sizeHint) {
        super(name);
        this.parser = parser;
        this.url = url;
        this.callback = callback;
        this.item = item;
        this.sizeHint = sizeHint;
    }
    
    @Override
    public void run() {
        try {
            // 获取所有可用的视频流URL
            ArrayList videoList = this.parser.fetchVideoStreams(this.url);
            if(videoList == null) {
                this.callback.onParseUrlResult(6, null, null);
                return;
            }
            
            FileLogger.getInstance().log(YoutubeInfoParser.TAG, "得到videoList： " + Arrays.toString(videoList.toArray()));
            String videoUrl = "";
            String sFormat = "";
            Iterator iterator = videoList.iterator();
            
            while(iterator.hasNext()) {
                String lan = (String)iterator.next();
                // A stream is kept only when the lowercased quality and its itag form one of the
                // pairs sq/36, hq/18 or uq/22, and the first such stream wins. For example,
                // quality "HQ" takes the first URL containing "itag=18".
                if((!item.getQuality().toLowerCase().contains("sq") || !lan.contains("itag=36"))
                        && (!item.getQuality().toLowerCase().contains("hq") || !lan.contains("itag=18"))
                        && (!item.getQuality().toLowerCase().contains("uq") || !lan.contains("itag=22"))) {
                    continue;
                }
                
                videoUrl = lan;
                // Only the sq/36 pair is 3gp. A quality holding both "sq" and "hq" that matched on
                // itag=18 still gets mp4.
                if(item.getQuality().toLowerCase().contains("sq") && lan.contains("itag=36")) {
                    sFormat = "3gp";
                } else {
                    sFormat = "mp4";
                }
                break;
            }
            
            if(videoUrl.equals("")) {
                this.callback.onParseUrlResult(6, null, null);
            } else {
                long videoSize = 1L;
                // sizeHint is the quality string passed by YoutubeInfoParser.parse. When it holds
                // "http", the item's own size is reused. A value of 1024 or less, or one that
                // fails to parse, leaves the size at 1.
                if(this.sizeHint != null && this.sizeHint.contains("http")) {
                    try {
                        videoSize = Long.parseLong(this.item.getSize().trim());
                        if(videoSize <= 1024L) {
                            videoSize = 1L;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    videoSize = (new YoutubeUrlChecker()).getContentLength(videoUrl);
                }
                
                // Only 0 is treated as a failure here, so the placeholder 1 is stored as size "1".
                if(videoSize == 0L) {
                    Log.i(YoutubeInfoParser.TAG, "获取视频大小失败");
                    this.callback.onParseUrlResult(6, null, null);
                } else {
                    this.item.setRealUrl(videoUrl);
                    this.item.setSize(videoSize + "");
                    this.item.setFormat(sFormat);
                    Log.i(YoutubeInfoParser.TAG, "成功得到视频Url " + this.item.getQuality() + " size:" + this.item.getSize() + " url: " + this.item.getRealUrl());
                    this.callback.onParseUrlResult(4, this.item, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onParseUrlResult(6, null, null);
            FileLogger.getInstance().logThrowable(YoutubeInfoParser.TAG, "发生错误：", e);
        }
        
    }
}
