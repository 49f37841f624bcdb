/*
 * Builds two cached CSV tables of stream formats for one video, one under the 264 folder and one
 * under the vp9 folder, on the thread started by YoutubeStreamProbe.startCsvTask. It fetches the
 * video info page through the probe. It parses the adaptive and progressive format lists with
 * parseStreamInfo into itag, clen, dur and bitrate rows. It writes the same rows to both files
 * only when every required itag appears, and otherwise closes and deletes both files. Outcome
 * dialogs are posted to the main looper, and only when a context was given.
 */
package com.lorsavan.adapter.adb_socket;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class CsvGenerateTask
implements Runnable {
    final YoutubeStreamProbe probe;
    final String url;
    final Context context;
    final int levelSupport;

    CsvGenerateTask(YoutubeStreamProbe probe, String url, Context context, int levelSupport) {
        this.probe = probe;
        this.url = url;
        this.context = context;
        this.levelSupport = levelSupport;
    }

    public void run() {
        // The id is the text between the first and second '=': for watch?v=abc&t=5 that is abc&t.
        // A url with no '=' throws ArrayIndexOutOfBoundsException, which is not caught here and
        // ends the thread.
        String videoId = this.url.split("=")[1];
        String cache264Path = Environment.getExternalStorageDirectory() + "/revealer/VideoUrl/stimulate_mode_urls/264/" + videoId + ".csv";
        String cacheVP9Path = Environment.getExternalStorageDirectory() + "/revealer/VideoUrl/stimulate_mode_urls/vp9/" + videoId + ".csv";
        // nothing to do when both cached CSVs are already complete
        if (!this.probe.isCsvComplete(cache264Path) || !this.probe.isCsvComplete(cacheVP9Path)) {
            CSVWriter vp9CSVWriter = null;
            CSVWriter h264CSVWriter = null;
            ArrayList<String[]> csvData = new ArrayList<String[]>();
            String url2 = this.probe.baseUrl + videoId;
            String raw = this.probe.fetchPage(url2);
            // The response is a form-encoded query string, so each key=value pair is searched
            // separately; when a key appears in several pairs, the last match wins.
            String[] tokens = raw.split("&");
            String flashUrl = null;
            String html5Url = null;
            for (int i = 0; i < tokens.length; ++i) {
                if (tokens[i].indexOf("adaptive_fmts=") != -1) {
                    flashUrl = tokens[i].substring(tokens[i].indexOf("adaptive_fmts="));
                }
                if (tokens[i].indexOf("url_encoded_fmt_stream_map=") == -1) continue;
                html5Url = tokens[i].substring(tokens[i].indexOf("url_encoded_fmt_stream_map="));
            }
            // Without adaptive formats the task returns before any file is opened, so an existing
            // incomplete cache file is left as it is.
            if (flashUrl == null || flashUrl.equals("")) {
                if (this.context != null) {
                    new Handler(Looper.getMainLooper()).post(new ShowNoStreamsDialog(this));
                }
                return;
            }
            this.probe.parseStreamInfo(flashUrl);
            // Adaptive entries come first and progressive ones are appended. A null html5Url makes
            // URLDecoder.decode throw inside parseStreamInfo, which catches it and returns an
            // empty list, so nothing is added.
            List info = this.probe.parseStreamInfo(flashUrl);
            info.addAll(this.probe.parseStreamInfo(html5Url));
            ArrayList<String> furtiveStreams = new ArrayList<String>();
            try {
                // FileWriter creates or truncates each file. If the folder is missing, the
                // exception is printed and that writer stays null; a failure on the 264 file also
                // skips opening the vp9 file.
                h264CSVWriter = new CSVWriter(new FileWriter(new File(cache264Path)), ',');
                vp9CSVWriter = new CSVWriter(new FileWriter(new File(cacheVP9Path)), ',');
            }
            catch (Exception e1) {
                e1.printStackTrace();
            }
            ArrayList<String> columnList = new ArrayList<String>();
            columnList.add("itag");
            columnList.add("clen");
            columnList.add("dur");
            columnList.add("bitrate");
            // Header row; isCsvComplete skips exactly one line, so this row must stay first.
            csvData.add(columnList.toArray(new String[columnList.size()]));
            for (int i = 0; i < info.size(); ++i) {
                HashMap streamInfo = (HashMap)info.get(i);
                furtiveStreams.add((String)streamInfo.get("itag"));
                columnList = new ArrayList<String>();
                columnList.add((String)streamInfo.get("itag"));
                columnList.add((String)streamInfo.get("clen"));
                // The map's duration key fills the dur column.
                columnList.add((String)streamInfo.get("duration"));
                columnList.add((String)streamInfo.get("bitrate"));
                csvData.add(columnList.toArray(new String[columnList.size()]));
            }
            // Rows are kept only when every required itag is present. Full coverage of allItags
            // picks the test_2k message, otherwise test_1080; the dialog choice does not change
            // what is written.
            if (furtiveStreams.containsAll(this.probe.requiredItags)) {
                if (furtiveStreams.containsAll(this.probe.allItags)) {
                    if (this.context != null) {
                        new Handler(Looper.getMainLooper()).post(new Show2kDialog(this));
                    }
                } else if (this.context != null) {
                    new Handler(Looper.getMainLooper()).post(new Show1080Dialog(this));
                }
                if (h264CSVWriter != null) {
                    h264CSVWriter.writeAll(csvData);
                    try {
                        h264CSVWriter.close();
                    }
                    catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                if (vp9CSVWriter != null) {
                    vp9CSVWriter.writeAll(csvData);
                    try {
                        vp9CSVWriter.close();
                    }
                    catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            } else {
                // The test_fail dialog is shown, plus the one_valid dialog when levelSupport is
                // above 1. Writers are closed before the files are deleted, so the empty files
                // FileWriter just created are not later read as a cache.
                if (this.context != null) {
                    new Handler(Looper.getMainLooper()).post(new ShowIncompleteItagsDialog(this));
                }
                if (this.context != null && this.levelSupport > 1) {
                    new Handler(Looper.getMainLooper()).post(new ShowOneValidDialog(this));
                }
                if (h264CSVWriter != null) {
                    try {
                        h264CSVWriter.close();
                    }
                    catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
                if (vp9CSVWriter != null) {
                    try {
                        vp9CSVWriter.close();
                    }
                    catch (IOException e5) {
                        e5.printStackTrace();
                    }
                }
                File f = new File(cache264Path);
                if (f.exists()) {
                    f.delete();
                }
                if ((f = new File(cacheVP9Path)).exists()) {
                    f.delete();
                }
            }
        }
    }
}
