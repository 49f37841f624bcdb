package com.norvedor.parser;

import io.vov.vitamio.utils.Base64;

import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.bitrate.TaskThreadPool;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;

/**
 * Signs the URL the same way as MiguHlsUrlParser but without ".m3u8" in the suffix, and nothing is
 * fetched: HpdParseThread only builds the URL. The timer thread still reports code 22 after 30 s.
 */
public class MiguHpdUrlParser implements UrlParser {
    static final String TAG = "com.norvedor.b.b.aj";
    /**
     * Must end with "timestamp="; HpdParseThread appends the timestamp, then "&encrypt=" and the
     * signature.
     */
    String urlSuffix = "?msisdn=1000000000000&mdspid=&spid=699013&netType=4&sid=2202447590&pid=2028594089&Channel_ID=0109_21000208-99000-100300010010001&ProgramID=604478435&ParentNodeID=10529333&timestamp=";
    String secretSalt = "YOUR_URL_SALT";

    public MiguHpdUrlParser() {
    }

    @Override
    public void parse(ProfileVideoInfo item, ParseCallback callback) {
        SimpleDateFormat sdfTimeStamp = new SimpleDateFormat("yyyyMMddHHmmss");
        // Gives a 14-digit yyyyMMddHHmmss string, taken once so the URL and its signature carry
        // the same value.
        String timestamp = sdfTimeStamp.format(System.currentTimeMillis()); // 得到当前的时间
        String videoPath = item.getOriginalUrl();
        if (videoPath == null) {
            callback.onParseUrlResult(2, null, null);
            return;
        }
        String format = qualityToFormat(item.getQuality());

        // This table is shorter than MiguHlsUrlParser's and has no else branch, so unmatched paths
        // keep whatever size and duration the item already had. The first substring match wins, so
        // "54.mp4" and "55.mp4" catch any path ending in them.
        if (videoPath.contains("54.mp4")) {
            item.setSize("2635776");
            item.setDuration(39 * 1000);
        } else if (videoPath.contains("55.mp4")) {
            item.setSize("346776576");
            item.setDuration(3768 * 1000);
        } else if (videoPath.contains("3009483878_56.mp4")) {
            item.setSize("184412160");
            item.setDuration(720 * 1000);
        } else if (videoPath.contains("3009134282_63.mp4")) {
            item.setSize("895547520");
            item.setDuration(2793 * 1000);
        } else if (videoPath.contains("3012882850_63.mp4")) {
            item.setSize("876510464");
            item.setDuration(2738 * 1000);
        } else if (videoPath.contains("3012897639_63.mp4")) {
            item.setSize("2031254400");
            item.setDuration(6335 * 1000);
        } else if (videoPath.contains("3011308641_63.mp4")) {
            item.setSize("2400617472");
            item.setDuration(7478 * 1000);
        } else if (videoPath.contains("3012542182_63.mp4")) {
            item.setSize("283106304");
            item.setDuration(884 * 1000);
        } else if (videoPath.contains("3011517209_63.mp4")) {
            item.setSize("227696768");
            item.setDuration(709 * 1000);
        } else if (videoPath.contains("3013114396_63.mp4")) {
            item.setSize("290990080");
            item.setDuration(905 * 1000);
        } else if (videoPath.contains("3012201367_56.mp4")) {
            item.setSize("110957184");
            item.setDuration(717 * 1000);
        } else if (videoPath.contains("3011803761_56.mp4")) {
            item.setSize("120496640");
            item.setDuration(778 * 1000);
        } else if (videoPath.contains("5000212441_63.mp4")) {
            item.setSize("1555660647");
            item.setDuration(4849800);
        } else if (videoPath.contains("5000033567_63.mp4")) {
            item.setSize("47322240");
            item.setDuration(147 * 1000);
        } else if (videoPath.contains("3002777212_63.mp4")) {
            item.setSize("235725568");
            item.setDuration(734 * 1000);
        } else if (videoPath.contains("ygp2016072801_63.mp4")) {
            item.setSize("43135488");
            item.setDuration(138 * 1000);
        } else if (videoPath.contains("ygp2016072802_63")) {
            item.setSize("40415232");
            item.setDuration(132 * 1000);
        }
        // result is ignored
        Base64.class.getProtectionDomain();
        // format only gates here: a null or unknown quality gives code 2, and no thread is
        // started.
        if (format == null || videoPath == null || format.equals("")) {
            callback.onParseUrlResult(2, null, null);
            return;
        }

        HpdParseThread parseThread = new HpdParseThread(this, "Thread - MiguUrlParserHPDApi - parseUrl", videoPath, timestamp, item, callback);
        TaskThreadPool.getInstance().execute(parseThread);

        // Runs regardless of the parse thread, so code 22 follows a 4, 5 or 3 result about 30 s
        // later.
        Thread mTimerThread = new HpdTimeoutThread(this, callback, item);
        mTimerThread.start();
    }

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
     * A 16-byte digest becomes 32 lowercase hex characters, each byte zero-padded to two, e.g.
     * 0x0a gives "0a".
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
            int result = element & 0xff;
            if (result < 16)
                hs.append("0");
            hs.append(Integer.toHexString(result));
        }
        return hs.toString();

    }
}
