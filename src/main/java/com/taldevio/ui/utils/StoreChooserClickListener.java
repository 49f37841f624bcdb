/*
 * Opens the store destination chosen in the chooser dialog and finishes the chooser activity. Each
 * branch fills one ACTION_VIEW intent. For the first two entries that is a market: details link
 * for this app, pinned to the matching store package when it is installed, or a fixed web page
 * otherwise. Any other index goes to a fixed download page.
 */
package com.taldevio.ui.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.taldevio.utils.PackageUtils;

/**
 * Choose store by type.
 */
class StoreChooserClickListener implements DialogInterface.OnClickListener {
    final AppStoreChooserActivity chooser;
    final Context context;
    StoreChooserClickListener(AppStoreChooserActivity activity, Context context) {
        chooser = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String url;
        // The default label sits between the cases, but Java matches cases by value, so 0 and 1
        // take their own branches and only other indexes, such as 2 for the third entry, reach
        // default.
        switch (which) {
            case 1: {
                if (PackageUtils.isPackageInstalled(context, "com.huawei.appmarket")) {
                    intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                    intent.setPackage("com.huawei.appmarket");
                } else {
                    url = "http://appstore.huawei.com/app/C10389376";
                    intent.setData(Uri.parse(url));
                }
                break;
            }

            default: {
                url = "http://www.appvendor.example:9090/remoteqoe/reveal_server/shorten_url/mbb.php";
                intent.setData(Uri.parse(url));
                break;
            }
            case 0: {
                if (PackageUtils.isPackageInstalled(context, "com.android.vending")) {
                    intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                    intent.setPackage("com.android.vending");
                } else {
                    url = "https://play.google.com/store/apps/details"
                            + "?id=mlab.android.speedvideo";
                    intent.setData(Uri.parse(url));
                }
                break;
            }
        }
        context.startActivity(intent);
        // The chooser is closed after launching, so returning from the store does not bring the
        // dialog back.
        chooser.finish();
    }
}
