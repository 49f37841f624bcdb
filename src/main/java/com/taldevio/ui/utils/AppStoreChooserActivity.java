/*
 * Sends the user to a store page for this app and then finishes. When regional checking is on and
 * the current result title contains the fixed region text, it opens a page straight away: through
 * the regional store app if that package is installed, or a web page otherwise. In every other
 * case it shows a three-entry dialog, and StoreChooserClickListener handles the item clicks.
 */
package com.taldevio.ui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.utils.PackageUtils;

import mlab.android.speedvideo.pro.R;

public class AppStoreChooserActivity extends Activity {


    private void showStoreChooser(final Context mContext) {
        if (AppConfig.checkRegionalStore &&
                VideoTestManager.getInstance().getResultTitle() != null && VideoTestManager
                .getInstance().getResultTitle().contains("山东")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // With the store app installed, a market: link is pinned to that package so only it
            // can handle the intent; otherwise a web address is opened instead.
            if (PackageUtils.isPackageInstalled(mContext, "com.tencent.android.qqdownloader")) {
                intent.setData(Uri.parse("market://details?id=" + mContext.getPackageName()));
                intent.setPackage("com.tencent.android.qqdownloader");
            } else {
                intent.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=mlab.android.speedvideo.operator"));
            }
            mContext.startActivity(intent);
            // Finishing here means no empty activity is left on screen after the store opens.
            finish();
        }  else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog
                    .THEME_HOLO_LIGHT);
            // Item order matters: StoreChooserClickListener maps index 0, index 1 and any other
            // index to these entries' destinations.
            final String[] stores = new String[] {
                    "Google Play",
                    getString(R.string.huaweiAppCenter),
                    getString(R.string.mLABAppCenter),
            };
            builder.setItems(stores,
                    new StoreChooserClickListener(this, mContext));
            builder.setOnCancelListener(
                    new StoreChooserCancelListener(this));
            builder.show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showStoreChooser(this);
    }
}
