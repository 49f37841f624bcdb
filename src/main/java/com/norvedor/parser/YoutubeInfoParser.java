/*
 * Lists YouTube stream URLs from the get_video_info response for a watch URL, and acts as a
 * UrlParser that hands the work to a YoutubeInfoParseThread on the shared pool. fetchVideoStreams
 * requests the info, keeps the url_encoded_fmt_stream_map value and decodes it. It then rebuilds
 * one URL with its signature for each stream entry. Network or content errors yield an empty list
 * rather than null.
 */
package com.norvedor.parser;

import android.util.Log;

import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.bitrate.TaskThreadPool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 通过"http://www.youtube.com/get_video_info?video_id="的方式获取视频信息，从url_encoded_fmt_stream_map中截取拼接出可用的视频url
 */
public class YoutubeInfoParser implements UrlParser {
    /**
     * TAG
     */
    static final String TAG = "com.norvedor.b.b.bx";

    /**
     * 解析视频url
     * 
     * @param url  源视频url
     * @return  视频流url列表，解析失败时为空列表
     */
    final ArrayList<String> fetchVideoStreams(String url) throws UnsupportedEncodingException {
        String videoId = "";
        // The greedy group takes everything after the first "v=" up to whitespace, so
        // "watch?v=abc&t=5" gives "abc&t=5". A URL without "v=" leaves the id empty.
        Pattern p = Pattern.compile("v=(\\S+)");
        Matcher m = p.matcher(url);
        if (m.find()) {
            videoId = m.group(1);
        }
        Log.i(TAG, "id destracted : " + videoId + " from url: " + url);

        String requestUrl = "http://www.youtube.com/get_video_info?video_id=" + videoId;
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 8000);
        HttpConnectionParams.setSoTimeout(params, 8000);
        HttpGet get = new HttpGet(requestUrl);
        String videoInfo = "";
        try {
            HttpResponse resp = client.execute(get);
            if (resp.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = resp.getEntity();
                if (entity != null) {
                    InputStream is = entity.getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    String line = "";
                    // Lines are joined without separators, so the result is one long query string.
                    while ((line = reader.readLine()) != null) {
                        videoInfo += line;
                    }
                }

                // A 200 response without the stream map is cleared and treated like a failed
                // request. videoInfo stays empty and the method returns an empty list.
                if (!videoInfo.contains("url_encoded_fmt_stream_map")) {
                    videoInfo = "";
                    throw new IOException("response contains error content!");
                }
            } else {
                throw new IOException("request not OK error response status code:" + resp.getStatusLine());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so the request is aborted and the client shut down even after an
            // exception.
            get.abort();
            client.getConnectionManager().shutdown();
        }

        ArrayList<String> videoStreams = new ArrayList<String>();

        if (videoInfo.length() != 0) {
            // The value runs from just after the key to the next "&". Once decoded, commas inside
            // it separate the stream entries.
            int startIndex = videoInfo.indexOf("url_encoded_fmt_stream_map=") + "url_encoded_fmt_stream_map=".length();
            String urlEncodedFmtStreamMap = videoInfo.substring(startIndex).split("&")[0];
            String decodedStreamMap = "";
            try {
                decodedStreamMap = URLDecoder.decode(urlEncodedFmtStreamMap, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return videoStreams;
            }
            String[] videoDatas = decodedStreamMap.split(",");
            for (String s : videoDatas) {
                String[] videoInfos = s.split("&");
                String signature = "";
                String videoUrl = "";
                for (String info : videoInfos) {
                    // A field with no "=" makes index 1 out of range. That exception is not caught
                    // here and reaches the parse thread, which reports code 6.
                    String varName = info.split("=")[0];
                    // A field with nothing after "=" keeps an empty value at index 1.
                    String varData = info.split("=", -1)[1];
                    if (varName.equals("itag")) {
                        // 此处对itag应具体对应具体的分辨率
                    } else if (varName.equals("url")) {
                        videoUrl = varData;
                    } else if (varName.equals("sig")) {
                        signature = varData;
                    }
                }
                // The url value is decoded a second time. The signature is then appended even when
                // no sig field was present, leaving a trailing "&signature=".
                videoUrl = URLDecoder.decode(videoUrl, "utf-8");
                videoUrl += "&signature=" + signature;
                videoStreams.add(videoUrl);
            }
        }
        return videoStreams;
    }

    @Override
    public void parse(ProfileVideoInfo item, ParseCallback callback) {
        String url = item.getOriginalUrl();
        String sizeEntry = item.getQuality();
        // Only a null URL or quality is rejected, with code 2 on the caller's thread. The quality
        // is also passed on as the thread's sizeHint.
        if (sizeEntry == null || url == null || sizeEntry == null) {
            callback.onParseUrlResult(2, null, null);
            return;
        }

        YoutubeInfoParseThread parseThread = new YoutubeInfoParseThread(this, "Thread - YoutubeUrlParser - parseUrl", url, callback, item, sizeEntry);
        TaskThreadPool.getInstance().execute(parseThread);
    }
}
