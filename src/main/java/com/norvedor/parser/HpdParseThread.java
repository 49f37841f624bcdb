package com.norvedor.parser;

import android.util.Log;

import com.norvedor.callback.ParseCallback;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * Builds the signed URL on a fixed host and reports code 4 with the item and no playlist text, or
 * code 3 on any exception. No request is sent.
 */
class HpdParseThread extends Thread {
    final MiguHpdUrlParser parser;
    final String videoPath;
    final String timestamp;
    final ProfileVideoInfo item;
    final ParseCallback callback;

    HpdParseThread(final MiguHpdUrlParser parser, final String threadName, final String videoPath, final String timestamp, final ProfileVideoInfo item, final ParseCallback callback) {
        super(threadName);
        this.parser = parser;
        this.videoPath = videoPath;
        this.timestamp = timestamp;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String videoUrl = "http://vod.gslb.cmvideo.cn/" + videoPath + parser.urlSuffix + timestamp + "&encrypt=" + parser.md5Hex(videoPath + parser.urlSuffix + timestamp + parser.secretSalt);
            // The signature is md5Hex of videoPath + suffix + timestamp + salt; the host is not
            // part of it.
            Log.i(MiguHpdUrlParser.TAG, "video url is : " + videoUrl);

            boolean valid = videoUrl != null && videoUrl.contains("http") ? true : false;

            if (valid) {
                Log.i(MiguHpdUrlParser.TAG, "_checkUrlValid success");
                item.setRealUrl(videoUrl);
                item.setFormat("mp4");
                if (item.getDuration() <= 0) // if duration is not set
                    item.setDuration(300);

                callback.onParseUrlResult(4, item, null);
            } else {
                callback.onParseUrlResult(5, null, null);
            }
        } catch (Exception exception) {
            FileLogger.getInstance().logThrowable(MiguHpdUrlParser.TAG, "exception", exception);
            callback.onParseUrlResult(3, null, null);
        }
    }
}
