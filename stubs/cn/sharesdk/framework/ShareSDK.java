// Stand-in for MobTech ShareSDK (cn.sharesdk.framework.ShareSDK), a closed social-sharing SDK that is
// not served by a public registry. Only the members the app calls.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    static Context context;

    /** Keeps the application context; the stand-in needs no app key or server. */
    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}
