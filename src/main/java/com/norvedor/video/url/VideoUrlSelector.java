/*
 * Picks test video URLs and single video descriptors for a requested quality and country, reading
 * configuration files from the external cache directory. URL lists come from per-quality .xls
 * workbooks: a country code is first mapped through a CSV to the sheet name to read. Single
 * descriptors come either from a workbook of short clips or from per-video CSV files in a
 * simulation directory that test settings choose. Quality strings are matched by substring and,
 * together with the Android SDK level, choose between H.264 and VP9 sources. Most read failures
 * are printed or logged and yield empty lists, empty strings or null instead of propagating.
 */
package com.norvedor.video.url;

import android.content.Context;
import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;

import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.lorsavan.log.Logger;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.bitrate.AppConfig;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import jxl.Sheet;
import jxl.Workbook;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * 按分辨率和国家码选择测试视频url及视频信息
 */

public class VideoUrlSelector {
    private Context context;
    public static final String TAG = YoutubeUrlChecker.class.getName();

    public static String baseDir = AppConfig.externalCacheDir;

    public static String file1080p264 = "Popular_1080P_Youtube_264.xls";
    public static String file1080pVp9 = "Popular_1080P_Youtube_vp9.xls";

    public static String file720p264 = "Popular_720_Youtube_264.xls";
    public static String file720pVp9 = "Popular_720_Youtube_vp9.xls";

    public static String file2k264 = "Popular_2K_Youtube_264.xls";
    public static String file2kVp9 = "Popular_2K_Youtube_vp9.xls";

    public static String file30sUrls = "YouTube_30s_url.xls";
    public static String supportedCountriesFile = "Youtube_support.csv";

    /**
     * The readers and workbook loaders resolve their file names against this directory. Like the
     * other static paths, it is built once at class initialisation from
     * AppConfig.externalCacheDir.
     */
    public static String confDir = AppConfig.externalCacheDir+"syncFiles/VideoUrlConf/";

    public static String syncStimulateDir = AppConfig.externalCacheDir+"syncFiles/youtubePlayer/stimulate_mode_urls/";
    /**
     * stimulateDir and defaultStimulateDir hold the same path, as do liveStimulateDir and
     * defaultLiveStimulateDir. pickStimulateVideoInfo still selects between the pairs by mode.
     */
    public static String stimulateDir = AppConfig.externalCacheDir+"VideoUrl/stimulate_mode_urls/";
    // 直播
    public static String liveStimulateDir = AppConfig.externalCacheDir+"VideoUrl/stimulate_mode_urls/live/";
    // 默认模拟：一般、直播
    public static String defaultStimulateDir = AppConfig.externalCacheDir+"VideoUrl/stimulate_mode_urls/";
    public static String defaultLiveStimulateDir = AppConfig.externalCacheDir+"VideoUrl/stimulate_mode_urls/live/";

    public int maxUrls = 100;

    public VideoUrlSelector(Context ctx) {
        this.context = ctx;
    }

