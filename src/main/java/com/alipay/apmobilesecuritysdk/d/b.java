package com.alipay.apmobilesecuritysdk.d;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.cache.PrefStore;

import java.util.HashMap;
import java.util.Map;

import unnamed.StringUtils;

/**
 * 从参数表中取值并组装结果
 */
public final class b {

    private static String Em(String string) {
        char[] charArray = string.toCharArray();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    result.append((char) ((int) charArray[i] ^ 0x43609));
                    break;
                case 1:
                    result.append((char) ((int) charArray[i] ^ 0x58725049));
                    break;
                case 2:
                    result.append((char) ((int) charArray[i] ^ 0x85d2b65d));
                    break;
                default:
                    result.append((char) ~charArray[i]);
                    break;
            }
        }
        return result.toString();
    }

    /**
     * 从参数表中取值并组装结果
     */
    public synchronized static Map<String, String> a(Context context,
                                                     Map<String, String> params) {
        Map<String, String> result = new HashMap<String, String>();
        String firstParam = StringUtils.getOrDefault(params, Em("").intern(), "");
        String secondParam = StringUtils.getOrDefault(params, Em("").intern(), "");
        String thirdParam = StringUtils.getOrDefault(params, Em("").intern(), "");
        String fourthParam = StringUtils.getOrDefault(params, Em("").intern(), "");
        String fifthParam = StringUtils.getOrDefault(params, Em("").intern(), "");
        String sixthParam = StringUtils.getOrDefault(params, Em("").intern(), "");
        String storedValue = PrefStore.getExtraValue(context);
        String lon = StringUtils.getOrDefault(params, Em("").intern(), "");

        result.put(Em("").intern(), firstParam);
        result.put(Em("").intern(), secondParam);
        result.put(Em("").intern(), "");
        result.put(Em("").intern(), storedValue);
        result.put(Em("").intern(), thirdParam);

        result.put(Em("").intern(), sixthParam);
        result.put(Em("").intern(), "");
        result.put(Em("").intern(), fourthParam);
        result.put(Em("").intern(), fifthParam);
        // 仅在有值时加入
        if (StringUtils.isNotBlank(lon)) {
            result.put(Em("").intern(), lon);
        }

        return result;
    }
}
