/*
 * Records in a private preferences file whether the first-run guide has been shown. isGuideNeeded
 * reports true until markGuided writes "false" under the main-activity key. isGuideNeeded must be
 * called first, because it stores the Context that markGuided later uses.
 */
package com.ralverix.externInterfaces.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsavan.log.Logger;

public class GuideHintHelper {
    Context context;

    private static GuideHintHelper instance=null;

    public static GuideHintHelper getInstance() {
        if (instance==null) {
            instance=new GuideHintHelper();
        }
        return instance;
    }

    private static final String TAG = "com.ralverix.externInterfaces.a.d";

    /**
     * The class name is only checked for null or empty and does not change the result, since every
     * caller reads the same key. Any stored value other than "false" in any letter case, including
     * the empty default when nothing is stored, means the guide is still needed.
     */
    private boolean shouldShowGuide(Context context, String className) {
        if (context == null || className == null || "".equalsIgnoreCase(className)) {
            return false;
        }
        return !context.getSharedPreferences("SpeedVideo_hint", 0).getString("SpeedVideo_main_activity", "")
                .equalsIgnoreCase("false");
    }

    public boolean isGuideNeeded(Context context) {
        this.context = context;
        return shouldShowGuide(context, context.getClass().getName());
    }

    public void markGuided() {
        Logger.getInstance().log(TAG, "setGuided");
        SharedPreferences prefs = context.getSharedPreferences("SpeedVideo_hint", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SpeedVideo_main_activity", "false");
        editor.commit();
    }
}
