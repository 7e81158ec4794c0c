/*
 * Encrypts a string with DES under the key from buildKey and returns the ciphertext
 * Base64-encoded. Null or empty input and any failure during encryption both return an empty
 * string, so callers cannot tell them apart.
 */
package art.com.jdjdpm.common;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {
    public static String encrypt(String dataSource) {
        if (dataSource == null || dataSource.length() <= 0)
            return "";
        try {
            Key key = buildKey();
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = cipher.doFinal(dataSource.getBytes("UTF-8"));
            return Base64Encoder.encode(data);
        } catch (Exception e) {
            e.printStackTrace();
            AppHelper.logDebug("");
        }

        return "";
    }

    private static Key buildKey() throws Exception {
        DESKeySpec keySpec = new DESKeySpec("".getBytes());
        return SecretKeyFactory.getInstance("DES")
                .generateSecret(keySpec);
    }
}
