/*
 * Runs one PPTV parse on a worker thread: it asks the module from initParser for the streams of
 * url and takes the first segment of the non-m3u8 stream at the parser's quality, filling
 * videoInfo as mp4. With no URL it raises the stored daily failure count and hands videoInfo and
 * callback to PptvUrlParser, reporting nothing itself. Otherwise code 4 goes out only when the
 * bitrate clears the quality's threshold; failed checks give 5 and exceptions give 3.
 */
package com.norvedor.parser;

import android.preference.PreferenceManager;
import android.util.Log;

import cn.dolit.siteparser.Module;

import com.taldevio.MainApplication;
import com.norvedor.video.url.UrlListParser;
import com.norvedor.callback.ParseCallback;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.math.BigDecimal;

class PptvParseTask extends Thread {
    final ParseCallback callback;
    final String url;
    final ProfileVideoInfo videoInfo;
    final PptvParser parser;

    PptvParseTask(PptvParser parser, String threadName, String url, ProfileVideoInfo videoInfo, ParseCallback callback) {
        super(threadName);

        this.parser = parser;

        this.url = url;
        this.videoInfo = videoInfo;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Waits one second before setting up the module.
            Thread.sleep(1000L);
            Module module = MainApplication.getInstance().initParser();

            String s = "{\"type\":\"vod\",\"selQuality\":\"" + parser.formatToQuality(parser.quality).toUpperCase()
                    + "\",\"firstSeg\":\"true\",\"url\":\""
                    + url + "\"}";
            Log.i(PptvParser.TAG, "YoukuUrlParserHPDApi dolite parse request is : " + s);
            String info = module.parse(s);
            Log.i(PptvParser.TAG, "YoukuUrlParserHPDApi dolite parse result is : " + info);
            // Missing data or streams make findMp4Stream return null, so reading url throws into
            // the catch (code 3).
            PptvStreamInfo pptvStreamInfo = parser.findMp4Stream(info, parser.formatToQuality(parser.quality));
            String videoRealUrl = pptvStreamInfo.url;

            if (videoRealUrl == null || videoRealUrl.equals("")) {
                // This is the count PptvParser.parse compares with three; commit writes it before
                // the fallback starts.
                int count = PreferenceManager.getDefaultSharedPreferences(parser.context).getInt("ParseCountKeyPref", 0);
                count++;
                PreferenceManager.getDefaultSharedPreferences(parser.context).edit().putInt("ParseCountKeyPref", count).commit();
                Log.i(PptvParser.TAG, "Parse fail count:" + count);

                UrlParser fallbackParser = new PptvUrlParser();
                videoInfo.setWebsiteName("PPTV");
                fallbackParser.parse(videoInfo, callback);
                return;
            }
            Log.i(PptvParser.TAG, "YoukuUrlParserHPDApi video url is : " + videoRealUrl);
            boolean urlValid = false;
            // No download is made here: containing "http" is the whole check, and a URL without it
            // gives code 5.
            if (videoRealUrl != null && videoRealUrl.contains("http")) {
                urlValid = true;
            }
            if (urlValid) {
                Log.i(PptvParser.TAG, "_checkUrlValid success");

                videoInfo.setRealUrl(videoRealUrl);
                videoInfo.setFormat("mp4");
                videoInfo.setSize(pptvStreamInfo.size);
                // A non-positive stream duration keeps whatever duration videoInfo already held.
                int duration = (int) (pptvStreamInfo.duration * 1000);
                if (duration > 0)
                    videoInfo.setDuration(duration);

                if (!UrlListParser.isNumber(videoInfo.getSize())
                        || videoInfo.getDuration() <= 0) {
                    callback.onParseUrlResult(5, null, null);
                } else {
                    // Bitrate in kbit/s from the size in bytes and the duration in ms
                    long size = Long.parseLong(videoInfo.getSize());
                    BigDecimal bigDecimal = new BigDecimal(size * 8 * 1000);
                    BigDecimal bigDecimal1 = new BigDecimal(
                            videoInfo.getDuration() * 1024L);
                    // Rounded half up to a whole number as in the HLS task: 100000000 bytes over
                    // 600000 ms gives 1302.08, kept as 1302, which passes hd2 and mp4 but not hd3.
                    double bitrate = bigDecimal.divide(bigDecimal1, 4).doubleValue();
                    // Same thresholds as the HLS task; success passes no playlist content.
                    if (parser.quality.equals("hd3") && 2000 < bitrate) {
                        callback.onParseUrlResult(4,
                                videoInfo, null);
                        return;
                    } else if (parser.quality.equals("hd2") && 1000 < bitrate) {
                        callback.onParseUrlResult(4,
                                videoInfo, null);
                        return;
                    } else if (parser.quality.equals("mp4") && 500 < bitrate) {
                        callback.onParseUrlResult(4,
                                videoInfo, null);
                        return;
                    } else if (parser.quality.equals("flv")) {
                        callback.onParseUrlResult(4,
                                videoInfo, null);
                        return;
                    }
                    callback.onParseUrlResult(5,
                            null, null);
                }
            } else {
                callback.onParseUrlResult(5,
                        null, null);
            }
        } catch (Exception e) {
            // Also catches a missing field or an empty segment list in findMp4Stream; logged and
            // reported without the video info.
            FileLogger.getInstance().logThrowable(PptvParser.TAG, "exception", e);
            callback.onParseUrlResult(3,
                    null, null);
        }
    }
}
