/*
 * Encrypts and decrypts byte arrays and strings with a symmetric cipher whose transformation and
 * key algorithm names are held as encoded literals. The byte methods build a key from the
 * password, get IV bytes from IvGenerator for the cipher and iv string, and run one doFinal. The
 * string methods wrap them, using unwrapped Base64 for ciphertext text. Every method catches its
 * own exceptions, logs a warning and returns null.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher
{
    /**
     * Both byte methods read this field, so a change to it affects encryption and decryption
     * alike.
     */
    public static String transformation = decode("\ubc8f\u94a8\u6833\uff9a\ubcaf\u9488\u684f\uffbc\ubc89\u94ae\u684f\uffaf\ubc80\u94ae\u6833\uffca\ubc9b\u948c\u6804\uff9b\ubca2\u9483\u6807").intern();

    public static byte[] encryptBytes(String password, byte[] data, String iv)
    {
        byte[] result = null;
        try
        {
            // The key is the password's bytes in the platform default charset, so their count must
            // be a key length the cipher accepts, or init throws and null is returned.
            SecretKeySpec secretKeySpec = new SecretKeySpec(password.getBytes(), decode("\ubc8f\u94a8\u6833\uff9a\ubcaf\u9488").intern());
            Cipher cipher = Cipher.getInstance(transformation);
            // Decryption must get the same password and iv string, since the IV bytes come from
            // them through IvGenerator.
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(IvGenerator.generateIv(cipher, iv)));
            result = cipher.doFinal(data);
        } catch (Exception e)
        {
            Log.w("AesCipher", "Encryption failed", e);
        }
        return result;
    }

    public static byte[] decryptBytes(String password, byte[] data, String iv)
    {
        byte[] result = null;
        try
        {
            SecretKeySpec secretKeySpec = new SecretKeySpec(password.getBytes(), decode("\ubc8f\u94a8\u6833\uff9a\ubcaf\u9488").intern());
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(IvGenerator.generateIv(cipher, iv)));
            result = cipher.doFinal(data);
        } catch (Exception e)
        {
            Log.w("AesCipher", "Decryption failed", e);
        }
        return result;
    }

    public static String encryptString(String password, String data, String iv)
    {
        String result = null;
        try
        {
            result = Base64.encodeToString(encryptBytes(password, data.getBytes(), iv), Base64.NO_WRAP);
        } catch (Exception e)
        {
            Log.w("AesCipher", "String encryption failed", e);
        }
        return result;
    }

    public static String decryptString(String password, String data, String iv)
    {
        String result = null;
        try
        {
            // A null from decryptBytes makes the String constructor throw, which is caught here,
            // so any failure yields null.
            result = new String(decryptBytes(password, Base64.decode(data, Base64.NO_WRAP), iv));
        } catch (Exception e)
        {
            Log.w("AesCipher", "String decryption failed", e);
        }
        return result;
    }

    // Decodes an obfuscated string literal
    private static String decode(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                // Each char is restored by its position modulo four: three positions XOR with a
                // constant that the char cast cuts to its low 16 bits, and the fourth is bitwise
                // complemented.
                case 0: builder.append((char)(chars[i] ^ 0x3bccb)); break;
                case 1: builder.append((char)(chars[i] ^ 0x584794ed)); break;
                case 2: builder.append((char)(chars[i] ^ 0xe5f6860)); break;
                default: builder.append((char)~chars[i]);
            }
        }
        return builder.toString();
    }
}
