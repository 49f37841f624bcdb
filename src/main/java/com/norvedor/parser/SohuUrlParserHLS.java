/*
 * Parses video pages through a remote parse API and turns its JSON into playlist addresses, sizes
 * and durations. parse maps the user's quality code to a format, then starts SohuParseThread on
 * the task pool and SohuTimeoutThread on its own thread. The parse thread calls the helpers in
 * this order: signUrl and base64Encode, requestApi, getPlayUrl, checkUrlValid, getSegmentSize and
 * getVideoDuration. checkUrlValid leaves the playlist and its download time in two fields, which
 * the parse thread reads right after.
 */
package com.norvedor.parser;

import android.util.Log;

import io.vov.vitamio.utils.Base64;
import io.vov.vitamio.utils.Crypto;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvedor.callback.ParseCallback;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.bitrate.TaskThreadPool;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SohuUrlParserHLS implements UrlParser {

    static final String TAG = "com.norvedor.b.b.ax";

    /**
     * Playlist text from the latest checkUrlValid that got a response body; null until then.
     */
    String m3u8Content;
    /**
     * Milliseconds that same download took, counted from just before the request.
     */
    int downloadMillis;

    public SohuUrlParserHLS()
    {
        m3u8Content = null;
    }

    /**
     * Reads the "seconds" field of the API JSON and returns milliseconds, so 95 becomes 95000.
     * Zero, a negative value, a missing field or bad JSON give 0, which the caller treats as no
     * duration.
     */
    final int getVideoDuration(String s)
    {
        int seconds;
        try
        {
            seconds = new Gson().fromJson(s, JsonObject.class).get("seconds").getAsInt();
            if (seconds <= 0)
            {
                Log.i(TAG, (new StringBuilder()).append("error: _getVideoDuration video duration is :").append(seconds).append("seconds").toString());
                return 0;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return 0;
        }
        return seconds * 1000;
    }

    // 把地址中的type参数替换为指定值
    private String rewriteTypeParam(String source, String s1)
    {
        // Any parameter starting with type=, in any letter case, is replaced by type= plus the new
        // value, and the others keep their order. For example, x?a=1&TYPE=m with hd2 gives
        // x?a=1&type=hd2. With no question mark the prefix is empty and the whole text is split as
        // the parameter list. Either argument being null gives null.
        if (source != null && s1 != null)
        {
            String h1 = source.substring(0, source.indexOf("?") + 1);
            String[] params = source.substring(source.indexOf("?") + 1).split("&");
            for (int session1 = 0; session1 < params.length; session1++)
            {
                String s4 = params[session1];
                if (s4.toLowerCase().startsWith("type="))
                {
                    s4 = (new StringBuilder()).append("type=").append(s1).toString();
                }
                h1 = h1 + s4;
                if (session1 != params.length - 1)
                {
                    h1 = h1 + "&";
                }
            }
            return h1;
        }
        return null;
    }

    /**
     * Returns, as text, the total byte size of the files whose quality matches the selected
     * format. For hd3 nothing is read from the JSON: three known address fragments map to fixed
     * sizes, and any other address gives an empty string. Other formats go through
     * formatToQuality, so flv looks for mp4-sd files, and an unknown format maps to null and
     * matches nothing.
     */
    final String getSegmentSize(String s, String selectedQuality, String url)
    {
        String s3;
        String s4 = "";

        s3 = formatToQuality(selectedQuality);
        if(selectedQuality.equals("hd3"))
        {
            // 根据url特征来返回对应视频的大小字节数
            if(url.contains("n456039040")) {
                s4 = "3107205248";
                return s4 + "";
            }
            if(url.contains("n458552919")) {
                s4 = "2183567360";
                return s4 + "";
            }
            if(url.contains("n457549292")) {
                s4 = "1343698944";
                return s4 + "";
            }

            return s4 + "";
        }

        try
        {
            Gson gson = new Gson();
            Iterator<JsonElement> iterator = gson.fromJson(s, JsonObject.class).get("files").getAsJsonArray().iterator();
            // The sum is a long, so totals above 2147483647 do not wrap. No matching file gives "0", and
            // so does any parse error.
            long i = 0;

            // 累加对应清晰度文件的所有分段大小
            while (iterator.hasNext()) {
                JsonElement tFile = iterator.next();
                String quality = tFile.getAsJsonObject().get("quality").getAsString();
                // Every file with the matching quality adds all of its segments, so two matching
                // files are summed together. Letter case is ignored only on the JSON side.
                if (quality != null && quality.toLowerCase().equals(s3)) {
                    for (JsonElement tChoosed : tFile.getAsJsonObject().get("seg").getAsJsonArray()) {
                        i += tChoosed.getAsJsonObject().get("size").getAsLong();
                    }
                }
            }
            return i + "";
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return "0";
        }
    }

    /**
     * Takes the first segment's furl of the file whose quality equals the m3u8 name for format s2,
     * then rewrites its type parameter to s2. When several files match, the last one wins. No
     * match, bad JSON or a missing key gives null, which makes the parse thread retry through the
     * fallback server.
     */
    final String getPlayUrl(String source, String s1, String s2)
    {
        String m3u8Quality = formatToM3u8Quality(s2);
        try
        {
            Gson gson = new Gson();
            Iterator<JsonElement> iterator = gson.fromJson(s1, JsonObject.class).get("files").getAsJsonArray().iterator();
            JsonElement tChoosed;
            String s = null;
            String s4;

            while (iterator.hasNext()) {
                tChoosed = iterator.next();
                s4 = tChoosed.getAsJsonObject().get("quality").getAsString();
                if (s4 != null && s4.toLowerCase().equals(m3u8Quality))
                {
                    s = tChoosed.getAsJsonObject().get("seg").getAsJsonArray().get(0).getAsJsonObject().get("furl").getAsString();
                }
            }
            if(s == null)
                return null;
            return rewriteTypeParam(s, s2);
        }
        catch (Exception exception1)
        {
            exception1.printStackTrace();
            return null;
        }

    }

    /**
     * Downloads the playlist with an 8 second connect and read timeout and a fixed Cookie header,
     * and counts it valid when the body contains http. The body and the elapsed milliseconds are
     * stored before that test, so both are set even when the answer is false. No entity or an
     * IOException gives false.
     */
    final boolean checkUrlValid(String s)
    {
        DefaultHttpClient defaulthttpclient = new DefaultHttpClient();
        HttpParams httpparams = defaulthttpclient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpparams, 8000);
        HttpConnectionParams.setSoTimeout(httpparams, 8000);
        HttpGet httpget = new HttpGet(s);
        httpget.setHeader("Cookie", "r=1234");
        String s1 = "";
        InputStream inputstream;
        try{
            long l = System.currentTimeMillis();
            Log.i(TAG, "m3u8 start download");
            HttpResponse httpresponse = defaulthttpclient.execute(httpget);
            HttpEntity httpentity = httpresponse.getEntity();
            if (httpentity != null)
            {
                // The body is read in 102400-byte chunks until read returns 0 or less, then
                // decoded as UTF-8.
                byte abyte0[] = new byte[0x19000];
                inputstream = httpentity.getContent();
                ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
                do
                {
                    int readSize1 = inputstream.read(abyte0);
                    if (readSize1 <= 0)
                        break;
                    bodyBytes.write(abyte0, 0, readSize1);
                } while (true);
                s1 = bodyBytes.toString("utf-8");
                downloadMillis = (int)(System.currentTimeMillis() - l);
                Log.i(TAG, "m3u8 finish download");
                m3u8Content = s1;
                inputstream.close();
                if (s1.contains("http"))
                    return true;
                FileLogger.getInstance().log(TAG, (new StringBuilder()).append("SohuUrlParserHLS - _checkUrlValid 这个地址不包含有效的Http视频源:").append(s).append(" -- ").append(s1).toString());
                return false;
            }
            return false;
        }catch(IOException ioexception) {
            FileLogger.getInstance().logThrowable(TAG, "SohuUrlParserHLS - _checkUrlValid failed", ioexception);
            return false;
        } finally {
            httpget.abort();
            defaulthttpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Maps the user's quality code to a format: sq to flv, hq to mp4, uq to hd2, and both 1080 and
     * hdverify to hd3. Anything else, or null, gives null, which parse rejects with code 2. Each
     * hashCode case is confirmed by equals, so another string with the same hash still yields
     * null.
     */
    private String formatToFormat(String params)
    {
        String result = null;
        if(params == null)
            return result;

        switch (params.hashCode())
        {
            case 3678:
                if (params.equals("sq"))
                {// Standard Quality

                    result = "flv";
                }
                break;
            case 3740:
                if (params.equals("uq"))
                {// Ultra Quality

                    result = "hd2";
                }
                break;
            case 1507671:
                if (params.equals("1080"))
                {

                    result = "hd3";
                }
                break;
            case -1400248203: //hdverify 使用1080P
                if (params.equals("hdverify"))
                {

                    result = "hd3";
                }
                break;
            case 3337:
                if (params.equals("hq"))
                {  //  High Quality

                    result = "mp4";
                }
                break;
        }
        return result;
    }

    /**
     * Turns a format into the file quality name used for sizes, such as hd2 to mp4-superhd; an
     * unknown format or null gives null.
     */
    private String formatToQuality(String s)
    {
        String s1 = null;
        if(s == null) return null;
            switch(s)
            {
            default:
                break;

            case "flv":
                s1 = "mp4-sd";
                break;

            case "mp4":
                s1 = "mp4-hd";
                break;

            case "hd2":
                s1 = "mp4-superhd";
                break;

            case "hd3":
                s1 = "mp4-1080p";
                break;
        }
        return s1;

    }

    /**
     * Turns a format into the m3u8 quality name used to find the play address. Unlike
     * formatToQuality, an unknown format falls back to m3u8-superhd, and only null gives null.
     */
    private String formatToM3u8Quality(String s) {
        String s1 = null;
        if(s == null) return null;
        switch(s)
        {
            default:
                s1 = "m3u8-superhd";
                break;

            case "flv":
                s1 = "m3u8-sd";
                break;

            case "mp4":
                s1 = "m3u8-hd";
                break;

            case "hd2":
                s1 = "m3u8-superhd";
                break;

            case "hd3":
                s1 = "m3u8-orignal";
                break;
        }
        return s1;
    }
    /**
     * Signs the page address as the MD5 of the address, a dash, its eighth character from the end
     * and a fixed suffix. A 20-character address uses the character at index 12. An address
     * shorter than 8 characters throws, which the parse thread reports as code 3.
     */
    final String signUrl(String s)
    {
        int i = s.length();
        char c = s.charAt(i - 8);
        return Crypto.md5(s + "-" + c + "-{API_SIGN_KEY_PLACEHOLDER}");
    }

    /**
     * Encodes the address bytes in the platform default charset with flags 0, and null gives null.
     * The caller strips newlines from the finished request address.
     */
    final String base64Encode(String s)
    {
        if(s == null) return null;
        return Base64.encodeToString(s.getBytes(), 0);
    }

    /**
     * Sends a GET with the Host header fixed to the API host name, so a request addressed by IP
     * still reaches the same virtual host. It returns the body with its lines joined. Any
     * exception is logged and the text read so far is returned, possibly empty; getPlayUrl then
     * finds no address and gives null.
     */
    final String requestApi(String s)
    {
        StringBuilder stringbuilder;
        BufferedReader bufferedreader;
        stringbuilder = new StringBuilder();
        DefaultHttpClient defaulthttpclient = new DefaultHttpClient();
        HttpParams httpparams = defaulthttpclient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpparams, 8000);
        HttpConnectionParams.setSoTimeout(httpparams, 8000);
        HttpGet httpget = new HttpGet(s);
        httpget.setHeader("Host", "api3.flvurl.net");

        try {
            HttpResponse response = defaulthttpclient.execute(httpget);
            Log.i(TAG, (new StringBuilder()).append("点量api返回，statusLine： ").append(response.getStatusLine()).toString());
            HttpEntity httpentity = response.getEntity();
            bufferedreader = new BufferedReader(new InputStreamReader(httpentity.getContent()));

            String temp;
            while ((temp = bufferedreader.readLine()) != null)
                stringbuilder.append(temp);
            FileLogger.getInstance().log(TAG, (new StringBuilder()).append("SohuUrlParserHLS - parseUrl response content : ").append(stringbuilder).toString());
            bufferedreader.close();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            FileLogger.getInstance().logThrowable(TAG, "SohuUrlParserHLS - parseUrl - _mRequestUrl 发生异常：", exception);
        }
        finally {
           defaulthttpclient.getConnectionManager().shutdown();
        }
        return stringbuilder.toString();
    }

    @Override
    public void parse(ProfileVideoInfo request, ParseCallback parseCallback) {


        String url = request.getOriginalUrl();
        String quality = formatToFormat(request.getQuality());
        Base64.class.getProtectionDomain();
        if (quality == null || url == null || quality.equals("")) {
            parseCallback.onParseUrlResult(2, null, null);
            return;
        }

        SohuParseThread parseThread = new SohuParseThread(this, "Thread - SohuUrlParserHLS - parseUrl", url, quality, request, parseCallback);
        TaskThreadPool.getInstance().execute(parseThread);

        // The timer runs on its own thread rather than the pool, so it counts even while the pool
        // is busy.
        SohuTimeoutThread timeoutThread = new SohuTimeoutThread(this, parseCallback, request);
        timeoutThread.start();
    }
}
