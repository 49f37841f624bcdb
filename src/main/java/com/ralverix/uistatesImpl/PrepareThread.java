/*
 * Runs the preparation in the background unless the edition and remote controller rule it out. It
 * installs tools, seeds case files, runs the daily sync, resyncs data when online and refreshes
 * config. A remote status text and the IP country then decide whether to initialise the test
 * manager or switch the site choice. It then polls once a second until the main activity is on
 * top, and calls proceed on the presenter's listener in both branches.
 */
package com.ralverix.uistatesImpl;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.ralverix.uistatesImpl.network.IpInfoLoader;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.MainActivity;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.utils.config.SyncConfig;
import com.norvedor.bitrate.DataResyncHelper;
import com.norvedor.bitrate.NetworkUtil;
import com.norvedor.net.HttpSyncClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class PrepareThread extends Thread {
    final PreparePresenter owner;

    PrepareThread(PreparePresenter presenter, String threadName) {
        super(threadName);
        this.owner = presenter;
    }

    public void run() {
        // Setup is skipped only when probeEdition or kqiMeterEdition is on and the remote controller is IBS or
        // PROBE.
        if (!AppConfig.kqiMeterEdition && !AppConfig.probeEdition || (!VideoTestManager.getInstance().getRemoteController()
                .equals("IBS") &&
                !VideoTestManager.getInstance().getRemoteController().equals("PROBE"))) {
            long startTime = System.currentTimeMillis();
            Log.i(PreparePresenter.TAG, "PreparePresenter - startPrep 开始Prepare 线程");
            SyncConfig.readDisableFlags(owner.context);
            owner.ensureTracerouteInstalled();
            owner.copyAssetIfMissing(PreparePresenter.videoUrlDir, "youku_sample.txt");
            owner.copyAssetIfMissing(PreparePresenter.videoUrlDir, "youtube_sample.txt");
            owner.copyAssetIfMissing(PreparePresenter.videoUrlDir, "youtube-Thailand.txt");
            owner.copyAssetIfMissing(PreparePresenter.videoUrlDir + "stimulate_mode_urls/264/", "uyPPAZUq66I.csv");
            owner.copyAssetIfMissing(PreparePresenter.videoUrlDir + "stimulate_mode_urls/vp9/", "uyPPAZUq66I.csv");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            Date nowDate = new Date(System.currentTimeMillis());
            String curDate = dateFormat.format(nowDate);
            // yyyyMMdd strings are fixed-width with the most significant field first, so string
            // order matches date order; startPrep runs once on each new day, or every time in
            // init-sync mode.
            if (curDate.compareTo(TestSettingPrefsActivity.getInitSyncFilesTime()) > 0 ||
                    TestSettingPrefsActivity.isInitSyncFilesMode()) {
                owner.startPrep(curDate);
            }
            if (NetworkUtil.isNetworkConnected(owner.context)) {
                DataResyncHelper.getInstance().startResync();
            }
            if (SyncConfig.isConfigOutdated(owner.context)) {
                SyncConfig.applyConfig(owner.context);
            }
            String text = HttpSyncClient.fetchSyncResponse(owner.operatorActivityUrl);
            boolean isCn = true;
            String country = null;
            // The IP country is fetched only for a status0 response; isCn stays true when no
            // lookup happens or it returns null.
            if (text != null && text.contains("status0")) {

                String ipResult = new IpInfoLoader().call(owner.context).getCountryCode();
                country = ipResult;
                if (ipResult != null) {
                    if (!country.toLowerCase().equals("cn"))
                        isCn = false;
                }

            }
            // The test manager is initialised only under all of these: the text is non-empty
            // without status1, the site choice is 4, neither open nor local video server is on,
            // and the country is CN or unknown.
            if (!(text == null || text.equals("") || text.contains("status1")
                    || TestSettingPrefsActivity.getDouYinWebsite() != 4
                    || TestSettingPrefsActivity.isOpenVideoServerEnabled()
                    || TestSettingPrefsActivity.isLocalVideoServer() || !isCn)) {
                VideoTestManager.getInstance().initTestManager(owner.context);
            } else {
                // With site choice 4 and either an empty or status1 text or a known non-CN
                // country, the choice becomes 3 when the text was usable and 1 otherwise, and
                // onFinish is called.
                if ((text == null || text.equals("") || text.contains("status1")) && TestSettingPrefsActivity.getDouYinWebsite() == 4
                        || (country != null && !isCn && TestSettingPrefsActivity.getDouYinWebsite() == 4)) {

                    if (text != null && !text.equals("") && !text.contains("status1")) {
                        TestSettingPrefsActivity.setDouYinWebsiteSelect(3);
                    } else {
                        TestSettingPrefsActivity.setDouYinWebsiteSelect(1);
                    }
                    owner.prepareListener.onFinish();
                }

                // Pads this path to at least 2 s from startTime; for example, 600 ms of work is
                // followed by a 1400 ms sleep.
                long delta = System.currentTimeMillis() - startTime;
                if (delta < 2000) {
                    try {
                        Thread.sleep(2000 - delta);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // getRunningTasks(1) returns at most the top task. The loop waits until that task's
            // top activity is MainActivity and does not wait when no top activity is known.
            ActivityManager am = (ActivityManager) owner.context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
            ComponentName topActivity = null;
            if (!taskList.isEmpty() && taskList.get(0) != null) {
                topActivity = taskList.get(0).topActivity;
            }
            while (topActivity != null && topActivity.getShortClassName() != null && !topActivity.getClassName().equals(MainActivity.class.getName())) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                taskList = am.getRunningTasks(1);
                if (!taskList.isEmpty() && taskList.get(0) != null) {
                    topActivity = taskList.get(0).topActivity;
                }
            }
        }
        // Reached whether or not setup ran, so the listener is always told to proceed.
        owner.prepareListener.proceed();
    }
}
