/*
 * Encrypts text with a public key given as a Base64 X.509 string. The text's bytes are processed
 * in block-sized chunks, and each chunk's ciphertext is concatenated. The key algorithm, cipher
 * transformation and charset are decoded constants. Any failure is logged and makes encrypt return
 * null instead of throwing.
 */
package unnamed;

import android.util.Base64;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class PublicKeyEncryptor {

    /**
     * Decodes the Base64 text, then has a KeyFactory for the named algorithm read the bytes as an
     * X.509 public key; malformed key bytes raise InvalidKeySpecException.
     */
    public static PublicKey createPublicKey(final String type, final String publicKeyString) throws NoSuchAlgorithmException, InvalidKeySpecException {
        final byte[] buffer = Base64.decode(publicKeyString, Base64.NO_WRAP);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
        KeyFactory keyFactory = KeyFactory.getInstance(type);
        return keyFactory.generatePublic(keySpec);
    }

    public static byte[] encrypt(String plainText, String publicKeyString) {
        ByteArrayOutputStream stream = null;
        byte[] encrypted = null;

        try {
            PublicKey publicKey = createPublicKey(decodeString("").intern(), publicKeyString);
            Cipher cipher = Cipher.getInstance(decodeString("").intern());
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            byte[] plainBytes = plainText.getBytes(decodeString("").intern());
            int blockSize = cipher.getBlockSize();
            stream = new ByteArrayOutputStream();
            // Each chunk is finished with its own doFinal call. With 300 bytes and a block size of
            // 128, the chunks are 128, 128 and 44 bytes: offsets 0 and 128 take the full-block
            // branch, and offset 256 takes the remainder branch.
            for (int offset = 0; offset < plainBytes.length; offset += blockSize) {
                int count = plainBytes.length - offset;
                if (count >= blockSize) {
                    byte[] doFinal = cipher.doFinal(plainBytes, offset, blockSize);
                    stream.write(doFinal);
                } else {
                    byte[] doFinal = cipher.doFinal(plainBytes, offset, count);
                    stream.write(doFinal);
                }
            }
            // Reached only when every chunk succeeded; on any exception, encrypted stays null.
            encrypted = stream.toByteArray();
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            // stream is still null when the failure happened before it was created, for example on
            // a bad key.
            if (stream != null) {
                try { stream.close(); } catch (IOException e) { Logger.logException(e); }
            }
        }
        return encrypted;
    }

    private static String decodeString(String _str) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] input = _str.toCharArray();
        for (int i = 0; i < input.length; i++) {
            switch (i % 4) {
                case 0: stringBuilder.append((char) (input[i] ^ 0x26f6d)); break;
                case 1: stringBuilder.append((char) (input[i] ^ 0x56a30b5e)); break;
                case 2: stringBuilder.append((char) (input[i] ^ 0x48bbabe0)); break;
                default: stringBuilder.append((char) ~input[i]); break;
            }
        }
        return stringBuilder.toString();
    }
}
