/*
 * Runs one HLS parse request: it asks the application's parser for stream JSON at the requested
 * quality, selects a stream, checks its URL, and fills the request before reporting through the
 * callback. It reports code 4 after a valid URL, 5 when invalid, and 3 on any exception.
 */
package com.norvedor.parser;

import android.util.Log;

import com.taldevio.MainApplication;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.callback.ParseCallback;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;

class ParseUrlThread extends Thread {
    final String siteQuality, videoUrl;
    final IqiyiHlsUrlParser parser;
    final ProfileVideoInfo request;
    final ParseCallback callback;

    ParseUrlThread(IqiyiHlsUrlParser parser, final String threadName, final String siteQuality, final String videoUrl, ProfileVideoInfo request, ParseCallback callback){
        super(threadName);
        this.parser = parser;
        this.siteQuality = siteQuality;
        this.videoUrl = videoUrl;
        this.request = request;
        this.callback = callback;
    }
    @Override
    public void run() {
        try {
            Thread.sleep(1000L);

            // siteQuality is the label from mapQualityToLabel; it is mapped again and uppercased,
            // so "720" becomes "720P".
            String json = MainApplication.getInstance().initParser().parse("{\"type\":\"vod\",\"selQuality\":\"" + (parser.mapFormatToLabel(siteQuality)).toUpperCase() + "\",\"firstSeg\":\"true\",\"url\":\"" + videoUrl + "\"}");
            Log.i(IqiyiHlsUrlParser.TAG, "IqiyiUrlParser dolite parse result is :" + json);

            // A null result makes the next line throw, which lands in the catch and gives code 3.
            ParsedStream streamResult = parser.parseStream(json, parser.mapFormatToLabel(siteQuality));
            String url = streamResult.url;
            Log.i(IqiyiHlsUrlParser.TAG, "video url is : " + url);
            boolean isValidFormat = false;
            // In ping-after-video mode any URL containing "http" is accepted without a download,
            // so downloadMillis and m3u8Content keep earlier values.
            if(TestSettingPrefsActivity.isPingAfterVideoMode() && url!=null && url.contains("http")){
                isValidFormat = true;
            }else{
                isValidFormat = parser.checkUrlValid(url);
            }
            if (isValidFormat) {
                Log.i(IqiyiHlsUrlParser.TAG, "_checkUrlValid success");
                request.setRealUrl(url);
                request.setFormat("flv");
                request.setSize(streamResult.size);
                // Duration arrives in seconds; 12.5 becomes 12500 ms, and non-positive values
                // leave the request's duration unchanged.
                int duration = (int)(streamResult.duration * 1000f);
                if(duration > 0){
                    request.setDuration(duration); //毫秒
                }
                request.setExtraData(Integer.valueOf(parser.downloadMillis));
                callback.onParseUrlResult(4, request, parser.m3u8Content);
            }else{
                callback.onParseUrlResult(5, null, null);
            }
        } catch (Exception e) {
            FileLogger.getInstance().logThrowable(IqiyiHlsUrlParser.TAG, "exception", e);
            callback.onParseUrlResult(3, null, null);
        }
    }

}
