/*
 * Prompts the user to update the app through a system notification. buildUpdateIntent picks the
 * destination from AppConfig flags and the current result title: either AppStoreChooserActivity or
 * a fixed download web page. showNotification wraps that intent in a one-shot PendingIntent.
 * hasNotifiedToday and saveNotifyTime share a yyyy-MM-dd string in a private preferences file
 * named after this class. showNotification neither reads nor writes that string, so any once-a-day
 * limit depends on calling those two around it.
 */
package com.taldevio.ui.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mlab.android.speedvideo.pro.R;

/**
 * This class is for notifying user to update this application.
 */
public class UpdateNotifier {
    private static final String TAG = "com.taldevio.ui.utils.d";
    /**
     * Filled once in the static block with four fixed download addresses, in array order.
     */
    public static List<String> downloadUrls = new ArrayList<String>();
    private static UpdateNotifier instance;

    static {
        String[] urls = new String[] {
                "http://www.appvendor.example:9090/cloud/static/version/Speedtest/20140605145920/Speedtest.net.apk",
                "http://www.appvendor.example:9090/cloud/static/version/MBBExplorer/20140429151537/mlab.android.com.reveal.apk",
                "http://www.appvendor.example:9090/cloud/static/version/NorveDor/20140429151831/OPlayer.apk",
                "http://www.appvendor.example:9090/cloud/static/version/webQOEForPS/20140429151954/ExplorerQOE.apk",
        };

        for (String url : urls) {
            downloadUrls.add(url);
        }
    }
    /**
     * Day-level format, so two moments on the same local day format identically, which is what
     * hasNotifiedToday compares.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    static int revision = 277;

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static UpdateNotifier getInstance( ) {
        if (instance == null) {
            instance = new UpdateNotifier();
        }
        return instance;
    }

    public static Intent buildUpdateIntent(Context context) {
        Intent intent;

        // When useDownloadPage is false, the chooser activity always handles the update.
        if (!AppConfig.useDownloadPage) {
            intent = new Intent(context, AppStoreChooserActivity.class);
        } else {
            // Inside this branch useDownloadPage is always true, and three of the four outcomes
            // open the same download page. The chooser is reached only when the page is neither
            // enabled-and-unforced nor forced and the regional condition holds. Example: enabled
            // false, forced false, checkRegionalStore true and a title containing the region text
            // give the chooser; the same flags with checkRegionalStore false give the web page.
            if (AppConfig.useDownloadPage && AppConfig.downloadPageEnabled && !AppConfig.downloadPageForced) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.appvendor.example:9090/remoteqoe/reveal_server/shorten_url/mbb.php"));
            } else if (AppConfig.useDownloadPage && AppConfig.downloadPageForced) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.appvendor.example:9090/remoteqoe/reveal_server/shorten_url/mbb.php"));
            } else if (AppConfig.checkRegionalStore &&
                    VideoTestManager.getInstance().getResultTitle() != null && VideoTestManager.getInstance().getResultTitle().contains("山东")) {
                intent = new Intent(context, AppStoreChooserActivity.class);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.appvendor.example:9090/remoteqoe/reveal_server/shorten_url/mbb.php"));
            }
        }

        // resolveActivity returns null when no installed activity can handle the intent; the toast
        // warns the user, but the intent is still returned.
        if (null == intent.resolveActivity(context.getPackageManager())) {
            Toast.makeText(context, "天啊，您没安装应用市场，连浏览器也没有，您买个手机干啥？", Toast.LENGTH_SHORT).show();
        }

        return intent;
    }

    public void showNotification(Context context) {
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0,
                buildUpdateIntent(context),
                PendingIntent.FLAG_ONE_SHOT);

        NotificationManager noticeManager = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(context.getString(R.string.mbb_explorer_update_info))
                .setContentText(context.getString(R.string.mbb_explorer_update_detail))
                .setSmallIcon(R.drawable.notice_ico)
                .setContentIntent(pendingIntent);
        // Reusing the drawable id as the notification id means a later call replaces an earlier
        // notification instead of adding another.
        noticeManager.notify(R.drawable.notice_ico, builder.getNotification());
    }

    public String getLastNotifyTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(UpdateNotifier.class.getName(),
                Context.MODE_PRIVATE);

        // Returns "" when nothing was ever saved, which never equals a formatted date, so the
        // first check after install reports false.
        return sharedPreferences.getString("LastNotifyTime", "");
    }

    public void saveNotifyTime(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(
                UpdateNotifier.class.getName(), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("LastNotifyTime", dateFormat.format(new Date()));
        editor.commit();
    }

    public boolean hasNotifiedToday(Context context) {
        // True only when the stored string equals today's formatted date, i.e. saveNotifyTime ran
        // earlier on the same local day.
        boolean result = dateFormat.format(new Date()).equals(getLastNotifyTime(context));

        if (result) {
            Log.i(TAG, "debug: 今天已经提示过了，不再进行提示");
        } else {
            Log.i(TAG, "debug: 今天已经提示过了，不再进行提示");
        }

        return result;
    }
}
