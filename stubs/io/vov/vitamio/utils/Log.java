// Stand-in for Vitamio's io.vov.vitamio.utils.Log: writes to android.util.Log.
package io.vov.vitamio.utils;

public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
