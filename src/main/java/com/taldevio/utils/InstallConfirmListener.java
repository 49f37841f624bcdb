package com.taldevio.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * "OK" of the install prompt: opens the store page of the package.
 */
class InstallConfirmListener implements DialogInterface.OnClickListener {
    final String pkgName;
    final Context context;

    InstallConfirmListener(String pkgName, Context context) {
        this.pkgName = pkgName;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("InstallPromptUtils", "no store app for " + pkgName, e);
        }
    }
}
