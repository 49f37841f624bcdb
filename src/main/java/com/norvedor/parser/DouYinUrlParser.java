/*
 * Resolves DouYin items synchronously on the calling thread. For each item in the list it stamps
 * the time, sets the site name and quality, and replaces the real URL with the Location header of
 * the original URL. It hands the item to VideoTestManager only when that URL contains "http".
 * Items that fail are still modified but are not added.
 */
package com.norvedor.parser;

import android.util.Log;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 抖音视频URL解析类：利用HttpUrlConnection直接请求视频URL，得到Location URL，该URL就是可下载视频URL
 */
public class DouYinUrlParser
{
    /**
     * TAG
     */
    private static final String TAG = "com.norvedor.b.b.h";

    /**
     * 获得真地址
     * 
     * @param locationUrl 重定向URL
     * @return 真实URL
     */
    private String resolveRedirect(String locationUrl)
    {
        URL destinationUrl = null;
        HttpURLConnection connection = null;
        try
        {
            destinationUrl = new URL(locationUrl);
            connection = (HttpURLConnection) destinationUrl.openConnection();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // An unparseable URL, including null, leaves connection null, so null is returned instead
        // of a real URL.
        if (connection == null)
        {
            return null;
        }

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

    /**
     * url解析：解析真实地址并存入videoTestInfo
     * @param videoTestInfo 包含视频信息与解析/测试结果的对象，解析/测试前需要设置好原始URL
     */
    private void parseItem(ProfileVideoInfo videoTestInfo)
    {        
        videoTestInfo.setTimestamp(System.currentTimeMillis());

        videoTestInfo.setWebsiteName("DouYin");
        videoTestInfo.setQuality("uq");
        // The real URL is overwritten even when resolution gives null.
        videoTestInfo.setRealUrl(resolveRedirect(videoTestInfo.getOriginalUrl()));
        String dUrl = videoTestInfo.getRealUrl();
        
        Log.i(TAG, "DouYinUrlParseUtils video url is : " + dUrl);
        Log.i(TAG, "DouYinUrlParseUtils videoSize is : " + videoTestInfo.getSize());

        boolean urlValid = dUrl != null && dUrl.contains("http");

        if (urlValid)
        {
            Log.i(TAG, "_checkUrlValid success");
            VideoTestManager.getInstance().addVideo(videoTestInfo);
        }
    }


    /**
     * 解析序列内url list
     */
    public void parseAll(List<ProfileVideoInfo> videoTestInfoList)
    {
        // Each item costs one blocking request with a 5-second connect timeout, and items are
        // processed one after another.
        for (int index = 0; index < videoTestInfoList.size(); index++)
        {
            parseItem(videoTestInfoList.get(index));
        }
    }
}
