package com.norvedor.parser;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.taldevio.MainApplication;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.callback.ParseCallback;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.bitrate.TaskThreadPool;
import com.norvedor.video.url.UrlListParser;

import io.vov.vitamio.utils.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;

import mlab.android.speedvideo.pro.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Builds a signed playlist URL for the item's path, then checks it by downloading the playlist on
 * a pool thread; a separate timer thread reports code 22 after 30 s. downloadTimeMs and
 * m3u8Content hold the last check's results, so parse calls that share one instance also share
 * those fields.
 */
public class MiguHlsUrlParser implements UrlParser {
    static final String TAG = "com.norvedor.b.b.ag";

    int downloadTimeMs;
    /**
     * The path comes before this suffix. The timestamp, then "&encrypt=" and the signature come
     * after it, so the suffix must end with "timestamp=".
     */
    String urlSuffix = ".m3u8?msisdn=1000000000000&mdspid=&spid=699013&netType=4&sid=2202447590&pid=2028594089&Channel_ID=0109_21000208-99000-100300010010001&ProgramID=604478435&ParentNodeID=10529333&timestamp=";
    String secretSalt = "YOUR_URL_SALT";
    String m3u8Content = null;

    public MiguHlsUrlParser() {
    }

    @Override
    public void parse(ProfileVideoInfo item, ParseCallback callback) {
        // Only the host differs between the two choices. The signature covers path, suffix,
        // timestamp and salt, not the host.
        String baseUrl = "http://vod.gslb.cmvideo.cn/";
        if (TestSettingPrefsActivity.isDisabledFeature())
            baseUrl = "http://vod.aikan.miguvideo.com/";

        // Gives a 14-digit local time in yyyyMMddHHmmss form. It is taken once here so the URL and
        // its signature carry the same value.
        SimpleDateFormat sdfTimeStamp = new SimpleDateFormat("yyyyMMddHHmmss");
        String timestamp = sdfTimeStamp.format(System.currentTimeMillis());
        String path = item.getOriginalUrl();
        if (path == null) {
            callback.onParseUrlResult(2, null, null);
            return;
        }
        String format = qualityToFormat(item.getQuality());
        // Matching is by substring and the first match wins, so "54.mp4" catches any path ending
        // in it. A new key that contains an earlier key must go before that key. Sizes are byte
        // counts as strings and durations are milliseconds, e.g. 39 * 1000 = 39000.
        if (path.contains("54.mp4")) {
            item.setSize("2635776");
            item.setDuration(39 * 1000);
        } else if (path.contains("55.mp4")) {
            item.setSize("346776576");
            item.setDuration(3768 * 1000);
        } else if (path.contains("3009483878_56.mp4")) {
            item.setSize("184412160");
            item.setDuration(720 * 1000);
        } else if (path.contains("3009134282_63.mp4")) {
            item.setSize("895547520");
            item.setDuration(2793 * 1000);
        } else if (path.contains("3012882850_63.mp4")) {
            item.setSize("876510464");
            item.setDuration(2738 * 1000);
        } else if (path.contains("3012897639_63.mp4")) {
            item.setSize("2031254400");
            item.setDuration(6335 * 1000);
        } else if (path.contains("3011308641_63.mp4")) {
            item.setSize("2400617472");
            item.setDuration(7478 * 1000);
        } else if (path.contains("3012542182_63.mp4")) {
            item.setSize("283106304");
            item.setDuration(884 * 1000);
        } else if (path.contains("3011517209_63.mp4")) {
            item.setSize("227696768");
            item.setDuration(709 * 1000);
        } else if (path.contains("3013114396_63.mp4")) {
            item.setSize("290990080");
            item.setDuration(905 * 1000);
        } else if (path.contains("3012201367_56.mp4")) {
            item.setSize("110957184");
            item.setDuration(717 * 1000);
        } else if (path.contains("3011803761_56.mp4")) {
            item.setSize("120496640");
            item.setDuration(778 * 1000);
        } else if (path.contains("5000212441_63.mp4")) {
            item.setSize("1555660647");
            // This duration is given directly in milliseconds: 4849.8 s.
            item.setDuration(4849800);
        } else if (path.contains("5000033567_63.mp4")) {
            item.setSize("47322240");
            item.setDuration(147 * 1000);
        } else if (path.contains("3002777212_63.mp4")) {
            item.setSize("235725568");
            item.setDuration(734 * 1000);
        } else if (path.contains("ygp2016072801_63.mp4")) {
            item.setSize("43135488");
            item.setDuration(138 * 1000);
        } else if (path.contains("ygp2016072802_63")) {
            item.setSize("40415232");
            item.setDuration(132 * 1000);
        } else if (path.contains("3011408894_56")) {
            item.setSize("922355200");
            item.setDuration(5980 * 1000);
        } else if (path.contains("3011409123_56")) {
            item.setSize("175216640");
            item.setDuration(1136 * 1000);
        } else if (path.contains("3013542390_56")) {
            item.setSize("70678656");
            item.setDuration(459 * 1000);
        } else if (path.contains("5100065108_5000442649_56")) {
            item.setSize("1108450560");
            item.setDuration(5754 * 1000);
        } else if (path.contains("3011408894_63")) {
            item.setSize("1918192640");
            item.setDuration(5980 * 1000);
        } else if (path.contains("3011409123_63")) {
            item.setSize("364247040");
            item.setDuration(1136 * 1000);
        } else if (path.contains("3013542390_63")) {
            item.setSize("147056256");
            item.setDuration(459 * 1000);
        } else if (path.contains("5100065108_5000442651_63")) {
            item.setSize("1844226048");
            item.setDuration(5754 * 1000);
        } else {
            // Unlisted paths take their size and duration from preferences. With the defaults, 60
            // MB gives 60 * 1024 * 1024 = 62914560 bytes and 100 s gives 100000 ms. If either
            // value is not a number, both fall back to "" and 0.
            final Context context = MainApplication.getInstance();
            String sizeInMb = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.video_size_pref_key), "60");
            String durationInSecond = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.video_duration_pref_key), "100");
            String sizeInByte = "";
            int mDuration = 0;
            if (UrlListParser.isNumber(durationInSecond) && UrlListParser.isNumber(sizeInMb)) {
                sizeInByte = "" + Math.round(Float.parseFloat(sizeInMb) * 1024.0f * 1024.0f);
                mDuration = Integer.parseInt(durationInSecond) * 1000;
            }
            item.setSize(sizeInByte);
            item.setDuration(mDuration);
        }
        // result is ignored
        Base64.class.getProtectionDomain();
        // format is used only for this gate. A null quality, or one other than hq, uq, 1080,
        // hdverify or sq, yields code 2 with no item, and no thread is started.
        if (format == null || path == null || format.equals("")) {
            callback.onParseUrlResult(2, null, null);
            return;
        }

        HlsParseThread parseThread = new HlsParseThread(this, "Thread - MiguUrlParserHLS - parseUrl", baseUrl, path, timestamp, callback, item);
        TaskThreadPool.getInstance().execute(parseThread);

        // The timer runs whatever the parse thread does, so the callback gets code 22 about 30 s
        // later even after a 4, 5 or 3 result.
        Thread mTimerThread = new HlsTimeoutThread(this, callback, item);
        mTimerThread.start();
    }

    /**
     * An unknown or null quality maps to null, which parse treats as unsupported.
     */
    private String qualityToFormat(String quality) {
        if (quality == null)
            return null;
        switch (quality) {
            case ("hq"):
                return "mp4";
            case ("uq"):
                return "hd2";
            case ("1080"):
                return "hd3";
            case ("hdverify"):
                return "hd3";
            case ("sq"):
                return "flv";
            default:
                return null;
        }
    }

    /**
     * Downloads the playlist at videoUrl and returns true only if its text contains "ts?". As a
     * side effect it sets downloadTimeMs and m3u8Content, which HlsParseThread reads after this
     * returns. An IOException is logged and yields false; a null entity also yields false with
     * nothing stored.
     */
    final boolean checkUrlValid(String videoUrl) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParameters = httpClient.getParams();
        // Both timeouts are 8000 ms and apply to connecting and to each socket read, so a whole
        // download may take longer.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 8000);
        HttpConnectionParams.setSoTimeout(httpParameters, 8000);

        HttpGet httpGet = new HttpGet(videoUrl);
        String cookie = "r=1234;vender=SV-YK;is4Ana=no";
        httpGet.setHeader("Cookie", cookie);
        HttpEntity entity;
        boolean valid = false;
        try {
            // Timing starts before execute, so downloadTimeMs includes connecting and waiting for
            // headers, not just reading the body.
            long start = System.currentTimeMillis();
            Log.i(TAG, "m3u8 start download");
            HttpResponse httpResp = httpClient.execute(httpGet);
            entity = httpResp.getEntity();
            if (entity != null) {
                byte[] buffer = new byte[100 * 1024];
                String str_response = "";
                InputStream is = entity.getContent();
                int bytes_read;
                // Appends chunks of up to 100 KB, each decoded as UTF-8, until read signals end of
                // stream.
                while ((bytes_read = is.read(buffer)) > 0) {
                    str_response = str_response + new String(buffer, 0, bytes_read, "utf-8");
                }
                downloadTimeMs = (int) (System.currentTimeMillis() - start);
                Log.i(TAG, "m3u8 finish download");
                m3u8Content = str_response;
                is.close();
                if (str_response.contains("ts?")) {
                    valid = true;

                } else {
                    FileLogger.getInstance().log(TAG, "MiguUrlParserHLSApi - _checkUrlValid " +
                            "这个地址不包含有效的Http视频源:" + videoUrl + " -- " + str_response);
                }
            }
        } catch (IOException e) {
            FileLogger.getInstance().logThrowable(TAG, "MiguUrlParserHLS - _checkUrlValid failed", e);
        } finally {
            // Runs on success and failure alike, releasing the connection held by httpGet.
            httpGet.abort();
            httpClient.getConnectionManager().shutdown();
        }
        return valid;
    }

    /**
     * Returns the MD5 digest as lowercase hex: 16 bytes become 32 characters, e.g. byte 0x0a gives
     * "0a" and 0xff gives "ff".
     */
    final String md5Hex(String message) { // 计算输入字符串的md5十六进制摘要
        byte[] b;
        try {
            b = MessageDigest.getInstance("MD5").digest(message.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hs = new StringBuilder(b.length * 2);
        for (byte element : b) {
            // Masking turns a negative byte such as -1 into 255 before hex conversion.
            int result = element & 0xff;
            // Values below 16 produce one hex digit, so the leading zero keeps every byte at two
            // characters.
            if (result < 16) {
                hs.append("0");
            }
            hs.append(Integer.toHexString(result));
        }
        return hs.toString();

    }
}
