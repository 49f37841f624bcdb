/*
 * Prepares the app on a background thread started by startPrepareThread. PrepareThread calls into
 * this presenter to install the traceroute binary, copy sample case files from assets to external
 * storage and, when due, run startPrep. startPrep refreshes the sync files from a server, resolves
 * and caches a country code, may post a YouTube install prompt to the main thread, and can start a
 * stream probe for a local case list. The UI hears back only through the StateCallback given here,
 * which PrepareThread invokes.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralverix.VideoTestEngine;
import com.ralverix.externInterfaces.network.IpLookup;
import com.ralverix.uistatesImpl.network.CountryCodeStore;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.new_ui.profiles.AppPaths;
import com.taldevio.new_ui.profiles.CaseListParser;
import com.storage.files.CaseFileDecoder;
import com.lorsavan.adapter.adb_socket.YoutubeStreamProbe;
import com.lorsavan.network.CellInfoCollector;
import com.lorsavan.sync.SyncClient;
import com.lorsavan.sync.SyncFileHelper;
import com.lorsavan.sync.SyncFilesInfo;
import com.google.android.youtube.player.YouTubeIntents;

import app.traceroute.TracerouteInstaller;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PreparePresenter {
    /**
     * Directory prefix that PrepareThread passes, alone or with subfolders, to copyAssetIfMissing;
     * the trailing slash matters because names are appended directly.
     */
    public static String videoUrlDir = Environment.getExternalStorageDirectory()
            .toString() + "/revealer/VideoUrl/";
    static final String TAG = "com.ralverix.uistatesImpl.bh";
    /**
     * PrepareThread fetches this address and uses the response text to decide whether to
     * initialise the test manager.
     */
    String operatorActivityUrl = "https://www.service.example/remoteqoe/global_center_new/WebApiOperatorActivities/queryNewOperatorActivities2";
    private VideoTestEngine stateMachine;
    StateCallback prepareListener;
    Context context;

    public PreparePresenter(VideoTestEngine videoTestEngine,
                            StateCallback prepareListener) {
        stateMachine = videoTestEngine;
        this.prepareListener = prepareListener;
        context = videoTestEngine.getFragment().getActivity();
    }

    /**
     * Runs on the prepare thread and blocks on network calls. Default sync files are recreated if
     * the directory is missing. Extraction is tried only when the server reports status 1 and an
     * allowed URL. A failed extraction restores the defaults. A successful one stores curDate, so
     * PrepareThread skips this until a later day.
     */
    final void startPrep(String curDate) {
        if (!SyncFileHelper.syncDirExists()) {
            Log.i(TAG, "PreparePresenter - startPrep initSyncFiles, syncFiles目录不存在，现在开始创建");
            SyncFileHelper.prepareSyncFiles(context);
        }
        SyncClient syncClient = new SyncClient();
        Log.i(TAG, "PreparePresenter - startPrep initSyncFiles, 开始向服务器请求是否需要更新最新的syncFiles");
        SyncFilesInfo syncFilesInfo = syncClient.syncWithServer(context);
        if ((syncFilesInfo != null) && (syncFilesInfo.getStatus() == 1)) {
            Log.i(TAG, "PreparePresenter - startPrep initSyncFiles, 开始下载最新的压缩包");
            if (syncClient.isUrlAllowed(syncFilesInfo.getUrl())) {
                Log.i(TAG, "PreparePresenter - startPrep initSyncFiles, 开始解压并替换syncFiles目录");
                boolean syncStatus = syncClient.extractSyncZip();
                if (!syncStatus) {
                    Log.i(TAG, "PreparePresenter - startPrep initSyncFiles, syncLocalFilePaths失败，恢复到初始的设置");
                    SyncFileHelper.prepareSyncFiles(context);
                } else {
                    TestSettingPrefsActivity.setInitSyncFilesTime(curDate);
                }
            } else {
                Log.i(TAG, "PreparePresenter - startPrep initSyncFiles, 下载ZIP文件失败，不进行目录同步。");
            }
        }
        ensureCountryCode();
        String countryCode = CountryCodeStore.getCountryCode(context);
        Log.i(TAG, "检测YouTube官方客户端版本信息， countryCode:" + countryCode + ", isAdaptiveYouTube: " +
                TestSettingPrefsActivity.isAutoResolution() + ", isYouTubeInstalled:" + YouTubeIntents.isYouTubeInstalled(context) +
                ", YouTubeVersionCode:" + YouTubeIntents.getInstalledYouTubeVersionCode(context));
        // The prompt needs a known, non-CN country code and auto resolution. The official app must
        // also be missing or have a version code below the fixed minimum. The dialog is posted to
        // the main looper because this method runs off the UI thread.
        if (countryCode != null && !countryCode.equals("") && !countryCode.equals("CN")
                && !countryCode.toLowerCase().equals("null")
                && TestSettingPrefsActivity.isAutoResolution() && (!YouTubeIntents.isYouTubeInstalled(context)
                || (YouTubeIntents.getInstalledYouTubeVersionCode(context) < 110555634))) {
            if (AppConfig.featureT) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new YouTubeCheckRunnable(this));
            }
        }
        if (countryCode != null) {
            countryCode.equals("CN");
        }
        // With a local video server, decodes the selected case file, which defaults to
        // youku_sample.txt. If the first entry contains "youtube", a probe starts with that entry
        // and the total entry count.
        if (TestSettingPrefsActivity.isLocalVideoServer()) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(stateMachine.getFragment().getActivity());
            String filePath = sharedPref.getString("CASE_NAME", AppPaths.videoUrlDir + "youku_sample.txt");
            String fileText = CaseFileDecoder.decode(filePath);
            ArrayList<String> contents = CaseListParser.parseCaseList(fileText);
            if (contents != null && contents.size() > 0) {
                if (contents.get(0).contains("youtube")) {
                    new YoutubeStreamProbe().startCsvTask(contents.get(0), context, contents.size());
                }
            }
        }
    }

    /**
     * Both stimulate-mode folders are created on every call if absent. The asset named filename is
     * then copied to curDate + filename with no separator added, only when that file is missing or
     * empty. A non-empty existing file is kept; IO errors are printed and otherwise ignored.
     */
    void copyAssetIfMissing(String curDate, String filename) {
        File file2 = new File(Environment.getExternalStorageDirectory()
                .toString() + "/revealer/VideoUrl/stimulate_mode_urls/264");
        File file3 = new File(Environment.getExternalStorageDirectory()
                .toString() + "/revealer/VideoUrl/stimulate_mode_urls/vp9");
        if (!file2.exists())
            file2.mkdirs();
        if (!file3.exists()) {
            file3.mkdirs();
        }

        File targetFile = new File(curDate + filename);
        if (!targetFile.exists() || targetFile.length() == 0) {
            try {
                copyStream(context.getResources().getAssets().open(filename), targetFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only when no code is cached. It tries the IP lookup first, falls back to the network's
     * ISO country on a null or empty answer, and stores whatever results.
     */
    private void ensureCountryCode() {
        String countryCode = CountryCodeStore.getCountryCode(context);
        if (countryCode == null) {
            String country = IpLookup.lookupIpInfo().getCountryCode();
            Log.i(TAG, "通过api获取到的当前国家码为：" + country);
            if (country == null || country.equals("")) {
                country = CellInfoCollector.getInstance().getNetworkCountryIso(context);
            }

            CountryCodeStore.setCountryCode(context, country);
        }
    }

    /**
     * The binary is installed once; later runs see it installed and skip the work.
     */
    final void ensureTracerouteInstalled() {
        if (!TracerouteInstaller.isInstalled()) {
            // 没有安装过
            Log.i(TAG, "检测到未安装traceroute命令行，现在开始安装……");
            TracerouteInstaller.installBinary(context);
        }
    }

    /**
     * Returns at once; the preparation and both listener calls happen on the new thread.
     */
    public void startPrepareThread() {
        new PrepareThread(this, "PreparePresenter - startPrep thread").start();
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Both streams are closed in finally, including
     * the input passed in, so callers must not reuse it.
     */
    public void copyStream(InputStream inputStream, File outputFile) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(outputFile);
            byte buf[] = new byte[1024 * 8];
            int len;
            while ((len = inputStream.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStream(out);
            closeStream(inputStream);
        }

    }

    /**
     * Tolerates null and swallows close errors, so closing the output never stops the input from
     * being closed.
     */
    private static void closeStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
