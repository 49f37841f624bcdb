// Stand-in for MobTech's resource helper (com.mob.tools.utils.ResHelper, obfuscated as
// com.mob.tools.c.k): looks up the app's own resources by name; 0 when there is none.
package com.mob.tools.c;

import android.content.Context;

public class k {
    private static int id(Context context, String type, String name) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** Drawable (bitmap) resource id. */
    public static int a(Context context, String name) {
        return id(context, "drawable", name);
    }

    /** String resource id. */
    public static int b(Context context, String name) {
        return id(context, "string", name);
    }

    /** Style resource id. */
    public static int c(Context context, String name) {
        return id(context, "style", name);
    }

    /** Colour resource id. */
    public static int d(Context context, String name) {
        return id(context, "color", name);
    }
}
