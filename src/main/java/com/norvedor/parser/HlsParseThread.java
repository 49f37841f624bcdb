package com.norvedor.parser;

import android.util.Log;

import com.norvedor.callback.ParseCallback;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * Builds the signed URL, checks it through the parser, and reports code 4 with the item and
 * playlist text, code 5 if the check fails, or code 3 on any exception.
 */
class HlsParseThread extends Thread {
    final MiguHlsUrlParser parser;
    final String baseUrl;
    final String path;
    final String timestamp;
    final ParseCallback callback;
    final ProfileVideoInfo item;

    HlsParseThread(final MiguHlsUrlParser parser, final String threadName, final String baseUrl, final String path, final String timestamp, final ParseCallback callback, final ProfileVideoInfo item) {
        super(threadName);
        this.parser = parser;
        this.baseUrl = baseUrl;
        this.path = path;
        this.timestamp = timestamp;
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            boolean valid = false;

            // 真正的请求段落
            String videoUrl = baseUrl + path + parser.urlSuffix + timestamp + "&encrypt=" + parser.md5Hex(path + parser.urlSuffix + timestamp + parser.secretSalt);
            Log.i(MiguHlsUrlParser.TAG, "video url is : " + videoUrl);
            // The signature above is md5Hex of path + suffix + timestamp + salt. It equals the URL
            // after the host, up to "&encrypt=", plus the salt.
            valid = parser.checkUrlValid(videoUrl);
            if (!valid) {
                callback.onParseUrlResult(5, null, null);
            }

            if (valid) {
                Log.i(MiguHlsUrlParser.TAG, "_checkUrlValid success");
                item.setRealUrl(videoUrl);
                item.setFormat("mp4");
                if (item.getDuration() <= 0) // if duration is not set
                    item.setDuration(300);

                // downloadTimeMs and m3u8Content are the values just set by checkUrlValid on this
                // same parser.
                item.setExtraData(parser.downloadTimeMs);
                callback.onParseUrlResult(4, item, parser.m3u8Content);
            } else {
                callback.onParseUrlResult(5, null, null);
            }
        } catch (Exception exception) {
            FileLogger.getInstance().logThrowable(MiguHlsUrlParser.TAG, "exception", exception);
            callback.onParseUrlResult(3, null, null);
        }
    }
}
