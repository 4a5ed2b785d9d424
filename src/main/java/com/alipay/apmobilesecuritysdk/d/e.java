/*
 * Builds and caches a sorted map of collected device and environment values, and derives a hash
 * over a fixed subset of its entries. c fills the cache from four collectors in turn, so a later
 * collector overwrites an earlier one's entry under the same key. a(Context, Map) builds the cache
 * only once, then merges d.a() into it on every call. b takes the entries named in signKeys, joins
 * them in key order and passes the text to HashUtil.hash. The methods that touch the cache lock on
 * the class, and a() clears it so the next call rebuilds it.
 */
package com.alipay.apmobilesecuritysdk.d;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.HashUtil;

public final class e {
    /**
     * Keys whose values go into the hash in b; it is filled once by the static initializer, and
     * its order has no effect because b collects the entries into a TreeMap.
     */
    public static final String[] signKeys;
    /**
     * Null means the cache has not been built yet; c sets it and a() resets it.
     */
    public static Map<String, String> cachedInfo = null;


    /**
     * Joins entries in ascending String order of keys, putting one separator between key and value
     * and another between pairs. A null value becomes empty, so its key still appears: {b=2,
     * a=null} gives a, separator, empty value, pair separator, b, separator, 2.
     */
    public static String a(Map<String, String> params) {
        StringBuffer buf = new StringBuffer();
        List<String> keys = new ArrayList<String>(params.keySet());
        // Sorting makes the result independent of the map's iteration order, so equal content
        // always yields the same string and hash.
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            if (value == null) {
                value = "";
            }
            // Only the first pair gets no leading separator.
            buf.append((i == 0 ? "" : decode("").intern()) + key + decode("").intern() + value);
        }
        return buf.toString();
    }

    /**
     * Returns the live cache rather than a copy. params is used only when the cache is first
     * built, and later calls ignore it until a() clears the cache.
     */
    public static synchronized Map<String, String> a(final Context context, final Map<String, String> params) {
        if (cachedInfo == null) {
            c(context, params);
        }

        // Runs on every call, so d.a() values are refreshed each time and override any entry with
        // the same key.
        cachedInfo.putAll(d.a());

        return cachedInfo;
    }


    public static synchronized void a() {
        cachedInfo = null;
    }

    /**
     * Calling a(context, params) first ensures the cache is non-null. Keys missing from the cache
     * are skipped, so the hash covers only the entries present.
     */
    public static synchronized String b(final Context context, final Map<String, String> params) {
        a(context, params);
        Map<String, String> dataToSign = new TreeMap<String, String>();
        for (String key : signKeys) {
            if (cachedInfo.containsKey(key)) {
                dataToSign.put(key, cachedInfo.get(key));
            }
        }
        return HashUtil.hash(a(dataToSign));
    }

    public static synchronized void c(final Context context, final Map<String, String> params) {
        // A new map replaces any previous cache, dropping entries merged in by earlier calls.
        cachedInfo = new TreeMap<String, String>();
        // The order of these putAll calls matters, because a later collector wins on duplicate
        // keys.
        cachedInfo.putAll(b.a(context, params));
        cachedInfo.putAll(d.a(context));
        cachedInfo.putAll(c.a(context));
        cachedInfo.putAll(a.a(context, params));
    }

    static {
        signKeys = new String[]{
                decode("").intern(),//1
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),//5
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),//10
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),//15
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),//20
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),//25
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),//30
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),//35
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),//40
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
        };
    }

    /**
     * Keeps the input length and changes each char by its position mod 4: positions 0 to 2 are
     * XORed with fixed masks, and position 3 is bitwise-complemented. The cast to char keeps only
     * the low 16 bits of each mask.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] tempChars = s.toCharArray(); // 将字符串对象中的字符转换为一个字符数组
        for (int i = 0; i < tempChars.length; i++) {
            // 对接收到char类型数据进行异或操作
            if (i % 4 == 0) {
                builder.append((char) (tempChars[i] ^ 0x52d8e));
            } else if (i % 4 == 1) {
                builder.append((char) (tempChars[i] ^ 0x59f08578));
            } else if (i % 4 == 2) {
                builder.append((char) (tempChars[i] ^ 0xe4fabe80));
            } else {
                builder.append((char) (~tempChars[i]));
            }
        }
        return builder.toString();
    }
}
