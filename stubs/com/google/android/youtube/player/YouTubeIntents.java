// Stand-in for the YouTube Android Player API (closed jar, not served; it drives the installed
// YouTube app, which a host does not have). Looks the YouTube app up in the package manager.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;

public final class YouTubeIntents {
    static final String PACKAGE = "com.google.android.youtube";

    public static boolean isYouTubeInstalled(Context context) {
        return getInstalledYouTubeVersionCode(context) != -1;
    }

    /** Version code of the installed YouTube app, or -1 when it is not installed. */
    public static int getInstalledYouTubeVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(PACKAGE, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** Version name of the installed YouTube app, or null when it is not installed. */
    public static String getInstalledYouTubeVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(PACKAGE, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
