/*
 * Stores and loads single string values under a key in a named preference file, encrypting on save
 * and decrypting on load through CryptoUtil with the key from CryptoUtil.extractKey. Both methods
 * lock on the class object, so loads and saves from any thread run one at a time. Every failure
 * ends quietly, with null on load and no write on save.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class StorageHelper {


    public static String loadValue(Context context, String fileName, String key) {
        // The class-level lock also covers the decrypt, so a slow decrypt blocks every other load
        // and save.
        synchronized (StorageHelper.class) {
            String value = null;
            // A null context or a blank file name or key returns null without touching storage.
            if (!(context == null || StringUtils.isBlank(fileName) || StringUtils.isBlank(key))) {
                try {
                    String encrypted = PlainPreferenceStore.getString(context, fileName, key, "");
                    // A missing or blank stored entry returns null early, before any decrypt is
                    // tried.
                    if (StringUtils.isBlank(encrypted)) {
                        return null;
                    }

                    // If decrypt throws, the exception is swallowed and value stays null.
                    value = CryptoUtil.decrypt(CryptoUtil.extractKey(), encrypted);
                } catch (Throwable unused) {
                }
                return value;
            }
            return null;
        }
    }

    public static void saveValue(Context context, String fileName, String key, String value) {
        synchronized (StorageHelper.class) {
            // A blank file name or key, or a null context, makes the save a silent no-op.
            if (!StringUtils.isBlank(fileName)) {
                if (!StringUtils.isBlank(key) && context != null) {
                    try {
                        String encrypted = CryptoUtil.encrypt(CryptoUtil.extractKey(), value);
                        // A one-entry map is built because PlainPreferenceStore.putAll takes a
                        // map. Only this key is written, and other keys in the file are left
                        // alone.
                        Map<String, String> values = new HashMap<>();
                        values.put(key, encrypted);
                        PlainPreferenceStore.putAll(context, fileName, values);
                    } catch (Throwable unused) {
                    }
                }
            }
        }
    }

    // Decodes the obfuscated string constants of this class.
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x28a23));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x56afc145));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x7a63d982));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
