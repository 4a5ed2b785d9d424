/*
 * Supplies the Android ID as a tracked identifier: the constructor passes a decoded name to the
 * superclass, and f() asks DeviceConfig for the ID of the stored context on every call, keeping no
 * copy.
 */
package com.umeng.commonsdk.statistics.idtracking;

import android.content.Context;

import com.umeng.commonsdk.statistics.common.DeviceConfig;

/**
 * ANDROID ID.
 */
public class AndroidIdTracker extends a {
    public Context context;

    public static final String ANDROID_ID_KEY = "android_id";

    public AndroidIdTracker(Context context) {
        super(decode("").intern());
        this.context = context;
    }

    @Override
    public String f() {
        return DeviceConfig.getAndroidId(context);
    }

    // 解码混淆的字符串
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        // Index mod 4 picks the transform: XOR with one of three constants, or bitwise NOT at
        // every fourth char. The char cast keeps only the low 16 bits, so output length equals
        // input length.
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x4ff54));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x59e18c45));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xb02fe3cb));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

}
