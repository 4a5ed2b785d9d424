/*
 * Copies selected entries from a caller's parameter map into a new result map under decoded keys,
 * adds a value that PrefStore keeps for the context, and writes empty strings under two more keys.
 * The value read into lon is added only when it is not blank. The method is static synchronized,
 * and each call creates a fresh map without changing the input.
 */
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

    /**
     * Each char is XORed with one of three masks for indexes 0 to 2 modulo 4, then cut to 16 bits;
     * index 3 is complemented.
     */
    private static String decode(String string) {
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
        // Each lookup falls back to "", so an absent parameter still becomes an entry, just an
        // empty one.
        String firstParam = StringUtils.getOrDefault(params, decode("").intern(), "");
        String secondParam = StringUtils.getOrDefault(params, decode("").intern(), "");
        String thirdParam = StringUtils.getOrDefault(params, decode("").intern(), "");
        String fourthParam = StringUtils.getOrDefault(params, decode("").intern(), "");
        String fifthParam = StringUtils.getOrDefault(params, decode("").intern(), "");
        String sixthParam = StringUtils.getOrDefault(params, decode("").intern(), "");
        // Taken from PrefStore for this context rather than from params.
        String storedValue = PrefStore.getExtraValue(context);
        String lon = StringUtils.getOrDefault(params, decode("").intern(), "");

        // The write order differs from the read order, with sixthParam written before fourthParam
        // and fifthParam; a HashMap keeps no insertion order anyway.
        result.put(decode("").intern(), firstParam);
        result.put(decode("").intern(), secondParam);
        // This key and the one at the later empty put always get "", whatever the input holds.
        result.put(decode("").intern(), "");
        result.put(decode("").intern(), storedValue);
        result.put(decode("").intern(), thirdParam);

        result.put(decode("").intern(), sixthParam);
        result.put(decode("").intern(), "");
        result.put(decode("").intern(), fourthParam);
        result.put(decode("").intern(), fifthParam);
        // 仅在有值时加入
        if (StringUtils.isNotBlank(lon)) {
            result.put(decode("").intern(), lon);
        }

        return result;
    }
}
