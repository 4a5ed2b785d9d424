package com.alipay.apmobilesecuritysdk.d;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppProperties;
import unnamed.StringUtils;

/**
 * Collects app information fields.
 */
public final class a {

    private static String DJ(String string) {
        char[] charArray = string.toCharArray();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    result.append((char) ((int) charArray[i] ^ 0x54ade));
                    break;
                case 1:
                    result.append((char) ((int) charArray[i] ^ 0x59fd52a5));
                    break;
                case 2:
                    result.append((char) ((int) charArray[i] ^ 0x16aee034));
                    break;
                default:
                    result.append((char) ~charArray[i]);
                    break;
            }
        }
        return result.toString();
    }

    public synchronized static Map<String, String> a(Context context, Map<String, String> paramMap) {
        String lon = StringUtils.mapGetOrDefault(paramMap, DJ("").intern(), "");
        Map<String, String> result = new HashMap<String, String>();

        result.put(DJ("").intern(), context.getPackageName());
        AppProperties.load();
        result.put(DJ("").intern(), AppProperties.getAppValue(context));
        result.put(DJ("").intern(), DJ("").intern());
        result.put(DJ("").intern(), DJ("").intern());
        result.put(DJ("").intern(), lon);

        return result;
    }
}
