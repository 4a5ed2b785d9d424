/*
 * Supplies the value from DeviceConfig.getImeiNew as a tracked identifier; the constructor passes
 * a decoded name to the superclass, and f() queries again on every call without caching.
 */
package com.umeng.commonsdk.statistics.idtracking;

import android.content.Context;

import com.umeng.commonsdk.statistics.common.DeviceConfig;

public class ImeiTracker extends a {
    public Context context;

    public static final String IMEI_KEY = "imei";

    public ImeiTracker(Context context) {
        super(decode("").intern());
        this.context = context;
    }

    @Override
    public String f() {
        // Passed through unchanged, so a null result reaches the caller as null.
        String imei = DeviceConfig.getImeiNew(context);
        return imei;
    }

    // 解码混淆的字符串
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        // Each output char depends only on the input char and its index mod 4, so the decoded text
        // has the input's length.
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x39f8c));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x583ac7fb));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xdcaaf890));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

}
