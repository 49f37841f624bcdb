/*
 * Fetches a video's stream format list from the YouTube get_video_info endpoint and checks the CSV
 * caches built from it. startCsvTask hands the work to a CsvGenerateTask thread, which calls back
 * into fetchPage, parseStreamInfo and isCsvComplete and reads the itag lists and baseUrl.
 * hasCachedCsv derives the same two cache paths as that task and reports whether both are
 * complete. Parsing and I/O failures are printed and turned into empty or false results rather
 * than thrown.
 */
package com.lorsavan.adapter.adb_socket;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class YoutubeStreamProbe {
    // all of these itags must be listed for a cached CSV to count as complete
    public List<String> requiredItags = Arrays.asList("160", "133", "134", "135", "136", "137", "278", "242", "243", "244", "247", "248");
    /**
     * These are the required itags plus two more; a stream set covering all of them selects the
     * test_2k dialog instead of test_1080.
     */
    public List<String> allItags = Arrays.asList("160", "133", "134", "135", "136", "137", "278", "242", "243", "244", "247", "248", "264", "271");
    String baseUrl = "http://www.youtube.com/get_video_info?video_id=";

    /**
     * Each call uses a fresh client with 8-second connect and read timeouts, shut down in finally.
     * Lines are joined without separators, and on any failure the text read so far, often empty,
     * is returned.
     */
    final String fetchPage(String url) {
        DefaultHttpClient hc = new DefaultHttpClient();
        HttpParams params = hc.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 8000);
        HttpConnectionParams.setSoTimeout(params, 8000);
        HttpGet getPage = new HttpGet(url);
        StringBuilder sb = new StringBuilder();
        try {
            HttpEntity page = hc.execute(getPage).getEntity();
            BufferedReader reader = new BufferedReader(new InputStreamReader(page.getContent()));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
        }
        catch (Exception e1) {
            e1.printStackTrace();
        }
        finally {
            hc.getConnectionManager().shutdown();
        }
        return sb.toString();
    }

    final List parseStreamInfo(String raw) {
        ArrayList<HashMap<String, String>> itags = new ArrayList<HashMap<String, String>>();
        try {
            String itagItem;
            // The text is decoded once and split on ',' into one entry per stream; each entry is a
            // query string whose url value is still percent-encoded and is decoded again below.
            String[] urlData = URLDecoder.decode(raw).split(",");
            for (int i = 0; i < urlData.length; ++i) {
                String itag;
                String clen;
                String dur;
                String dataUrl = null;
                String[] itagData = null;
                if (urlData[i] == null || !urlData[i].contains("&")) continue;
                String[] tokensOfQueryString = urlData[i].split("&");
                for (int k = 0; k < tokensOfQueryString.length; ++k) {
                    // Pairs without '=' or with an empty value are skipped; when an entry holds
                    // several url pairs, the last one wins.
                    if (tokensOfQueryString[k] == null || !tokensOfQueryString[k].contains("=") || tokensOfQueryString[k].split("=").length < 2) continue;
                    String variable = tokensOfQueryString[k].split("=")[0];
                    String value = tokensOfQueryString[k].split("=")[1];
                    if (!variable.equals("url")) continue;
                    dataUrl = URLDecoder.decode(value);
                }
                if (dataUrl != null && dataUrl.contains("&")) {
                    itagData = dataUrl.split("&");
                }
                // An entry whose url has no '&' has no query to read itag, clen and dur from, so
                // it is skipped.
                if (itagData == null || itagData.length <= 0) continue;
                String duration2 = null;
                String clen2 = null;
                itag = null;
                for (int k = 0; k < itagData.length; ++k) {
                    if (itagData[k] == null || !itagData[k].contains("=") || itagData[k].length() <= 1 || itagData[k].split("=").length < 2) continue;
                    String variable = itagData[k].split("=")[0];
                    String value = itagData[k].split("=")[1];
                    if (variable.equals("itag")) {
                        itag = value;
                    }
                    if (variable.equals("clen")) {
                        clen2 = value;
                    }
                    if (!variable.equals("dur")) continue;
                    duration2 = value;
                }
                // Entries lacking dur or clen, or with a zero dur, are skipped. A non-numeric
                // value throws NumberFormatException, which the outer catch takes, so later
                // entries are dropped and only those already added are returned.
                if (duration2 == null || clen2 == null || !(Float.parseFloat(duration2) != 0.0f)) continue;
                // Kilobits per second as float text: clen 1280000 over dur 10 gives
                // 1280000*8/10/1024 = 1000.0.
                itagItem = "" + Long.parseLong(clen2) * 8L / Float.parseFloat(duration2) / 1024.0f;
                clen = clen2;
                dur = duration2;
                HashMap<String, String> hashmap = new HashMap<String, String>();
                hashmap.put("videoUrl", dataUrl);
                hashmap.put("clen", clen);
                hashmap.put("duration", dur);
                hashmap.put("itag", itag);
                hashmap.put("bitrate", itagItem);
                itags.add(hashmap);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return itags;
    }

    /**
     * Complete means the file exists and the first column of its rows after the header includes
     * every required itag. Quotes added by CSVWriter are stripped, so a row "137","1000" yields
     * 137. A file with only a header, or any read error, gives false.
     */
    final boolean isCsvComplete(String csvPath) {
        File csvFile = new File(csvPath);
        if (!csvFile.exists()) {
            return false;
        }
        boolean complete = false;
        FileReader fReader = null;
        BufferedReader bReader = null;
        try {
            fReader = new FileReader(csvFile);
            bReader = new BufferedReader(fReader);
            // skip the header row
            bReader.readLine();
            ArrayList<String> itags = new ArrayList<String>();
            String line;
            while ((line = bReader.readLine()) != null) {
                if (line.contains("\"")) {
                    line = line.replaceAll("\"", "");
                }
                itags.add(line.split(",")[0].trim());
            }
            if (itags.size() > 0 && itags.containsAll(this.requiredItags)) {
                complete = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (fReader != null) {
                try {
                    fReader.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bReader != null) {
                try {
                    bReader.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return complete;
    }

    /**
     * Returns at once; results arrive as files and dialogs. A null context suppresses every
     * dialog.
     */
    public void startCsvTask(String url, Context context, int levelSupport) {
        new Thread(new CsvGenerateTask(this, url, context, levelSupport)).start();
    }

    public boolean hasCachedCsv(String url) {
        // Uses the same id rule as CsvGenerateTask.run, the text between the first and second '=';
        // a url without '=' throws to the caller.
        String videoId = url.split("=")[1];
        String cache264Path = Environment.getExternalStorageDirectory() + "/revealer/VideoUrl/stimulate_mode_urls/264/" + videoId + ".csv";
        String cacheVP9Path = Environment.getExternalStorageDirectory() + "/revealer/VideoUrl/stimulate_mode_urls/vp9/" + videoId + ".csv";
        return this.isCsvComplete(cache264Path) && this.isCsvComplete(cacheVP9Path);
    }
}
