/*
 * Chooses a CSV file of video URLs from a network code and a quality string, then samples URLs
 * from it and wraps each in a ProfileVideoInfo. The call path is loadVideoList, then
 * pickRandomUrls, then readFile, which reads the whole file from VideoUrlSelector.confDir, then
 * parseCsv, which drops the header row. The file names are public static fields, so changing one
 * changes the file that every instance reads. The static maps are filled once at class load.
 */
package com.norvedor.video.url;

import android.content.Context;

import au.com.bytecode.opencsv.CSVReader;

import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.log.FileLogger;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.bitrate.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class YoukuUrlSource {

    private static final String TAG = "com.norvedor.d.a.c";
    private Context context;
    public static String baseDir = AppConfig.externalCacheDir;
    public static String youkuUrlFile = "youku_url_1080.csv";
    public static String douyinUrlFile = "douyin_url.csv";
    public static String youkuCucc1080File = "youku_url_1080_cucc.csv";
    public static String youkuHpdFile = "youku_url_1080_hpd.csv";
    public static String youkuHpdCuccFile = "youku_url_1080_hpd_cucc.csv";
    public static String pptvCuccUrlFile = "pptv_url_1080_cucc.csv";
    public static String youku30sUrlFile = "youku_30s_url.csv";
    public static String iqiyiUrlFile = "iqiyi_url_1080.csv";
    public static String sohuUrlFile = "sohu_url_1080.csv";
    public static String tencentUrlFile = "tencent_url_uq.csv";
    public static String miguUrlFile = "migu_url.csv";
    public static String migu1080UrlFile = "migu_url_1080.csv";
    public static String miguUqUrlFile = "migu_url_uq.csv";

    public static String miguHqUrlFile = "migu_url_hq.csv";
    public static String youkuM3u8Url1080File = "youku_m3u8_1080.csv";
    public static String youkuM3u8UqFile = "youku_m3u8_uq.csv";

    /**
     * The outer key is a platform name and the inner key is one of "sq", "hq" or "uq"; the values
     * are stored exactly as given.
     */
    public static final Map<String, Map<String, String>> platformQualityNames = new HashMap();
    /**
     * Maps each quality code, including the "hls-" variants, to its accepted label strings; "sq"
     * is the only code with two labels.
     */
    public static final Map<String, List<String>> qualityLabels = new HashMap<>();
    static {
        Map<String, String> youku = new HashMap();
        youku.put("sq", "RkxW5qCH5riF");
        youku.put("hq", "6auY5riF");
        youku.put("uq", "6LaF5riF");
        platformQualityNames.put("youku", youku);
        Map<String, String> sohu = new HashMap();
        sohu.put("sq", "5pmu5riF");
        sohu.put("hq", "6auY5riF");
        sohu.put("uq", "6LaF5riF");
        platformQualityNames.put("sohu", sohu);
        Map<String, String> iqiyi = new HashMap();
        iqiyi.put("sq", "5rWB55WF");
        iqiyi.put("hq", "6auY5riF");
        iqiyi.put("uq", "NzIwUA==");
        platformQualityNames.put("iqiyi", iqiyi);
        Map<String, String> tudou = new HashMap();
        tudou.put("sq", "RkxW5qCH5riF");
        tudou.put("hq", "6auY5riF");
        tudou.put("uq", "6LaF5riF");
        platformQualityNames.put("tudou", tudou);
        Map<String, String> letv = new HashMap();
        letv.put("sq", "5qCH5riF");
        letv.put("hq", "6auY5riF");
        letv.put("uq", "6LaF5riF");
        platformQualityNames.put("letv", letv);
        List<String> sqLabelList = new ArrayList<>();
        sqLabelList.add("标清");
        sqLabelList.add("普清");
        List<String> hqLabelList = new ArrayList<>();
        hqLabelList.add("高清");
        List<String> uqLabelList = new ArrayList<>();
        uqLabelList.add("超清");
        List<String> m3u8SqLabelList = new ArrayList<>();
        m3u8SqLabelList.add("标清_M3U8");
        List<String> m3u8HqLabelList = new ArrayList<>();
        m3u8HqLabelList.add("高清_M3U8");
        List<String> m3u8UqLabelList = new ArrayList<>();
        m3u8UqLabelList.add("超清_M3U8");

        qualityLabels.put("sq", sqLabelList);
        qualityLabels.put("hq", hqLabelList);
        qualityLabels.put("uq", uqLabelList);
        qualityLabels.put("hls-sq", m3u8SqLabelList);
        qualityLabels.put("hls-hq", m3u8HqLabelList);
        qualityLabels.put("hls-uq", m3u8UqLabelList);
    }

    public YoukuUrlSource() {

    }

    public YoukuUrlSource(Context context) {
        this.context = context;
    }

    private String readFile(String csvFileName) {
        FileInputStream ins = null;
        int count;
        // Reads in chunks of 614400 bytes (30 × 20480).
        byte[] tempByte = new byte[30* 20480];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        String str = "";

        try {
            ins = new FileInputStream(new File(VideoUrlSelector.confDir + csvFileName));
            while ((count = ins.read(tempByte)) > 0) {
                // Each chunk is appended as bytes, and the whole file is decoded as UTF-8 into
                // one string in memory.
                bos.write(tempByte, 0, count);
            }
            str = new String(bos.toByteArray(), "utf-8");
            ins.close();
            return str;
        } catch (FileNotFoundException e) {
            FileLogger.getInstance().logThrowable(TAG, "File not found error ", e);
        } catch (IOException e) {
            FileLogger.getInstance().logThrowable(TAG, "Exception: " + e, e);
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        // On a missing or unreadable file this returns "", never null.
        return str;
    }

    /**
     * Reads every row, discards the first as a header, and returns null when no data rows remain.
     * Because the return sits in finally, any exception thrown in the try is discarded and strings
     * is returned as it stands. An empty input makes the header removal throw, so the empty list
     * from readAll is returned.
     */
    private ArrayList<String[]> parseCsv(String result) {
        ArrayList<String[]> strings = null;

        try {
            CSVReader reader = new CSVReader(new InputStreamReader(new ByteArrayInputStream(result.getBytes())));
            strings = (ArrayList)reader.readAll();
            //delete the head line
            strings.remove(0);
            if(strings.size() == 0) {
                strings = null;
            }
        } catch (IOException e) {
            FileLogger.getInstance().logThrowable(TAG, "parse csv string failed: ", e);
        } finally {
            return strings;
        }

    }

    /**
     * Samples without replacement. Each pass picks an index below listSize, which is decremented
     * with every removal so that it always equals the number of rows left. The row is then removed
     * whether or not its URL was kept. Only first-column values 8 to 1000 characters long are
     * kept, and rejected rows do not count toward count. Example: 5 rows, count 3, and one
     * 4-character URL drawn first leaves 4 rows to fill 3 places; the result can hold fewer than
     * count URLs once rows run out.
     */
    public ArrayList<String> pickRandomUrls(int count, String fileName) {

        String csvStr = this.readFile(fileName);
        if(csvStr == null) {
            return null;
        }

        FileLogger.getInstance().log(TAG, "read file success, start parse youku url, csvcontent size: " + csvStr.length());

        ArrayList<String[]> allUrls = parseCsv(csvStr);
        if (allUrls == null || allUrls.size() == 0) {
            return null;
        }

        // Seeded from the clock, so two calls in the same millisecond draw the same index
        // sequence.
        Random rand = new Random(System.currentTimeMillis());
        int listSize = allUrls.size();
        ArrayList<String> retList = new ArrayList<>();
        //抽取url
        while(allUrls.size() > 0 && retList.size() < count) {
            int index = rand.nextInt(listSize);
            // The random index is passed through getFixVideoValue with the current row count
            // before it is used.
            index = TestSettingPrefsActivity.getFixVideoValue(index, listSize);
            listSize -= 1;
            String url = allUrls.get(index)[0];
            if (url.length() <= 1000 && url.length() >= 8) {
                retList.add(url);
                FileLogger.getInstance().log(TAG, "read file success, select url: " + url);
            }
            allUrls.remove(index);
        }

        return retList;
    }

    /**
     * Network codes 1, 2, 14 and 13 each map to one fixed file. Code 6 chooses by quality
     * substring, testing "1080" before "uq" before "hq", so "hq1080" selects the 1080 file. Code 0
     * and every other code have their own defaults. Returns an empty list, never null, when no
     * URLs are picked. Every entry gets the requested quality and the same fixed website name,
     * whichever file was read.
     */
    public ArrayList<ProfileVideoInfo> loadVideoList(String quality, int count, int network) {
        ArrayList<ProfileVideoInfo> retVideoList = new ArrayList<>();
        String csvFile;
        if (network == 1) {
            csvFile = iqiyiUrlFile;
        } else if (network == 2) {
            csvFile = tencentUrlFile;
        } else if (network == 14) {
            csvFile = douyinUrlFile;
        } else if (network == 13) {
            csvFile = pptvCuccUrlFile;
        } else if (network == 6) {
            if (quality.contains("1080")) {
                csvFile = migu1080UrlFile;
            } else if (quality.contains("uq")) {
                csvFile = miguUqUrlFile;
            } else if (quality.contains("hq")) {
                csvFile = miguHqUrlFile;
            } else {
                csvFile = miguUrlFile;
            }
        } else if (network == 0) {
            csvFile = youkuHpdFile;
            // The checks run in order, so a later assignment wins. The 30-second file replaces the
            // default only when full-duration mode is off and 30s mode is on, and the cuccEdition
            // flag overrides both.
            if (!com.taldevio.AppConfig.fullDurationMode && TestSettingPrefsActivity.is30sDurationMode()) {
                csvFile = youku30sUrlFile;
            }
            if (com.taldevio.AppConfig.cuccEdition) {
                csvFile = youkuHpdCuccFile;
            }
        } else {
            csvFile = youkuUrlFile;
            // Same precedence as the code-0 branch, but here the defaults are the 1080 file and
            // the cucc 1080 file.
            if (!com.taldevio.AppConfig.fullDurationMode && TestSettingPrefsActivity.is30sDurationMode()) {
                csvFile = youku30sUrlFile;
            }
            if (com.taldevio.AppConfig.cuccEdition) {
                csvFile = youkuCucc1080File;
            }
        }

        ArrayList<String> urls = this.pickRandomUrls(count, csvFile);
        if(urls == null) {
            return retVideoList;
        }

        for (String url : urls) {
            ProfileVideoInfo pviInfo = new ProfileVideoInfo();
            pviInfo.setQuality(quality);
            pviInfo.setOriginalUrl(url);
            pviInfo.setWebsiteName("youku");
            retVideoList.add(pviInfo);
        }
        return retVideoList;
    }

}
