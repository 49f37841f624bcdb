// Stand-in for the SMS verification SDK's logger (MobTech SDK, obfuscated as cn.a.e.a_2).
package cn.a.e;

import android.util.Log;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    /** Logs a warning with the throwable. */
    public void w(Throwable t) {
        Log.w("SMSSDK", t);
    }
}