    /**
     * Reads the whole file under confDir into a string, decoding each chunk with the platform
     * default charset. On any exception it returns what was read so far, which is "" if the file
     * could not be opened.
     */
    private static String readConfFile(Context context, String fileName)
    {
        String str = "";
        InputStream in = null;
        try
        {
            File file = new File(confDir + fileName);
            in = new FileInputStream(file);
            int len;
            // The 600 KB buffer is reused for every read, and each chunk is appended as it
            // arrives.
            byte[] buf = new byte[1024 * 600];
            while ((len = in.read(buf)) > 0)
            {
                str += new String(buf, 0, len);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            IOUtils.closeQuietly(in);
        }

        return str;
    }

    /**
     * Removes only the last extension. For example "abc.def.csv" gives "abc.def", ".csv" gives "",
     * and a name without a dot comes back unchanged.
     */
    public static String stripExtension(String fn) {
        if (fn == null || fn.length() <= 0) {
            return fn;
        }
        int pos = fn.lastIndexOf( '.' );
        // When a dot is found, pos is always below the length, so only the pos > -1 test decides.
        if (pos > -1 && pos < fn.length() ) {
            return fn.substring(0, pos);
        }
        return fn;
    }

    /**
     *
     * @param num
     * @param quality 视频分辨率， 1080p, 2k, 720p 等
     * @return
     */
    private ArrayList<String> pickRandomUrls(int num, String quality, String country) {
        // Maps the country code to a sheet name through the supported-countries CSV, picks the
        // workbook for the quality, then draws up to num entries at random without replacement.
        String csvFile = supportedCountriesFile;
        String xlsFile;

        String str = readUtf8File(csvFile);
        // Column 1 of the CSV holds the code and column 0 the sheet name, so cn is the sheet to
        // open, or null when no row matches.
        String cn = findCsvValue(str, country);
        // 2k/1440 uses VP9 only on SDK 21; 1080, 720/uq and any other quality use H.264 only on
        // SDK 19. For example, "1440p" on SDK 23 reads file2k264, and "480p" on SDK 23 falls to
        // file1080pVp9.
        if (quality.contains("2k") || quality.contains("1440")) {
            xlsFile = android.os.Build.VERSION.SDK_INT == 21 ? file2kVp9:file2k264;
        } else if (quality.contains("1080")) {
            xlsFile = android.os.Build.VERSION.SDK_INT == 19 ? file1080p264:file1080pVp9;
        } else if (quality.contains("720") || quality.contains("uq")) {
            xlsFile = android.os.Build.VERSION.SDK_INT == 19 ? file720p264:file720pVp9;
        } else {
            xlsFile = android.os.Build.VERSION.SDK_INT == 19 ? file1080p264:file1080pVp9;
        }

        ArrayList<String> list = readUrlsFromXls(this.context, cn, xlsFile);
        ArrayList<String> rt = new ArrayList<>();

        int n = list.size();
        // Each pass removes the drawn entry and lowers n, so n always equals the list size and the
        // next draw covers only the entries still left.
        while (n > 0 && rt.size() < num) {
            int i = TestSettingPrefsActivity.getFixVideoValue(new Random(System.currentTimeMillis()).nextInt(n), n);
            n--;
            String url = list.get(i);
            // An entry is kept only if its length matches this literal, which is 43 characters (32
            // for the prefix plus 11 for the id). Other entries are still removed and count as
            // drawn.
            if(url.length() == "https://www.youtube.com/watch?v=H05nEoNeeT8".length())
                rt.add(url);
            // remove it
            list.remove(i);

        }
        return rt;
    }

    /**
     * Returns the upper-cased column-1 values of the supported-countries CSV, skipping the
     * "CountryCode" header and rows with fewer than two columns. On a parse failure it returns
     * whatever was collected before the error.
     */
    public static ArrayList<String> loadSupportedCountries(Context context) {
        ArrayList<String> rt = new ArrayList<>();
        try {
            String str = readConfFile(context, supportedCountriesFile);
            CSVReader reader = new CSVReader(new InputStreamReader(new ByteArrayInputStream(str.getBytes()), "UTF-8"));
            ArrayList lst = (ArrayList) reader.readAll();
            for (Object aList : lst) {
                String[] vs = (String[]) aList;
                if(vs.length >= 2 && vs[1] != null && !vs[1].equals("CountryCode")) // first line
                    rt.add(vs[1].toUpperCase());
            }
        } catch (Exception e) {
            Logger.getInstance().log(TAG, "csv文件读取失败");
            e.printStackTrace();
        }
        return rt;
    }

    /**
     *
     * @param ctx
     * @param country
     * @param xls
     * @return List<String> -- url
     */
    private ArrayList<String> readUrlsFromXls(Context ctx, String country, String xls) {
        // Collects column 1 of each row whose column 0 equals the sheet name, then appends the
        // "Worldwide (All)" rows, so country-specific URLs come first.
        ArrayList<String> rt = new ArrayList<>();
        Workbook book = null;
        try {
            File file = new File(confDir + xls);
            book = Workbook.getWorkbook(file);
            Sheet sheet = book.getSheet(country);
            if (sheet == null) {
                // country is reassigned as well, so the row filter below matches the worldwide
                // label in the fallback sheet.
                country = "Worldwide (All)";
                sheet = book.getSheet("Worldwide (All)");
            }
            int rows = sheet.getRows();
            for(int i =0; i<rows; i++) {
                if (sheet.getCell(0, i).getContents().equals(country)) {
                    rt.add(sheet.getCell(1, i).getContents());
                }
            }

            // add Worldwide urls
            sheet = book.getSheet("Worldwide (All)");
            // After a fallback, this second pass reads the same sheet again, so every worldwide
            // URL appears twice in the result.
            rows = sheet.getRows();
            for(int i =0; i<rows; i++) {
                if (sheet.getCell(0, i).getContents().equals("Worldwide (All)")) {
                    rt.add(sheet.getCell(1, i).getContents());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (book != null) {
                book.close();
            }
        }
        return rt;
    }

    /**
     * Same whole-file read as readConfFile but decodes each chunk as UTF-8. Errors are logged, or
     * silently ignored for other Throwables, and the text read so far is returned.
     */
    private String readUtf8File(String filePath) {
        String rt = "";
        InputStream in = null;
        try {
            File file = new File(confDir + filePath);
            in = new FileInputStream(file);
            int len;
            byte[] buf = new byte[1024 * 600];
            while ((len = in.read(buf)) > 0) {
                rt += new String(buf, 0, len, "utf-8");
            }
        } catch (FileNotFoundException ex) {
            Log.e(TAG, "File not found error ", ex);
        } catch (IOException ex) {
            Log.e(TAG, "Exception: " + ex);
        } catch (Throwable ex) {
            // 其他错误时返回已读取的内容
        } finally {
            IOUtils.closeQuietly(in);
        }
        return rt;
    }

    /**
     * Scans every CSV row and keeps column 0 of the last row whose column 1 equals country
     * exactly, with no case folding. A row with fewer than two columns ends the scan through the
     * Throwable catch, keeping any match found before it.
     */
    private String findCsvValue(String str, String country) {
        String rt = null;
        CSVReader cr;
        try {
            cr = new CSVReader(new InputStreamReader(new ByteArrayInputStream(str.getBytes())));
            String[] row;
            while (( row = cr.readNext()) != null) {
                if (row[1].equals(country)) {
                    rt = row[0];
                }
            }
            cr.close();
        } catch (IOException e) {
            Log.e(TAG, "parse csv string failed: ", e);
            e.printStackTrace();
        } catch (Throwable e) {
            // 其他错误时返回已找到的值
        }
        return rt;
    }

    /**
     * Builds one ProfileVideoInfo per row of the short-clip workbook: column 1 is the URL, column
     * 3 a duration scaled by 1000, and column 2 a rate used for the size. A missing sheet falls
     * back to "1080P264".
     */
    private ArrayList<ProfileVideoInfo> loadVideoInfos(Context context, String delimiter) {

        ArrayList<ProfileVideoInfo> list = new ArrayList<ProfileVideoInfo>();

        Workbook book = null;
        try {

            File file = new File(confDir + file30sUrls);
            book = Workbook.getWorkbook(file);
            Sheet sheet = book.getSheet(delimiter);
            if (sheet == null) {
                sheet = book.getSheet("1080P264");
            }
            int rows = sheet.getRows();
            for(int i =0; i<rows; i++) {
                // The per-row catch skips rows whose numeric cells do not parse, such as a header
                // row, without dropping the rest.
                try {
                    ProfileVideoInfo info = new ProfileVideoInfo();
                    String url = sheet.getCell(1, i).getContents();
                    info.setOriginalUrl(url);
                    info.setDuration ((int) (Double.parseDouble(sheet.getCell(3, i).getContents())*1000));

                    // size = col3 × 1000 × col2 / 1000 × 1024 / 8. For example, col3 = 30 and col2
                    // = 2000 give 30 × 2000 × 128 = 7,680,000.
                    double size = Double.parseDouble(sheet.getCell(3, i).getContents()) * 1000 * Double.parseDouble(sheet.getCell(2, i).getContents())
                            / 1000 * 1024 / 8;
                    // The "#" pattern drops the fraction, rounding half-even, so the size is
                    // stored as a whole-number string.
                    DecimalFormat df = new DecimalFormat ("#");
                    String strSize = df.format(size);

                    info.setSize(strSize);
                    list.add(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (book != null) {
                book.close();
            }
        }

        return list;
    }

    /**
     * 按照profile 的 quality 选择 url
     * @param quality
     * @param country
     * @return
     */
    public ProfileVideoInfo pickVideoInfo(String quality, String country) {

        String sheetDelimiter = null;

        // Sheet names follow the same quality and SDK rules as the workbook choice in
        // pickRandomUrls, so the two selections stay consistent.
        if (quality.contains("2k") || quality.contains("1440")) {
            sheetDelimiter = android.os.Build.VERSION.SDK_INT == 21 ? "2KVP9" : "2K264";
        } else if (quality.contains("1080")) {
            sheetDelimiter = android.os.Build.VERSION.SDK_INT == 19 ? "1080P264" : "1080PVP9";
        } else if (quality.contains("720") || quality.contains("uq")) {
            sheetDelimiter = android.os.Build.VERSION.SDK_INT == 19 ? "720P264" : "720PVP9";
        } else {
            sheetDelimiter = android.os.Build.VERSION.SDK_INT == 19 ? "1080P264" : "1080PVP9";
        }

        ArrayList<ProfileVideoInfo> list = loadVideoInfos(this.context, sheetDelimiter);

        int n = list.size();
        // With no url read there is nothing to pick; the caller keeps its own url.
        if (n == 0) {
            return null;
        }
        // The random index is passed through TestSettingPrefsActivity.getFixVideoValue together
        // with the list size, and its result is used as the index.
        int index = new Random(System.currentTimeMillis()).nextInt(n);
        index = TestSettingPrefsActivity.getFixVideoValue(index, list.size());
        return list.get(index);
    }

    /**
     * 从模拟模式目录的csv文件中选取视频信息，未找到对应tag时返回null
     * @return
     */
    public ProfileVideoInfo pickStimulateVideoInfo(boolean vp9, String currentTestUrl) {

        // With IBS/probe mode on, the flag chooses the default live or default directory.
        // Otherwise the flag chooses the live directory, and without it the local copy is used
        // only for a local server with auto resolution on a URL containing "youtube"; all other
        // cases use the synced directory.
        boolean extend = TestSettingPrefsActivity.isIbsOrProbeMode();
        String addressStr = extend?(TestSettingPrefsActivity.isFlagSet()? defaultLiveStimulateDir:defaultStimulateDir)
                :(TestSettingPrefsActivity.isFlagSet()?liveStimulateDir
                    :((TestSettingPrefsActivity.isLocalVideoServer()
                    && TestSettingPrefsActivity.isAutoResolution()
                    && currentTestUrl != null
                    && currentTestUrl.contains("youtube"))
                    ?stimulateDir
                            :syncStimulateDir));
        // Codec subdirectory: "vp9/" or "264/". Only .csv files directly inside it are listed, not
        // subdirectories.
        String dir = addressStr + (vp9 ? "vp9":"264") +"/";
        Collection<File> files = FileUtils.listFiles(new File(dir), new String[]{"csv"}, false);
        List<File> fileList = new ArrayList<>();
        for(File f : files)
            fileList.add(f);


        if(fileList.size() == 0) {
            return null;
        }
        int i = (int)(Math.random() * fileList.size());
        i = TestSettingPrefsActivity.getFixVideoValue(i, fileList.size());
        File fileItem = fileList.get(i);

        // When this condition holds, the random pick is replaced by the last file whose base name
        // occurs in currentTestUrl. A null currentTestUrl keeps the random pick.
        if((com.taldevio.AppConfig.probeEdition) || TestSettingPrefsActivity.isLocalVideoServer()){
            for(int i_j = 0; i_j< fileList.size(); i_j++){
                if(currentTestUrl != null && currentTestUrl.contains(stripExtension(fileList.get(i_j).getName()))){
                    fileItem = fileList.get(i_j);
                }
            }
        }

        ProfileVideoInfo info = new ProfileVideoInfo();

        info.setOriginalUrl("https://www.youtube.com/watch?v=" + stripExtension(fileItem.getName()));
        // The row to read is the one whose first column equals 248 for VP9 or 137 otherwise.
        int numTag = vp9 ? 248:137;

        FileReader fileReader = null;
        BufferedReader reader = null;

        try {
            fileReader = new FileReader(fileItem);
            reader = new BufferedReader(fileReader);
            // The first line is a header. Data lines are read as tag, size, duration, with the
            // duration in the same unit that is multiplied by 1000.
            String line = reader.readLine(); // skip first line
            while ((line = reader.readLine()) != null) {
                String[] arr = line.split(",");
                // For example, the line "248, 5000000, 30.5" with vp9 gives size "5000000" and
                // duration 30500, and the method returns immediately.
                int tag = Integer.parseInt(arr[0].trim());
                if(tag == numTag) {
                    double d = Double.parseDouble(arr[2].trim());
                    String size = arr[1].trim();
                    info.setSize(size);
                    info.setDuration((int)(d * 1000));
                    return info;
                }

            }
        } catch (Exception e) {
            // A malformed line, such as a non-numeric tag or too few columns, aborts the whole
            // file with null instead of skipping that line.
            e.printStackTrace();
            return null;
        } finally {
            try {
                fileReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // No line carried the wanted tag, so the URL already set on info is discarded and null is
        // returned.
        return null;
    }

    /**
     * Only reorders the arguments: limit becomes the number of URLs pickRandomUrls tries to
     * collect.
     */
    public ArrayList<String> selectUrls(String quality, int limit, String country) {
        return pickRandomUrls(limit, quality, country);

    }
}
