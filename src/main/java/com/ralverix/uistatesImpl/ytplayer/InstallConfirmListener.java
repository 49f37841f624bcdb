package com.ralverix.uistatesImpl.ytplayer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Install" in YouTubeDialogs: opens the YouTube app's store page.
 */
class InstallConfirmListener implements DialogInterface.OnClickListener {
    static final String YOUTUBE_PACKAGE = "com.google.android.youtube";
    final Context ctx;

    InstallConfirmListener(Context ctx) {
        this.ctx = ctx;
    }

    static void openStorePage(Context ctx) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + YOUTUBE_PACKAGE));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        openStorePage(ctx);
    }
}
