/*
 * Resolves YouTube URLs with page-scraping helpers that YoutubeUrlParseThread calls in order. It
 * uses buildWatchUrl for non-watch links, then extractVideoId, fetchPageContent for
 * get_video_info, extractDashManifestUrl, fetchPageContent again for the manifest, and finally
 * extractBaseUrl. parse only validates the item and queues that thread on the shared pool, so all
 * network work happens off the caller's thread. Most helpers signal failure with null or an empty
 * string rather than throwing.
 */
package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.bitrate.TaskThreadPool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 对Youtube视频URL进行解析<br>
 * 目前解析原理：根据原始视频URL获得视频页面源码，然后解析源码提取出视频的dash
 * manifest URL，然后下载manifest的内容，解析manifest的内容得到real URL。
 */
public class YoutubeUrlParser implements UrlParser
{
    /**
     * TAG
     */
    static final String TAG = "com.norvedor.b.b.bv";

    /**
     * 对Youtube视频URL进行解析
     * 
     * @param item 视频信息item
     * @param callback 回调接口
     */
    @Override
    public void parse(ProfileVideoInfo item, ParseCallback callback)
    {
        String originalUrl = item.getOriginalUrl();
        String quality = item.getQuality();
        // A null URL or quality is answered with code 2 on the caller's thread, and no thread is
        // started.
        if (quality == null || originalUrl == null || quality == null)
        {
            callback.onParseUrlResult(2, null, null);
            return;
        }
        // 解析的线程中予以对callback进行异常验证和控制
        YoutubeUrlParseThread parseThread = new YoutubeUrlParseThread(this, "Thread - YoutubeUrlParser - parseUrl", originalUrl, item, callback);
        TaskThreadPool.getInstance().execute(parseThread);
    }

    /**
     * 从get_video_info返回的内容中提取dashmpd参数，即dash manifest URL
     * 
     * @param pageVideoInfo get_video_info返回的内容
     * @return dash manifest URL，提取失败时为null
     */
    final String extractDashManifestUrl(String pageVideoInfo)
    {
        if (pageVideoInfo == null || pageVideoInfo.length() == 0 || !pageVideoInfo.contains("dashmpd"))
        {
            return null;
        }

        // The value runs from just after "dashmpd=" to the next "&". If no "&" follows, the value
        // runs to the end of the content.
        int startIndex = pageVideoInfo.indexOf("dashmpd=") + "dashmpd=".length();
        int endIndex = pageVideoInfo.indexOf("&", startIndex);
        if (endIndex < 0)
        {
            endIndex = pageVideoInfo.length();
        }

        String dashManifestUrl = "";
        try
        {
            dashManifestUrl = URLDecoder.decode(pageVideoInfo.substring(startIndex, endIndex), "utf-8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (dashManifestUrl == null || dashManifestUrl.equals(""))
        {
            return null;
        }

        return dashManifestUrl;
    }

    /**
     * 从youtube的dash manifest xml中提取第一个不含"audio"的BaseURL，
     * 形如"<BaseURL>http://******.googlevideos.com/videoplayback?*******</BaseURL>"
     * 
     * @param manifestContent manifest的内容
     * @return String Url
     */
    final String extractBaseUrl(String manifestContent)
    {
        try
        {
            if (manifestContent == null || !manifestContent.contains("BaseURL"))
            {
                return null;
            }

            int startIndex = 0;
            int endIndex = 0;
            boolean nextJudgement = false;

            while (true)
            {

                // Each pass looks for the next opening tag past the last closing tag, then the
                // next closing tag after that. With an audio BaseURL followed by a video one, the
                // second pass returns the video URL.
                startIndex = endIndex + "<BaseURL>".length();
                startIndex = manifestContent.indexOf("<BaseURL>", startIndex);
                startIndex = startIndex + "<BaseURL>".length();
                endIndex = endIndex + "</BaseURL>".length();
                endIndex = manifestContent.indexOf("</BaseURL>", endIndex);

                // Once no further tags exist, both searches return -1 and endIndex becomes -1. The
                // substring call then throws, and the catch yields null.
                if (startIndex <= 0 || startIndex > endIndex || endIndex > manifestContent.length())
                {
                    nextJudgement = true;
                }
                String str = manifestContent.substring(startIndex, endIndex);

                // The first entry without "audio" is returned. An audio entry found on a pass that
                // set the flag ends the loop.
                if (str != null && !str.contains("audio"))
                {
                    return str;
                }
                else if (nextJudgement)
                {
                    break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从视频页面源码中提取视频id，拼出YouTube的watch URL
     * 
     * @param url 视频页面源码
     * @return string watch URL
     */
    final String buildWatchUrl(String url)
    {
        if (url == null)
        {
            return null;
        }
        try
        {
            String pre = "<meta itemprop=\"videoId\" content=\"";
            int startIndex = url.indexOf(pre, 0);
            if (startIndex < 0)
            {
                return null;
            }
            startIndex += pre.length();
            int length = 11;
            int endIndex = startIndex + length;
            return "https://www.youtube.com/watch?v=" + url.substring(startIndex, endIndex);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取页面内容
     * 
     * @param url 需要请求的地址
     * @return 页面内容
     */
    final String fetchPageContent(String url)
    {
        String pageContent = "";
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 8000);
        HttpConnectionParams.setSoTimeout(params, 8000);
        HttpGet get = new HttpGet(url);
        try
        {
            // The status code is not checked, so an error page body is returned like any other.
            // Lines are joined without separators, and a missing entity gives an empty string.
            HttpEntity entity = client.execute(get).getEntity();
            if (entity != null)
            {
                InputStream is = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line = "";
                while ((line = reader.readLine()) != null)
                {
                    pageContent += line;
                }
            }

        }
        catch (IOException e)
        {
            // Only an IOException gives null, and the finally block still aborts the request and
            // shuts down the client.
            e.printStackTrace();
            return null;
        }
        finally
        {
            get.abort();
            client.getConnectionManager().shutdown();
        }
        return pageContent;
    }

    /**
     * 通过输入的YouTube视频的URL，获取视频的id
     * 
     * @param url YouTube视频URL
     * @return 返回视频的id
     */
    final String extractVideoId(String url)
    {
        // Uses the same greedy pattern as YoutubeInfoParser, taking everything after the first
        // "v=" up to whitespace. With no "v=" it returns an empty string, and the info request
        // then goes out with an empty id.
        Pattern p = Pattern.compile("v=(\\S+)");
        Matcher m = p.matcher(url);
        if (m.find())
        {
            return m.group(1);
        }
        else
        {
            return "";
        }
    }
}
