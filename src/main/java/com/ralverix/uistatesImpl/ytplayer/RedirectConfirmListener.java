package com.ralverix.uistatesImpl.ytplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * "Go to YouTube" in YouTubeDialogs: opens the YouTube app, or its store page when it cannot be
 * started.
 */
class RedirectConfirmListener implements DialogInterface.OnClickListener {
    final Context ctx;

    RedirectConfirmListener(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(InstallConfirmListener.YOUTUBE_PACKAGE);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } else {
            InstallConfirmListener.openStorePage(ctx);
        }
    }
}
