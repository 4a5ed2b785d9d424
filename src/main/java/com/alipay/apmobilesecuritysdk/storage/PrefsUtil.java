/*
 * Keeps string values in one SharedPreferences file, encrypted with CryptoUtil under its key and
 * stored under a shared key prefix. getStoredValue reverses this by decrypting, and clearAll wipes
 * the file. Every method is synchronized on the class, so a write and a read of the same key do
 * not interleave within the process.
 */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.CryptoUtil;
import unnamed.PrefsReader;
import unnamed.StringUtil;

public final class PrefsUtil {

    public static synchronized void init() {
    }

    /**
     * Removes every entry in the file, not only the prefixed ones written by storeValue.
     */
    public static synchronized void clearAll(Context context) {
        SharedPreferences.Editor preferences =
                context.getSharedPreferences(
                        decodeString("").intern(), 0).edit();
        if (preferences != null) {
            preferences.clear();
            preferences.commit();
        }
    }

    public static synchronized void storeValue(Context context, String key, String value) {
        try {
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences(
                            decodeString("").intern(),
                            0);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if (edit != null) {
                String string = new StringBuilder(
                        decodeString("").intern()).toString();
                key = new StringBuilder(string).append(key).toString();
                // getStoredValue has to decrypt with the same CryptoUtil.getKey() result, or reads
                // fall back to "".
                value = CryptoUtil.encrypt(CryptoUtil.getKey(), value);
                edit.putString(key, value);
                edit.commit();
            }
        } catch (Throwable th) {
        }
    }

    public static synchronized String getStoredValue(Context context, String str) {
        String decrypted = "";
        String stored = PrefsReader.getString(context, decodeString("").intern(),
                new StringBuilder(decodeString("").intern()).append(str).toString(), decrypted);
        // A missing value and a decryption result that StringUtil treats as empty both yield "",
        // so callers never receive the ciphertext.
        if (!StringUtil.isEmpty(stored)) {
            stored = CryptoUtil.decrypt(CryptoUtil.getKey(), stored);
            return StringUtil.isEmpty(stored) ? decrypted : stored;
        } else {
            return decrypted;
        }
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String encryted) {
        char[] encrytedChars = encryted.toCharArray();
        StringBuilder clearString = new StringBuilder();

        for(int i = 0; i < encrytedChars.length; ++i) {
            switch(i % 4) {
                case 0:
                    clearString.append((char)(encrytedChars[i] ^ 0x47c54));
                    break;
                case 1:
                    clearString.append((char)(encrytedChars[i] ^ 0x588d9688));
                    break;
                case 2:
                    clearString.append((char)(encrytedChars[i] ^ 0xec26681c));
                    break;
                default:
                    clearString.append((char)(~encrytedChars[i]));
            }
        }

        return clearString.toString();
    }
}
