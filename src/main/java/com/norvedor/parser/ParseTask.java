/*
 * Runs one HLS parse on a worker thread: it asks the module from initParser for the streams of
 * url, picks the m3u8 stream at the parser's quality, checks its URL and fills videoInfo. It
 * shares state with the parser: quality may be stepped down once, and checkUrlValid sets
 * m3u8Content and downloadMillis, which are passed on. Code 4 goes out only when the bitrate
 * clears the final quality's threshold; failed checks give 5 and exceptions give 3.
 */
package com.norvedor.parser;

import android.util.Log;

import cn.dolit.siteparser.Module;

import com.taldevio.MainApplication;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.bitrate.CsvUrlStore;
import com.norvedor.video.url.UrlListParser;
import com.norvedor.callback.ParseCallback;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.math.BigDecimal;

class ParseTask extends Thread {
    final ParseCallback callback;
    final String url;
    final ProfileVideoInfo videoInfo;
    final YoukuHlsParser parser;

    ParseTask(YoukuHlsParser parser, String threadName, String url, ProfileVideoInfo videoInfo, ParseCallback callback) {
        super(threadName);

        this.parser = parser;

        this.url = url;
        this.videoInfo = videoInfo;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
            Module module = MainApplication.getInstance().initParser();

            // selQuality is the upper-cased name from formatToQuality, e.g. format "hd2" gives
            // "SUPERHD".
            String s = "{\"type\":\"vod\",\"selQuality\":\"" + parser.formatToQuality(parser.quality).toUpperCase()
                    + "\",\"firstSeg\":\"true\",\"url\":\""
                    + url + "\"}";
            String info = module.parse(s);
            Log.i(YoukuHlsParser.TAG, "YoukuUrlParserHLSApi dolite parse result is : " + info);
            // Missing data or streams make findM3u8Stream return null, so reading url throws into
            // the catch (code 3); a list with no match gives a null url.
            HlsStreamInfo hlsStreamInfo = parser.findM3u8Stream(info, parser.formatToQuality(parser.quality));
            String videoRealUrl = hlsStreamInfo.url;

            // One retry a step lower, e.g. hd3 becomes hd2 and flv becomes hd2; the new quality
            // stays in the parser and sets the bitrate threshold below.
            if (videoRealUrl == null || videoRealUrl.equals("")) {
                if (parser.quality.equals("hd3")) {
                    parser.quality = "hd2";
                } else if (parser.quality.equals("hd2")) {
                    parser.quality = "mp4";
                } else if (parser.quality.equals("mp4")) {
                    parser.quality = "flv";
                } else if (parser.quality.equals("flv")) {
                    parser.quality = "hd2";
                }
                hlsStreamInfo = parser.findM3u8Stream(info, parser.formatToQuality(parser.quality));
                videoRealUrl = hlsStreamInfo.url;
            }

            Log.i(YoukuHlsParser.TAG, "YoukuUrlParserHLSApi video original url is : " + videoRealUrl);
            boolean urlValid = false;
            // In ping-after-video mode a URL containing "http" is accepted without a download, so
            // m3u8Content and downloadMillis are not refreshed by this call.
            if (TestSettingPrefsActivity.isPingAfterVideoMode()) {
                if (videoRealUrl != null && videoRealUrl.contains("http")) {
                    urlValid = true;
                } else {
                    urlValid = parser.checkUrlValid(videoRealUrl);
                }
            } else {
                urlValid = parser.checkUrlValid(videoRealUrl);
            }
            if (urlValid) {
                Log.i(YoukuHlsParser.TAG, "_checkUrlValid success");
                videoInfo.setRealUrl(videoRealUrl);
                videoInfo.setFormat("flv/ts");
                videoInfo.setSize(hlsStreamInfo.size);
                // A size of "0" is filled from the local CSV store by URL (field 0 is size, field
                // 1 is duration in ms), or else from fixed defaults.
                if (videoInfo.getSize() != null && videoInfo.getSize().equals("0")) {
                    Log.i(YoukuHlsParser.TAG, "YoukuUrlParserHLSApi 视频源大小未获取到，获取本地大小");
                    CsvUrlStore csvUrlStore = new CsvUrlStore();
                    if (csvUrlStore.containsVid(url)) {
                        String record[] = csvUrlStore.getRecordFields(url);
                        videoInfo.setSize(record[0]);
                        videoInfo.setDuration(Integer.parseInt(record[1]));
                    } else {
                        Log.i(YoukuHlsParser.TAG, "YoukuUrlParserHlSApi 视频本地大小未获取到，设置默认大小时长");
                        videoInfo.setDuration(2651000);
                        videoInfo.setSize("1040115891");
                    }
                }
                // Stream duration is in seconds, e.g. 2651.0 gives 2651000 ms; a zero duration
                // keeps the one already set.
                int duration = (int) (hlsStreamInfo.duration * 1000);
                if (duration > 0) {
                    videoInfo.setDuration(duration);
                }
                videoInfo.setExtraData(parser.downloadMillis);

                // Stores URL, size and duration once per URL, so a later parse that gets a size of
                // "0" can be filled from it.
                CsvUrlStore csvUrlStore = new CsvUrlStore();
                if (!csvUrlStore.containsVid(url)) {
                    csvUrlStore.appendRecord(new String[] {url,videoInfo.getSize(),""+videoInfo.getDuration()});
                }

                if (!UrlListParser.isNumber(videoInfo.getSize())
                        || videoInfo.getDuration() <= 0) {
                    callback.onParseUrlResult(5, null, null);
                } else {
                    // Bitrate in kbit/s from the size in bytes and the duration in ms
                    long size = Long.parseLong(videoInfo.getSize());
                    BigDecimal bigDecimal = new BigDecimal(size * 8 * 1000);
                    BigDecimal bigDecimal1 = new BigDecimal(
                            videoInfo.getDuration() * 1024L);
                    // Rounding mode 4 keeps the dividend's zero scale, so the result is rounded
                    // half up to a whole number: 250000000 bytes over 1000000 ms gives 1953.125,
                    // kept as 1953.
                    double bitrate = bigDecimal.divide(bigDecimal1, 4).doubleValue();
                    // Each quality must exceed its own threshold (hd3 2000, hd2 1000, mp4 500) and
                    // flv passes at any rate, so the example above fails for hd3 but passes for
                    // hd2.
                    if (parser.quality.equals("hd3") && 2000 < bitrate) {
                        callback.onParseUrlResult(4,
                                videoInfo, parser.m3u8Content);
                        return;
                    } else if (parser.quality.equals("hd2") && 1000 < bitrate) {
                        callback.onParseUrlResult(4,
                                videoInfo, parser.m3u8Content);
                        return;
                    } else if (parser.quality.equals("mp4") && 500 < bitrate) {
                        callback.onParseUrlResult(4,
                                videoInfo, parser.m3u8Content);
                        return;
                    } else if (parser.quality.equals("flv")) {
                        callback.onParseUrlResult(4,
                                videoInfo, parser.m3u8Content);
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
            // Logged to file and reported without the video info.
            FileLogger.getInstance().logThrowable(YoukuHlsParser.TAG, "exception", e);
            callback.onParseUrlResult(3,
                    null, null);
        }
    }
}
