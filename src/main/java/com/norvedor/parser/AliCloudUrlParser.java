package com.norvedor.parser;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.taldevio.MainApplication;
import com.norvedor.bitrate.TaskThreadPool;
import com.norvedor.callback.ParseCallback;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.video.url.UrlListParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

import mlab.android.speedvideo.pro.R;

/**
 * Resolves a video stored on Aliyun: the page URL is requested with redirects off, the Location
 * (or the URL itself when it answers with a file, not a page) is the stream, and its Content-Length
 * is the size. The work runs on the pool and AliCloudTimeoutThread reports 22 after 30 s. When
 * the source cannot be used, a toast says so for 30 s.
 */
public class AliCloudUrlParser implements UrlParser {
    static final String TAG = "AliCloudUrlParser";
    Context context;
    private ToastHandler toastHandler;

    @Override
    public void parse(final ProfileVideoInfo item, final ParseCallback callback) {
        final String url = item.getOriginalUrl();
        if (url == null) {
            callback.onParseUrlResult(2, null, null);
            return;
        }
        context = MainApplication.getInstance();
        toastHandler = new ToastHandler(this, Looper.getMainLooper());
        TaskThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String quality = item.getQuality();
                    ParseResult result = fetchResult(url, "sq".equals(quality) ? "sd" : "hq".equals(quality) ? "hd"
                            : "uq".equals(quality) ? "superhd" : "1080p");
                    Log.i(TAG, "AliCloudUrlParser video url is : " + result.url + " size: " + result.size);
                    if (result.url != null && result.url.contains("http")
                            && UrlListParser.isNumber(result.size) && Long.parseLong(result.size) > 0L) {
                        item.setRealUrl(result.url);
                        item.setFormat("mp4");
                        item.setSize(result.size);
                        item.setDuration((int) (result.delaySeconds * 1000.0F));
                        callback.onParseUrlResult(4, item, null);
                        return;
                    }
                    showUnavailable();
                    callback.onParseUrlResult(5, null, null);
                } catch (IOException e) {
                    FileLogger.getInstance().logThrowable(TAG, "AliCloudUrlParser - fetch failed", e);
                    showUnavailable();
                    callback.onParseUrlResult(6, null, null);
                }
            }
        });
        new AliCloudTimeoutThread(this, callback, item).start();
    }

    /**
     * The stream URL is the redirect target, the page URL itself when it answers directly, or the
     * mp4 stream of the quality's label (sd, hd, superhd, 1080p) that the site parser finds on a
     * page. Without a duration from the site parser it is fixed at 10 s as for DouYin.
     */
    final ParseResult fetchResult(String pageUrl, String label) throws IOException {
        ParseResult result = new ParseResult(this);
        HttpURLConnection connection = (HttpURLConnection) new URL(pageUrl).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(8000);
        try {
            String location = connection.getHeaderField("Location");
            int code = connection.getResponseCode();
            if (location == null && code / 100 == 2) {
                // A direct answer is the stream itself, unless it is a page.
                String type = connection.getContentType();
                if (type == null || !type.startsWith("text/")) {
                    result.url = pageUrl;
                    result.size = connection.getHeaderField("Content-Length");
                } else {
                    // A video page (the list read for Ali holds Youku pages): the site parser
                    // names its streams, and the first segment of the quality's mp4 one is played.
                    PptvStreamInfo stream = new PptvParser().findMp4Stream(MainApplication.getInstance().initParser().parse(
                            "{\"type\":\"vod\",\"selQuality\":\"" + label.toUpperCase() + "\",\"firstSeg\":\"true\",\"url\":\"" + pageUrl + "\"}"), label);
                    if (stream != null) {
                        result.url = stream.url;
                        result.size = stream.size;
                        result.delaySeconds = stream.duration;
                    }
                }
            } else {
                result.url = location;
            }
        } finally {
            connection.disconnect();
        }
        if (result.url != null && result.size == null) {
            HttpURLConnection stream = (HttpURLConnection) new URL(result.url).openConnection();
            stream.setRequestMethod("HEAD");
            stream.setConnectTimeout(5000);
            try {
                result.size = stream.getHeaderField("Content-Length");
            } finally {
                stream.disconnect();
            }
        }
        if (result.delaySeconds <= 0) {
            result.delaySeconds = 10.0F;
        }
        return result;
    }

    private void showUnavailable() {
        Message message = toastHandler.obtainMessage(1, context.getString(R.string.alicloud_source_unavailable));
        toastHandler.sendMessage(message);
    }

    /** Shows the toast at once and then every 3 s, and cancels it after duration ms. */
    final void showToastRepeatedly(Toast toast, int duration) {
        Timer timer = new Timer();
        timer.schedule(new ToastShowTask(this, toast), 0L, 3000L);
        timer.schedule(new ToastCancelTask(this, toast, timer), duration);
    }
}
