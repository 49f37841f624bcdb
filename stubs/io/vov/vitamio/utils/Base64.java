// Stand-in for Vitamio's io.vov.vitamio.utils.Base64: same signature as android.util.Base64,
// which does the work.
package io.vov.vitamio.utils;

public class Base64 {
    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
