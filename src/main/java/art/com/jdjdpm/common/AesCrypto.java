/*
 * AES helpers: encryptToBase64 encrypts UTF-8 text with AES/ECB/PKCS5Padding and turns the cipher
 * bytes into text through Base64Decoder.encode. decryptFromBase64 reverses this through
 * Base64Decoder.decode and decryptBytes, and returns raw bytes rather than a string. Keys are the
 * raw bytes of the key string, so they must be 16, 24 or 32 bytes long, or cipher init throws
 * InvalidKeyException.
 */
package art.com.jdjdpm.common;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    public static byte[] decryptFromBase64(String data, String key) throws Exception {
        // The key string is turned into bytes with the platform default charset, both here and in
        // encryptBytes, so both sides must produce the same key bytes.
        return decryptBytes(Base64Decoder.decode(data), key.getBytes());
    }

    public static String encryptToBase64(String data, String key) throws Exception {
        return Base64Decoder.encode(encryptBytes(data, key));
    }

    public static byte[] encryptBytes(String data, String key) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
        byte[] result = cipher.doFinal(data.getBytes("utf-8"));
        return result;
    }

    public static byte[] decryptBytes(byte[] data, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

}
