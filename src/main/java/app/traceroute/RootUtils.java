/*
 * Helpers that run a command through su, check for the su and traceroute executables in a fixed
 * list of system directories, create a screen-record directory under external storage, and format
 * a timestamp. The two presence checks share the same directory list and caching pattern: a static
 * int flag stores the first answer, and every later call returns it without touching the file
 * system again.
 */
package app.traceroute;

import android.os.Environment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RootUtils {
    public static String TAG = "c.g";
    /**
     * -1 means not checked yet, 1 means found and 0 means not found; tracerouteCached uses the
     * same values.
     */
    private static int suCached = -1;
    private static int tracerouteCached = -1;

    /**
     * Runs command with root privilege.
     *
     * @param cmd Command to run with root privilege.
     */
    public static void execAsRoot(String cmd) {
        try {
            // The command goes to su's standard input followed by a newline, and closing the
            // stream ends that input. The method never waits for the process, so it can return
            // before the command has run.
            Process p = Runtime.getRuntime().exec("su");
            OutputStream os = p.getOutputStream();
            DataOutputStream dos = new DataOutputStream(os);
            dos.writeBytes(cmd + "\n");
            dos.flush();
            dos.close();
            os.close();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Check whether su was installed or not.
     *
     * @return Whether su was installed or not
     */
    public static boolean isSuInstalled() {
        if (suCached == 1) {
            return true;
        } else if (suCached == 0) {
            return false;
        }

        try {
            // A result is cached either way, so su installed after the first call is not seen
            // until the process restarts.
            String locations[] = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
            for (String location : locations) {
                if (new File(location + "su").exists()) {
                    suCached = 1;
                    System.gc();
                    return true;
                }
            }
        } catch (Exception e) {
            // treated as not found
        }

        // An exception from exists(), for example a SecurityException, is cached as not found as
        // well.
        suCached = 0;
        return false;
    }

    public static boolean isTracerouteBinaryPresent() {
        if (tracerouteCached == 1) {
            return true;
        } else if (tracerouteCached == 0) {
            return false;
        }

        try {
            String locations[] = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
            for (String location : locations) {
                if (new File(location + "traceroute").exists()) {
                    tracerouteCached = 1;
                    System.gc();
                    return true;
                }
            }
        } catch (Exception e) {
            // treated as not found
        }

        tracerouteCached = 0;
        return false;
    }

    public static String getScreenRecordDir() {
        String dstPath = Environment.getExternalStorageDirectory()
                + "/SpeedVideo/screenRecord/";
        File dir = new File(dstPath);
        // The path is returned whether or not mkdirs succeeded.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }


    /**
     * Gets current timestamp.
     *
     * @return Current timestamp.
     */
    public static String getTimestamp() {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        // Fields run from year down to second with a 24-hour hour, so file names made from it sort
        // in time order.
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }
}
