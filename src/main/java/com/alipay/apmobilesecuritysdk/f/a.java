/*
 * Stores and reads string settings in encrypted form through two pairs of overloads. One pair
 * works on a named preferences file given a Context. The other works on content that
 * StoragePathResolver returns for a file name, which holds a JSON object of key to hex pairs.
 * Writes encrypt with the key from CryptoUtil.extractKey() and reads decrypt with that same key,
 * so both sides depend on it. The storage pair locks on the class so their read-merge-write steps
 * do not interleave, and every exception is swallowed, with reads then returning null.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.CryptoUtil;
import unnamed.ExternalStorage;
import unnamed.PlainPreferenceStore;
import unnamed.StoragePathResolver;
import unnamed.StringUtils;

public class a {

    /**
     * 读取SharedPreferences存储的配置
     *
     * @param context  上下文
     * @param fileName 文件名
     * @param confKey  配置key
     * @return 配置值
     */
    public static String a(Context context, String fileName, String confKey) {
        // res stays null when an argument is missing or any step throws, so callers cannot tell a
        // failure from an absent key.
        String res = null;
        if (context != null && !StringUtils.isBlank(fileName) && !StringUtils.isBlank(confKey)) {
            try {
                // The stored value is hex ciphertext; the empty default makes a missing key return
                // null before any decrypt is tried.
                String hex = PlainPreferenceStore.getString(context, fileName, confKey, "");
                if (StringUtils.isBlank(hex))
                    return null;
                res = CryptoUtil.decrypt(CryptoUtil.extractKey(), hex);
            } catch (Throwable e) {

            }
        }
        return res;
    }

    /**
     * Encrypts confValue and hands PlainPreferenceStore.putAll a map holding only confKey; a blank
     * file name or key, or a null context, makes this a no-op.
     */
    public static void a(Context context, String fileName, String confKey, String confValue) {
        if (StringUtils.isBlank(fileName) || StringUtils.isBlank(confKey) || context == null) {
            return;
        }
        try {
            String hex = CryptoUtil.encrypt(CryptoUtil.extractKey(), confValue);
            Map<String, String> items = new HashMap<String, String>();
            items.put(confKey, hex);
            PlainPreferenceStore.putAll(context, fileName, items);
        } catch (Throwable e) {
        }
    }

    /**
     * 读取Storage存储的配置
     */
    public static String a(String fileName, String confKey) {
        // Takes the same class lock as the storage write below, so in this process a read never
        // runs in the middle of a merge.
        synchronized (a.class) {
            if (StringUtils.isBlank(fileName) || StringUtils.isBlank(confKey)) {
                return null;
            }
            try {
                String fileValue = StoragePathResolver.getStoragePath(fileName);
                if (StringUtils.isBlank(fileValue)) {
                    return null;
                }
                // The content must parse as a JSON object; getString throws when confKey is
                // absent, and the catch turns that into a null result.
                JSONObject json = new JSONObject(fileValue);
                String hex = json.getString(confKey);
                if (StringUtils.isBlank(hex)) {
                    return null;
                }
                return CryptoUtil.decrypt(CryptoUtil.extractKey(), hex);
            } catch (Throwable e) {
            }
        }
        return null;
    }

    public static void a(String fileName, String confKey, String confValue) {
        synchronized (a.class) {
            if (StringUtils.isBlank(fileName) || StringUtils.isBlank(confKey)) {
                return;
            }
            try {
                // Existing content is merged, not replaced: {"x":"ab"} plus confKey "y" becomes
                // {"x":"ab","y":<hex>}, while blank or unparsable content starts a fresh object
                // holding only confKey.
                String fileValue = StoragePathResolver.getStoragePath(fileName);
                JSONObject json = new JSONObject();
                if (StringUtils.isNotBlank(fileValue)) {
                    try {
                        json = new JSONObject(fileValue);
                    } catch (Exception ignored) {
                    }
                }
                String hex = CryptoUtil.encrypt(CryptoUtil.extractKey(), confValue);
                json.put(confKey, hex);
                // the property holds the merged JSON; the external copy is removed
                try {
                    // The merged JSON becomes a system property named after fileName; a failure
                    // here is ignored so the external file step below still runs.
                    System.setProperty(fileName, json.toString());
                } catch (Throwable e) {
                }

                if (ExternalStorage.isExternalStorageMounted()) {
                    // The file removed is fileName inside the decoded directory under the external
                    // storage root.
                    final String xpath = decode("").intern() + File.separator + fileName;
                    try {
                        if (ExternalStorage.isExternalStorageMounted()) {
                            File dst = new File(Environment.getExternalStorageDirectory(), xpath);
                            // The file is deleted only when it exists and is a regular file, so a
                            // directory of that name is left alone.
                            if (dst.exists() && dst.isFile()) {
                                dst.delete();
                            }

                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Maps each char by its index mod 4: indexes 0 to 2 are XORed with fixed constants and index 3
     * is bitwise inverted, with the char cast keeping the low 16 bits, so 'A' (0x41) at index 3
     * becomes 0xFFBE.
     */
    private static String decode(String str) {
        StringBuilder sb = new StringBuilder();
        char c[] = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (c[i] ^ 0x354e6));
                    break;
                case 1:
                    sb.append((char) (c[i] ^ 0x581f0978));
                    break;
                case 2:
                    sb.append((char) (c[i] ^ 0x1f4a089d));
                    break;
                default:
                    sb.append((char) ~c[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
