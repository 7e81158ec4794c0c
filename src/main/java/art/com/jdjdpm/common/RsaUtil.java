/*
 * Groups RSA helpers: building a public key from Base64 X.509 text, encrypting a string in chunks
 * with PKCS#1 v1.5 padding and returning Base64, and checking an RSA signature made with SHA-256.
 */
package art.com.jdjdpm.common;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {
    private static String digestAlgorithm = "SHA-256";

    public static byte[] decodeBase64(String input) throws Exception {
        return Base64Decoder.decode(input);
    }
    public static String encryptRsa(String src, PublicKey publicKey)
            throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // src.getBytes() uses the platform default charset, so the decrypting side must assume the
        // same one.
        byte[] resultBytes = cryptBlocks(src.getBytes(), cipher, "encrypt");
        String re = new String(resultBytes);
        return Base64Decoder.encode(resultBytes);
    }
    public static PublicKey publicKeyFromString(String publicKey) throws Exception {
        byte[] decodedKey = Base64Decoder.decode(publicKey);
        X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(x509);
    }

    private static byte[] cryptBlocks(byte[] bytes, Cipher cipher, String type)
            throws Exception {
        // 128 is the block size for a 1024-bit key. Encryption input is capped at 117 bytes, which
        // is 128 minus the 11 bytes that PKCS#1 v1.5 padding needs.
        int blockSize = 128;
        if ("encrypt".equals(type)) {
            blockSize = 117;
        }
        int total = bytes.length;
        int offset = 0;
        int idx = 0;
        byte[] buf = null;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        while (true) {
            if (total - offset > 0) {
                if (total - offset > blockSize) {
                    buf = cipher.doFinal(bytes, offset, blockSize);
                } else {
                    buf = cipher.doFinal(bytes, offset, total - offset);
                }
                bout.write(buf, 0, buf.length);
                idx++;
                // For 300 input bytes, this encrypts at offsets 0, 117 and 234 with lengths 117,
                // 117 and 66, writing each cipher block in order.
                offset = idx * blockSize;
            } else {
                break;
            }
        }
        byte[] resultBytes = bout.toByteArray();
        bout.close();
        return resultBytes;
    }

    public static boolean verifySignature(String input, PublicKey publicKey, String signature) {
        try {
            MessageDigest digest = MessageDigest.getInstance(digestAlgorithm);
            // The signature is checked over this SHA-256 digest, which SHA256withRSA hashes again.
            // The signer must therefore have signed the digest bytes rather than the raw input.
            digest.update(input.getBytes());
            byte[] result = digest.digest();

            Signature signatureVerifier = Signature.getInstance("SHA256withRSA");
            signatureVerifier.initVerify(publicKey);
            signatureVerifier.update(result);
            return signatureVerifier.verify(RsaUtil.decodeBase64(signature));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Any failure, including a bad key or malformed Base64, ends in false rather than an
        // exception.
        return false;
    }

}
