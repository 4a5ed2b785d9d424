/*
 * Holds mutable static values shared by the statistics code. statKey is decoded once when the
 * class loads, and cachedId is filled lazily from the d helper on first demand.
 */
package com.umeng.commonsdk.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.commonsdk.statistics.common.d;

/**
 * 统计SDK内部使用的一些常量
 */
public class StatConstants {
    /**
     * Decoded and interned once during class initialization.
     */
    public static String statKey = decodeStatString("").intern();

    public static String statValue = "";

    public static int sessionCount = 0;

    public static String cachedId = null;

    // 值为空时从缓存中重新读取
    public static String resolveCachedId(Context context) {
        // A null or empty value triggers the lookup, so an empty result from b() is looked up
        // again on the next call.
        if (TextUtils.isEmpty(cachedId)) {
            cachedId = d.a(context).b();
        }
        return cachedId;
    }

    /**
     * Applies the same four-position XOR and inversion scheme as the decoders in ReportProcessor,
     * with its own masks.
     */
    private static String decodeStatString(String str) {
        char[] array = str.toCharArray();

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.length; ++i) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (array[i] ^ 0x000409b5));
                    break;
                case 1:
                    builder.append((char) (array[i] ^ 0x5863b88d));
                    break;
                case 2:
                    builder.append((char) (array[i] ^ 0x52581820));
                    break;
                default:
                    builder.append((char) ~array[i]);
                    break;
            }
        }

        return builder.toString();
    }

}
