package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class StorageHelper {


    public static String loadValue(Context context, String fileName, String key) {
        synchronized (StorageHelper.class) {
            String str = null;
            if (!(context == null || StringUtils.isBlank(fileName) || StringUtils.isBlank(key))) {
                try {
                    String string = PlainPreferenceStore.getString(context, fileName, key, "");
                    if (StringUtils.isBlank(string)) {
                        return null;
                    }

                    str = CryptoUtil.decrypt(CryptoUtil.extractKey(), string);
                } catch (Throwable unused) {
                }
                return str;
            }
            return null;
        }
    }

    public static void saveValue(Context context, String str, String str2, String str3) {
        synchronized (StorageHelper.class) {
            if (!StringUtils.isBlank(str)) {
                if (!StringUtils.isBlank(str2) && context != null) {
                    try {
                        String encrypt = CryptoUtil.encrypt(CryptoUtil.extractKey(), str3);
                        Map<String, String> hashMap = new HashMap<>();
                        hashMap.put(str2, encrypt);
                        PlainPreferenceStore.putAll(context, str, hashMap);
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
