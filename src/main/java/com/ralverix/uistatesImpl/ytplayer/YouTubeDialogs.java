/*
 * Shows two YouTube notice dialogs, one asking to install the app and one offering a redirect.
 * Each dialog wires its confirm and cancel buttons to separate listener classes. The class also
 * reads a saved YouTube resolution from private preferences.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import mlab.android.speedvideo.pro.R;

public class YouTubeDialogs
{

    private static final String prefsName = "com.ralverix.uistatesImpl.ytplayer.h";

    public static void showInstallDialog(final Context ctx)
    {

        new AlertDialog.Builder(ctx, 5).setTitle(R.string.title).setTitle(R.string.notices)
                .setMessage(R.string.notice_install_youtube)
                .setPositiveButton(R.string.sure, new InstallConfirmListener(ctx))
                .setNegativeButton(R.string.cancel, new InstallCancelListener()).show();
    }

    public static void showRedirectDialog(final Context ctx)
    {
        new AlertDialog.Builder(ctx, 5).setTitle(R.string.title).setTitle(R.string.notices)
                .setMessage(R.string.notice_redirect_to_youtube)
                .setPositiveButton(R.string.sure, new RedirectConfirmListener(ctx))
                .setNegativeButton(R.string.cancel, new RedirectCancelListener()).show();
    }

    /**
     * Returns 0 both for a null context and when "youtube_resolution" was never stored, so a
     * stored 0 looks the same as no value.
     */
    public static int getSavedResolution(Context context)
    {
        if (context == null)
        {
            return 0;
        }
        SharedPreferences prefs = context.getSharedPreferences(
                prefsName,
                Context.MODE_PRIVATE);
        return prefs.getInt("youtube_resolution", 0);
    }
}
