/*
 * Resolves a video page through the site parser module on a pool thread, after a one second pause.
 * It reads the address, size and duration through PptvUrlParser.parseResult for the owner's
 * current quality. If no address comes back, it lowers owner.quality one step and reads the same
 * output again. The result is accepted only if the address contains http and the bitrate clears
 * the floor for the final quality. The codes are 4 for success, 5 for rejection and 3 for any
 * exception.
 */
package com.norvedor.parser;

import android.util.Log;

import cn.dolit.siteparser.Module;

import com.taldevio.MainApplication;
import com.norvedor.callback.ParseCallback;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.video.url.UrlListParser;

import java.math.BigDecimal;

// 优酷 PPTV 解析线程
class YoukuParseThread extends java.lang.Thread {
    final String url;

    final PptvUrlParser owner;
    final ProfileVideoInfo request;
    final ParseCallback callback;

    YoukuParseThread(PptvUrlParser pptvUrlParser, String s, String url, ProfileVideoInfo profileVideoInfo, final ParseCallback parseCallback)
    {
        super(s);
        owner = pptvUrlParser;
        this.url = url;
        request = profileVideoInfo;
        callback = parseCallback;
    }

    @Override
    public void run()
    {
        try
        {
            Thread.sleep(1000L);
            // 使用dolit网站解析器解析pptv地址
            Module module =  MainApplication.getInstance().initParser();
            // The quality goes through owner.formatToQuality and is then uppercased, and firstSeg
            // is sent as the string true.
            String parseRequest = "{\"type\":\"vod\",\"selQuality\":\"" + owner.formatToQuality(owner.quality).toUpperCase() + "\",\"firstSeg\":\"true\",\"url\":\""
                    + url + "\"}";
            Log.i(PptvUrlParser.TAG, "PPTVUrlParser dolite parse request is : " + parseRequest);

            String parseresult = module.parse(parseRequest);
            Log.i(PptvUrlParser.TAG, "PPTVUrlParser dolite parse result is : " + parseresult);
            YoukuParseResult parseResult = PptvUrlParser.parseResult(owner, parseresult, owner.formatToQuality(owner.quality));
            String videoUrl;

            videoUrl = parseResult.url;
            // The step-down writes owner.quality, so the lowered value stays on the owner and
            // drives the bitrate check below. The order is hd3 to hd2 to mp4 to flv, and flv goes
            // back to hd2. Only one retry is made, on the same parse output.
            if (videoUrl == null || videoUrl.equals(""))
            {
                // 当前清晰度没有地址时换一个清晰度重新取
                if (owner.quality.equals( "hd3"))
                {
                    owner.quality = "hd2";
                } else
                if (owner.quality.equals( "hd2"))
                {
                    owner.quality = "mp4";
                } else
                if (owner.quality.equals( "mp4"))
                {
                    owner.quality = "flv";
                } else
                if (owner.quality.equals( "flv"))
                {
                    owner.quality = "hd2";
                }
                parseResult = PptvUrlParser.parseResult(owner, parseresult, owner.formatToQuality(owner.quality));
                videoUrl = parseResult.url;
            }
            Log.i(PptvUrlParser.TAG, "YoukuUrlParserHPDApi video original url is : " + videoUrl);
            if (videoUrl != null && videoUrl.contains("http"))
            {
                Log.i(PptvUrlParser.TAG, "_checkUrlValid success");
                request.setRealUrl(videoUrl);
                request.setFormat("flv");
                request.setSize(parseResult.size);
                // Duration arrives in seconds, so 95.5 becomes 95500 ms; 0 or less leaves the
                // request's duration unchanged.
                int i = (int)(1000F * parseResult.duration);
                if (i > 0)
                    request.setDuration(i);
                // A non-numeric size or a duration of 0 or less skips the bitrate check and ends
                // in code 5.
                if (UrlListParser.isNumber(request.getSize()) && request.getDuration() > 0)
                {
                    // 码率：大小(字节) * 8 * 1000 / (时长(毫秒) * 1024)
                    double d1 = new BigDecimal(Long.parseLong(request.getSize()) * 8L * 1000L).divide(new BigDecimal(request.getDuration() * 1024L), 4).doubleValue();
                    // The division keeps the dividend's scale of 0 and rounds half up. So
                    // 150000000 bytes over 600000 ms gives 1953.125, which becomes 1953 and passes
                    // the hd2 floor of 1000 but not the hd3 floor of 2000. flv has no floor.
                    if (owner.quality.equals("hd3") && 2000.0D < d1)
                    {
                        callback.onParseUrlResult(4, request, null);
                    } else
                    if (owner.quality.equals("hd2") && 1000.0D < d1)
                    {
                        callback.onParseUrlResult(4, request, null);
                    } else
                    if (owner.quality.equals("mp4") && 500.0D < d1)
                    {
                        callback.onParseUrlResult(4, request, null);
                    } else
                    if (owner.quality.equals("flv"))
                    {
                        callback.onParseUrlResult(4, request, null);
                    } else
                    {
                        callback.onParseUrlResult(5, null, null);
                    }
                    return;
                }
            }
            callback.onParseUrlResult(5, null, null);
            return;
        }
        catch (Exception e)
        {
            FileLogger.getInstance().logThrowable(PptvUrlParser.TAG, "exception", e);
            callback.onParseUrlResult(3, null, null);
        }
    }
}
