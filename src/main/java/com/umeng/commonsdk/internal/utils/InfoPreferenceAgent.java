/*
 * Thin static front to PreferenceStore: Bluetooth data goes to saveIdRecord and a user-agent
 * string goes to saveString. Each passes the context and value through unchanged, with no checks
 * of its own.
 */
package com.umeng.commonsdk.internal.utils;

import android.content.Context;

public class InfoPreferenceAgent {
    public static void saveBluetoothInfo(Context context, Object value) {
        PreferenceStore.saveIdRecord(context, value);
    }

    public static void saveUA(Context context, String value) {
        PreferenceStore.saveString(context, value);
    }

    // Decodes an obfuscated string.
    private static String unscramble(String input) {
        StringBuilder builder = new StringBuilder();
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The index modulo 4 chooses the transform, and each XOR result is cast back to char,
            // keeping its low 16 bits.
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x2a570));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x56bc7b89));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xac160b35));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
