/*
 * Resolves a DouYin video URL by reading the Location header of the original URL, then the
 * Content-Length of that target, both without following redirects. parse checks the input and then
 * starts two independent workers on the same callback. One is a DouYinHpdParseThread on the shared
 * pool, which calls fetchHpdResult. The other is a DouYinHpdTimeoutThread that reports code 22
 * after 30 seconds, so both can reach the callback for the same item.
 */
package com.norvedor.parser;

import io.vov.vitamio.utils.Base64;

import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.bitrate.TaskThreadPool;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 对抖音视频的URL进行解析<br>
 * 对于该视频网站的URL，直接进行HTTP请求，返回的location字段即为video的URL。再通过
 * 该URL获取内容长度，计算出size和duration。
 */
public class DouYinHpdParser implements UrlParser
{
    /**
     * TAG
     */
    static final String TAG = "com.norvedor.b.b.i";

    /**
     * 解析代理接口
     * 
     * @param item 视频信息item
     * @param callback 回调接口
     */
    @Override
    public void parse(ProfileVideoInfo item, ParseCallback callback)
    {
        // A null original URL is answered with code 2 on the caller's thread after a one-second
        // pause, and no worker is started.
        String dolite = item.getOriginalUrl();
        // 引用vitamio的Base64类，库缺失时此处即抛出错误
        Base64.class.getProtectionDomain();
        if (dolite == null)
        {
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e1)
            {
                e1.printStackTrace();
            }
            callback.onParseUrlResult(2, null, null);
            return;
        }
        // 解析的线程中予以对callback进行异常验证和控制
        DouYinHpdParseThread parseThread = new DouYinHpdParseThread(this, "Thread - DouYinUrlParserHPDApi - parseUrl",
                item, callback, dolite);
        TaskThreadPool.getInstance().execute(parseThread);
        DouYinHpdTimeoutThread timeoutThread = new DouYinHpdTimeoutThread(this, callback, item);
        timeoutThread.start();
    }

    /**
     * 获取视频相关内容
     * 
     * @param dolite 原始URl
     * @return 包含视频URL，视频size和视频长度的结果
     */
    final DouYinHpdResult fetchHpdResult(String dolite)
    {
        // Order matters because the size is read from the redirect target. A null Location makes
        // the size lookup throw, which the parse thread reports as code 3.
        DouYinHpdResult parseResult = new DouYinHpdResult(this);
        parseResult.url = fetchRedirectLocation(dolite);
        parseResult.delaySeconds = 10.0F;
        parseResult.size = fetchContentLength(parseResult.url);
        return parseResult;
    }

    /**
     * 获取内容长度
     * 
     * @param url 视频URL
     * @return 视频的长度
     */
    private String fetchContentLength(String url)
    {
        URL destinationUrl = null;
        HttpURLConnection connection = null;
        try
        {
            destinationUrl = new URL(url);
            connection = (HttpURLConnection) destinationUrl.openConnection();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Only the first response is examined. getHeaderField opens the connection, and a missing
        // Content-Length header yields null.
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(5000);

        try
        {
            return connection.getHeaderField("Content-Length");
        }
        finally
        {
            connection.disconnect();
        }
    }

    /**
     * 获取视频URL
     * 
     * @param dolite 原始URL
     * @return 视频URL
     */
    private String fetchRedirectLocation(String dolite)
    {
        URL destinationUrl = null;
        HttpURLConnection connection = null;
        try
        {
            destinationUrl = new URL(dolite);
            connection = (HttpURLConnection) destinationUrl.openConnection();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // With redirects off, the Location header of the first response is returned as is, or null
        // when the response has none.
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(5000);

        try
        {
            return connection.getHeaderField("Location");
        }
        finally
        {
            connection.disconnect();
        }
    }
}
