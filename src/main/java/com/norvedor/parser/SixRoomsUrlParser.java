/*
 * Provides the live-show source. parse checks the request and starts SixRoomsParseThread on the
 * task pool. That thread calls download for the listing text and parseLiveShow to turn one JSON
 * entry into a SixRoomsLiveInfo. Both helpers work only on their arguments and hold no fields.
 */
package com.norvedor.parser;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.bitrate.TaskThreadPool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SixRoomsUrlParser implements UrlParser {

    private static final String TAG = "com.norvedor.b.b.au";

    /**
     * Reads the "data" array of the listing JSON and copies the entry at index i into a new
     * SixRoomsLiveInfo. An absent or empty array gives null, and an index past the end is reset to
     * 0, so i = 7 on a four-entry list picks entry 0. A null text or a missing key throws, and the
     * calling thread turns that into code 6.
     */
    SixRoomsLiveInfo parseLiveShow(String s, int i)
    {
        Gson gson = new Gson();
        JsonObject wWrapper =  gson.fromJson(s, JsonObject.class);
        JsonArray eleList = wWrapper.getAsJsonArray("data");
        if (eleList == null || eleList.size() <= 0) {
            return null;
        }
        if(i >= eleList.size())
        {
            i = 0;
        }
        JsonObject wChoosed = eleList.get(i).getAsJsonObject();
        Log.i(TAG, (new StringBuilder()).append("六间房 6Rooms解析得到直播视频源信息：").append(wChoosed.toString()).toString());
        SixRoomsLiveInfo sixroomsliveinfo = new SixRoomsLiveInfo(this);
        String liveshowid = wChoosed.get("liveShowId").getAsString();
        sixroomsliveinfo.liveShowId = liveshowid;

        String posterurl = wChoosed.get("posterPic").getAsString();
        sixroomsliveinfo.posterUrl = posterurl;

        int watchingcount = wChoosed.get("countWatching").getAsInt();
        sixroomsliveinfo.watchingCount = watchingcount;

        String videopath = wChoosed.get("videoPath").getAsString();
        sixroomsliveinfo.videoPath = videopath;

        String liveshowurl = wChoosed.get("liveShowUrl").getAsString();
        sixroomsliveinfo.liveShowUrl = liveshowurl;
        return sixroomsliveinfo;
    }

    /**
     * Fetches the address with an 8 second connect and read timeout and returns the body with its
     * lines joined without separators. An IOException gives null, and no entity gives an empty
     * string. The finally block aborts the request and shuts the client down on every path, so
     * each call uses its own client.
     */
    final String download(String url1)
    {
        DefaultHttpClient defaulthttpclient = new DefaultHttpClient();
        HttpParams httpparams = defaulthttpclient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpparams, 8000);
        HttpConnectionParams.setSoTimeout(httpparams, 8000);
        HttpGet httpget = new HttpGet(url1);
        String res = "";
        InputStream inputstream;
        BufferedReader bufferedreader;
        try{
            HttpResponse httpResponse = defaulthttpclient.execute(httpget);
            HttpEntity httpEntity = httpResponse.getEntity();
            if (httpEntity != null) {
                inputstream = httpEntity.getContent();
                bufferedreader = new BufferedReader(new InputStreamReader(inputstream));
                // The parameter is reused as the line buffer, since the address is no longer
                // needed once the request is built.
                while ((url1 = bufferedreader.readLine()) != null)
                    res += url1;
            }
        }catch(IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            httpget.abort();
            defaulthttpclient.getConnectionManager().shutdown();
        }


        return res;
    }

    @Override
    public void parse(ProfileVideoInfo request, ParseCallback callback) {


        String originalUrl = request.getOriginalUrl();
        String quality = request.getQuality();
        // Only null values are rejected here, with code 2; the thread itself replaces the original
        // address with the chosen show's page.
        if (quality == null || originalUrl == null) {
            callback.onParseUrlResult(2, null, null);
            return;
        }
        //线程开始
        SixRoomsParseThread parseThread = new SixRoomsParseThread(this, "Thread - YoutubeUrlParser - parseUrl", request, callback);
        TaskThreadPool.getInstance().execute(parseThread);
    }
}
