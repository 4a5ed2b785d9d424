/*
 * Encrypts a string with a public key supplied as Base64 text. createPublicKey turns that text
 * into an X.509 key spec and asks a KeyFactory for the named algorithm. encryptWithPublicKey uses
 * it, encodes the content to bytes, encrypts them in block-sized chunks and joins the outputs into
 * one array. The algorithm, transformation and charset names are encoded literals restored by
 * decode.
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

public class RsaEncryption
{
    public static PublicKey createPublicKey(String algorithm, String publicKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        // Exceptions from decoding or key generation go to the caller; encryptWithPublicKey
        // catches them.
        byte[] publicKeyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePublic(keySpec);
    }

    public static byte[] encryptWithPublicKey(String content, String publicKeyBase64Encoded)
    {
        byte[] result = null;

        ByteArrayOutputStream byteArrayOutputStream = null;
        try
        {
            PublicKey publicKey = createPublicKey(
                    decode("\u584f\u76c5\u1403").intern(),
                    publicKeyBase64Encoded
            );
            Cipher cipher = Cipher.getInstance(
                    decode("\u584f\u76c5\u1403\uffd0\u5858\u76d5\u1400\uffd0\u584d\u76dd\u1401\uffac\u582c\u76c6\u1423\uff9b\u5879\u76ff\u142c\uff98").intern()
            );
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            byte[] data = content.getBytes(
                    decode("\u5848\u76c2\u1404\uffd2\u5825").intern()
            );
            int block = cipher.getBlockSize();
            byteArrayOutputStream = new ByteArrayOutputStream();
            // Encrypt the input block by block
            for (int i = 0; i < data.length; i += block)
            {
                // The last chunk holds only what remains: with 250 bytes and a block of 100,
                // chunks start at 0, 100 and 200 with sizes 100, 100 and 50, each passed to its
                // own doFinal.
                int size = (data.length - i < block ? data.length - i : block);
                byteArrayOutputStream.write(cipher.doFinal(data, i, size));
            }

            // Empty content skips the loop and yields an empty array; any exception instead leaves
            // result null after it is logged.
            result = byteArrayOutputStream.toByteArray();
        } catch (Exception exception)
        {
            Logger.logException(exception);
        } finally
        {
            if (byteArrayOutputStream != null)
            {
                try
                {
                    byteArrayOutputStream.close();
                } catch (IOException exception)
                {
                    Logger.logException(exception);
                }
            }
        }

        return result;
    }

    // Decodes an obfuscated string literal
    private static String decode(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                // Same position-modulo-four scheme as the other classes, with its own constants.
                case 0: builder.append((char)(chars[i] ^ 0x3581d)); break;
                case 1: builder.append((char)(chars[i] ^ 0x581f7696)); break;
                case 2: builder.append((char)(chars[i] ^ 0x1f731442)); break;
                default: builder.append((char)~chars[i]);
            }
        }
        return builder.toString();
    }
}
