/*
 * Turns text into its MD5 digest, written as hex; callers get null when any step throws.
 */
package art.com.jdjdpm.common;

import java.security.MessageDigest;

/**
 * The request sign: MD5 of the UTF-8 text as 32 lower-case hex digits.
 */
public final class HashUtil {

    public static String hash(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives each byte a value from 0 to 255, and each byte becomes exactly two
                // digits: 0x0a gives 0a and -1 gives ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
