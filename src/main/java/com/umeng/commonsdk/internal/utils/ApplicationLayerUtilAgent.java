/*
 * Forwards a Wi-Fi change notice straight to DeviceInfoUtils.saveWifiInfo with the given context
 * and adds no logic of its own. A private helper rewrites strings character by character.
 */
package com.umeng.commonsdk.internal.utils;

import android.content.Context;

public class ApplicationLayerUtilAgent {
    public static void wifiChange(Context context) {
        DeviceInfoUtils.saveWifiInfo(context);
    }

    // Decodes an obfuscated string.
    private static String unscramble(String input) {
        StringBuilder builder = new StringBuilder();
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Positions 0 to 2 are XORed with a fixed constant, and the cast back to char keeps
            // only the low 16 bits; position 3 is complemented.
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x52960));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x59f00db5));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xe4d00f5e));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
