/*
 * Resolves a video page to a playable playlist address. It signs and encodes the page address into
 * a request to the parse API and picks the play address for the chosen quality. If none is found,
 * it retries once through a fallback server, then downloads the playlist to validate it. On
 * success it fills the request from the API response and from the owner's download time and
 * playlist text, then reports code 4. An invalid playlist gives 5, and any exception gives 3.
 */
package com.norvedor.parser;

import android.util.Log;

import com.norvedor.callback.ParseCallback;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;

class SohuParseThread extends java.lang.Thread {

    final SohuUrlParserHLS owner;
    final String url;
    final String quality;
    final ProfileVideoInfo request;
    final ParseCallback callback;

    SohuParseThread(SohuUrlParserHLS sohuUrlParser, final String publicThread, final String url, final String quality,
                    final ProfileVideoInfo request, final ParseCallback parseCallback)
    {
        super(publicThread);
        owner = sohuUrlParser;
        this.url = url;
        this.quality = quality;
        this.request = request;
        callback = parseCallback;
    }

    @Override
    public void run()
    {

        try
        {
            // The page address is sent twice: as an MD5 signature from signUrl and as Base64 text
            // from base64Encode.
            String parseurl = (new StringBuilder()).append("http://api3.flvurl.net/uniquedu/?tk=").append(owner.signUrl(url)).append("&t=json&url=").append(owner.base64Encode(url)).toString();
            parseurl = parseurl.replaceAll("\n", ""); // 移除换行符
            Log.i(SohuUrlParserHLS.TAG, (new StringBuilder()).append("开始请求点亮API： ").append(parseurl).toString());
            String response = owner.requestApi(parseurl);
            Log.i(SohuUrlParserHLS.TAG, (new StringBuilder()).append("点亮API结果如下：").append(response).toString());

            String videoUrl = owner.getPlayUrl("sohu", response, quality); //  根据质量选择视频源
            // 未得到视频地址时，改用后备服务器IP重新请求
            if(videoUrl == null) {
                // Only the host part changes. requestApi still sends the original host name in the
                // Host header, so the fallback server receives the same virtual host.
                String tunedRequestUrl = parseurl.replaceAll("api3.flvurl.net", "203.0.113.10");
                Log.i(SohuUrlParserHLS.TAG, (new StringBuilder()).append("开始请求点亮API（使用IP 203.0.113.10）： ").append(tunedRequestUrl).toString());
                response = owner.requestApi(tunedRequestUrl);
                Log.i(SohuUrlParserHLS.TAG, (new StringBuilder()).append("点亮API结果如下（使用IP 203.0.113.10）：").append(response).toString());
                videoUrl = owner.getPlayUrl("sohu", response, quality); //  根据质量选择视频源
            }

            Log.i(SohuUrlParserHLS.TAG, (new StringBuilder()).append("video url is : ").append(videoUrl).toString());

            // check url
            if (owner.checkUrlValid(videoUrl))
            {
                Log.i(SohuUrlParserHLS.TAG, "_checkUrlValid success");
                // checkUrlValid has just stored the playlist text and its download time on the
                // owner, which is why those fields are read below rather than passed back.
                request.setRealUrl(videoUrl);
                request.setFormat("mp4");
                request.setSize(owner.getSegmentSize(response, quality, url));

                int videoDuration = owner.getVideoDuration(response);
                if (videoDuration > 0)
                    request.setDuration(videoDuration);
                request.setExtraData(Integer.valueOf(this.owner.downloadMillis));
                callback.onParseUrlResult(4, request, this.owner.m3u8Content);
            }
            else
            {
                callback.onParseUrlResult(5, null, null);
            }
        } catch (Exception e) {
            FileLogger.getInstance().logThrowable(SohuUrlParserHLS.TAG, "exception", e);
            callback.onParseUrlResult(3, null, null);
        }
    }
}
