/*
 * Keeps shared static strings that are set when the class loads. It also caches one value fetched
 * through a helper obtained from the context, so calls after the first non-empty fetch reuse the
 * stored string.
 */
package com.umeng.commonsdk.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.commonsdk.statistics.common.d;

public class a {
    public static String d_4;
    public static String a;
    public static int c;
    public static String b;

    static {
        a = decodeKey("").intern();
        b = "";
        // Starts null so that the first call to a(Context) fetches the value.
        d_4 = null;
    }

    // Lazily caches the value obtained from the device info helper.
    public static String a(Context context) {
        // TextUtils.isEmpty is true for both null and an empty string. An empty result is
        // therefore fetched again on the next call instead of staying cached.
        if(TextUtils.isEmpty(d_4)) {
            d_4 = d.a(context).b();
        }

        return d_4;
    }

    // Decodes an XOR-obfuscated string.
    private static String decodeKey(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        int i;
        // Index mod 4 selects the XOR key for positions 0 to 2, and position 3 is complemented;
        // then the cycle repeats.
        for(i = 0; i < chars.length; ++i) {
            switch(i % 4) {
                case 0: {
                    builder.append(((char)(chars[i] ^ 0x358c6)));
                    break;
                }
                case 1: {
                    builder.append(((char)(chars[i] ^ 0x581f7dba)));
                    break;
                }
                case 2: {
                    builder.append(((char)(chars[i] ^ 0x1f73f864)));
                    break;
                }
                default: {
                    builder.append(((char)(~chars[i])));
                    break;
                }
            }
        }

        return builder.toString();
    }
}
