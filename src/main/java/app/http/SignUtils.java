/*
 * Turns a text into the lower-case hexadecimal MD5 of its UTF-8 bytes; it is one static call that
 * keeps no state.
 */
package app.http;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** The SDK's digest helper: the lower-case hex MD5 of a text (request signing, hashed device ids, cache file names). */
public final class SignUtils {
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff lifts negative bytes into 0..255, so each byte prints as
                // exactly two digits; byte -1 gives "ff", byte 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
