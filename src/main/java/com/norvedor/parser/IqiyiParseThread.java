package com.norvedor.parser;

import android.util.Log;

import com.taldevio.MainApplication;
import com.norvedor.callback.ParseCallback;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * Runs one iQiyi HPD parse: asks the site parser module for the flv stream of the format's label
 * and reports 4 with the request filled in, 5 when no usable URL came back, or 3 on any exception.
 * Like the other HPD parsers it does not download the stream.
 */
class IqiyiParseThread extends Thread {
    final String format, videoUrl;
    final IqiyiHpdUrlParser parser;
    final ProfileVideoInfo request;
    final ParseCallback callback;

    IqiyiParseThread(IqiyiHpdUrlParser parser, final String threadName, final String format, final String videoUrl, ProfileVideoInfo request, ParseCallback callback) {
        super(threadName);
        this.parser = parser;
        this.format = format;
        this.videoUrl = videoUrl;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
            String label = parser.mapFormatToLabel(format);
            String json = MainApplication.getInstance().initParser().parse("{\"type\":\"vod\",\"selQuality\":\"" + label.toUpperCase() + "\",\"firstSeg\":\"true\",\"url\":\"" + videoUrl + "\"}");
            Log.i(IqiyiHpdUrlParser.TAG, "IqiyiUrlParserHPDApi dolite parse result is :" + json);

            ParsedVideo video = parser.parseStream(json, label);
            String url = video.url;
            Log.i(IqiyiHpdUrlParser.TAG, "video url is : " + url);
            if (url != null && url.contains("http")) {
                request.setRealUrl(url);
                request.setFormat("flv");
                request.setSize(video.size);
                int duration = (int) (video.duration * 1000f);
                if (duration > 0) {
                    request.setDuration(duration);
                }
                callback.onParseUrlResult(4, request, null);
            } else {
                callback.onParseUrlResult(5, null, null);
            }
        } catch (Exception e) {
            FileLogger.getInstance().logThrowable(IqiyiHpdUrlParser.TAG, "exception", e);
            callback.onParseUrlResult(3, null, null);
        }
    }
}
