// Stand-in for Vitamio's io.vov.vitamio.utils.Crypto: md5 gives the lower-case hex MD5 of the
// string's UTF-8 bytes.
package io.vov.vitamio.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Crypto {
    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
