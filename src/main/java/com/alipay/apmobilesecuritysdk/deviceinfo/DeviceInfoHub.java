/*
 * Gathers device attributes from four helper sources into one shared, name-sorted map and derives
 * a signature string from a fixed subset of them. loadAll builds the map, and getInfo builds it
 * lazily and then merges one more source on every call. getSign filters the map through the 44
 * names in keys, joins what remains with buildQueryString and hashes the result. The cache is
 * static state guarded by the class lock, and reset drops it so the next call rebuilds it.
 */
package com.alipay.apmobilesecuritysdk.deviceinfo;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.StringUtils;

public final class DeviceInfoHub
{
    /**
     * Null until the first getInfo or loadAll. After that, getInfo returns this same TreeMap
     * instance, so changes a caller makes to the returned map alter the cache.
     */
    public static Map<String, String> cachedInfo = null;
    /**
     * Filled once in the static initializer. Only cachedInfo entries under these names feed
     * getSign.
     */
    public static final String[] keys = new String[44];

    // Joins the entries in sorted key order, separated after the first entry.
    public static String buildQueryString(final Map<String, String> map) {
        // Keys are sorted so the output does not depend on the map's iteration order. With S as
        // the entry separator and E as the key-value separator, a map {b=2, a=1} gives a E 1 S b E
        // 2. A null value is written as empty, and an empty map yields an empty string.
        final StringBuffer sb = new StringBuffer();
        final List<String> list = new ArrayList<String>(map.keySet());
        Collections.sort(list);
        for (int i = 0; i < list.size(); ++i) {
            final String key = list.get(i);
            String value = map.get(key);
            if (value == null) {
                value = "";
            }
            String separator;
            if (i == 0) {
                separator = "";
            }
            else {
                separator = decode("").intern();
            }
            sb.append(String.valueOf(separator) + key + decode("").intern() + value);
        }
        return sb.toString();
    }

    public static synchronized Map<String, String> getInfo(final Context context, final Map<String, String> map) {
        // The caller's map is used only when the cache is built. Later calls ignore it until
        // reset.
        if (DeviceInfoHub.cachedInfo == null) {
            loadAll(context, map);
        }
        // Runs on every call, not just the first, so this source's entries are refreshed and
        // overwrite earlier values under the same names.
        DeviceInfoHub.cachedInfo.putAll(com.alipay.apmobilesecuritysdk.d.d.a());
        return DeviceInfoHub.cachedInfo;
    }

    public static synchronized void reset() {
        DeviceInfoHub.cachedInfo = null;
    }

    // Hashes only the collected values whose keys are listed in keys.
    public static synchronized String getSign(final Context context, final Map<String, String> map) {
        // Ensures the cache exists and has been refreshed before it is filtered.
        getInfo(context, map);
        final TreeMap<String, String> treeMap = new TreeMap<String, String>();
        for (int length = DeviceInfoHub.keys.length, i = 0; i < length; ++i) {
            final String key = DeviceInfoHub.keys[i];
            // Names missing from the cache are skipped rather than added as empty. A name listed
            // twice in keys still adds one entry.
            if (DeviceInfoHub.cachedInfo.containsKey(key)) {
                treeMap.put(key, DeviceInfoHub.cachedInfo.get(key));
            }
        }
        // The filtered map is already sorted by name and buildQueryString sorts again, so the hash
        // input is stable for the same values.
        return StringUtils.hash(buildQueryString(treeMap));
    }

    public static synchronized void loadAll(final Context context, final Map<String, String> map) {
        // A fresh map replaces any previous cache. The order of the putAll calls matters, because
        // a later source overwrites an earlier one on a shared name.
        DeviceInfoHub.cachedInfo = new TreeMap<String, String>();
        DeviceInfoHub.cachedInfo.putAll(com.alipay.apmobilesecuritysdk.d.b.a(context, map));
        DeviceInfoHub.cachedInfo.putAll(com.alipay.apmobilesecuritysdk.d.d.a(context));
        DeviceInfoHub.cachedInfo.putAll(com.alipay.apmobilesecuritysdk.d.c.a(context));
        DeviceInfoHub.cachedInfo.putAll(com.alipay.apmobilesecuritysdk.d.a.a(context, map));
    }

    // Decodes a string obfuscated with a per-position XOR mask.
    private static String decode(String s) {
        // Uses the same index-modulo-4 scheme as the other helpers, with its own XOR constants.
        // The static initializer below builds every entry of keys through it.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x31d86));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x580f193b));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xe9014e30));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

    static {
        // Runs once at class load, before any method can read keys. The order of entries does not
        // affect getSign, because the filtered values are re-sorted by name.
        DeviceInfoHub.keys[0] = decode("").intern();
        DeviceInfoHub.keys[1] = decode("").intern();
        DeviceInfoHub.keys[2] = decode("").intern();
        DeviceInfoHub.keys[3] = decode("").intern();
        DeviceInfoHub.keys[4] = decode("").intern();
        DeviceInfoHub.keys[5] = decode("").intern();
        DeviceInfoHub.keys[6] = decode("").intern();
        DeviceInfoHub.keys[7] = decode("").intern();
        DeviceInfoHub.keys[8] = decode("").intern();
        DeviceInfoHub.keys[9] = decode("").intern();
        DeviceInfoHub.keys[10] = decode("").intern();
        DeviceInfoHub.keys[11] = decode("").intern();
        DeviceInfoHub.keys[12] = decode("").intern();
        DeviceInfoHub.keys[13] = decode("").intern();
        DeviceInfoHub.keys[14] = decode("").intern();
        DeviceInfoHub.keys[15] = decode("").intern();
        DeviceInfoHub.keys[16] = decode("").intern();
        DeviceInfoHub.keys[17] = decode("").intern();
        DeviceInfoHub.keys[18] = decode("").intern();
        DeviceInfoHub.keys[19] = decode("").intern();
        DeviceInfoHub.keys[20] = decode("").intern();
        DeviceInfoHub.keys[21] = decode("").intern();
        DeviceInfoHub.keys[22] = decode("").intern();
        DeviceInfoHub.keys[23] = decode("").intern();
        DeviceInfoHub.keys[24] = decode("").intern();
        DeviceInfoHub.keys[25] = decode("").intern();
        DeviceInfoHub.keys[26] = decode("").intern();
        DeviceInfoHub.keys[27] = decode("").intern();
        DeviceInfoHub.keys[28] = decode("").intern();
        DeviceInfoHub.keys[29] = decode("").intern();
        DeviceInfoHub.keys[30] = decode("").intern();
        DeviceInfoHub.keys[31] = decode("").intern();
        DeviceInfoHub.keys[32] = decode("").intern();
        DeviceInfoHub.keys[33] = decode("").intern();
        DeviceInfoHub.keys[34] = decode("").intern();
        DeviceInfoHub.keys[35] = decode("").intern();
        DeviceInfoHub.keys[36] = decode("").intern();
        DeviceInfoHub.keys[37] = decode("").intern();
        DeviceInfoHub.keys[38] = decode("").intern();
        DeviceInfoHub.keys[39] = decode("").intern();
        DeviceInfoHub.keys[40] = decode("").intern();
        DeviceInfoHub.keys[41] = decode("").intern();
        DeviceInfoHub.keys[42] = decode("").intern();
        DeviceInfoHub.keys[43] = decode("").intern();
    }
}
