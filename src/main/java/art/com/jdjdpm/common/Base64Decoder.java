/*
 * Thin wrappers over android.util.Base64.
 */
package art.com.jdjdpm.common;

import android.util.Base64;

/**
 * Standard Base64 (RFC 4648 alphabet). Not Base64Encoder, which uses another alphabet.
 */
public final class Base64Decoder {

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        // NO_WRAP keeps the output on one line, with no line breaks or trailing newline.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
