/*
 * Holds the current device identifiers (apdid, token, client key, tid, umid) in static fields,
 * plus a string map whose keys all carry the same decoded prefix. loadBasicInfo and loadFullInfo
 * copy identifiers from stored records, and getInfo packs them back into a DeviceRecord.
 * isCacheValid decides freshness by comparing a timestamp that PrefHelper saved against an expiry
 * interval that PrefHelper also reads. Getters, loaders and the map methods are synchronized on
 * the class, but the setters and clear are not.
 */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.alipay.apmobilesecuritysdk.c.ReportLogger;
import unnamed.StringUtil;

public final class ApdidCache {
    public static String apdid="";
    public static String apdidToken="";
    public static String clientKey ="";
    public static String tid="";
    public static String umid="";

    /**
     * Shared by getCachedValue and putCachedValue, which both prepend the same decoded prefix, so
     * callers pass only the suffix.
     */
    public static Map<String, String> cache = new HashMap<>();


    // Decodes an obfuscated string literal.
    private static String decodeString(String toString) {
        char[] charArray = toString.toCharArray();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (charArray[i] ^ 0x25509));
                    break;
                case 1:
                    builder.append((char) (charArray[i] ^ 0x569fe767));
                    break;
                case 2:
                    builder.append((char) (charArray[i] ^ 0x454f9686));
                    break;
                default:
                    builder.append((char) ~charArray[i]);
                    break;
            }
        }
        return builder.toString();
    }
    public static synchronized void init() {
    }

    public static synchronized String getCachedValue(String str) {
        String key = new StringBuilder(decodeString("").intern()).append(str).toString();
        // A missing key and a stored value that StringUtil.isNotEmpty rejects both come back as
        // "", so callers cannot tell them apart.
        return !cache.containsKey(key) ? "" : StringUtil.isNotEmpty(cache.get(key)) ? cache.get(key) : "";
    }

    /**
     * Only apdid, token and client key are copied; tid and umid keep their previous values. A null
     * record changes nothing.
     */
    public static synchronized void loadBasicInfo(TokenRecord deviceInfoBackup) {
        if (deviceInfoBackup != null) {
            apdid = deviceInfoBackup.firstValue;
            apdidToken = deviceInfoBackup.secondValue;
            clientKey = deviceInfoBackup.thirdValue;
        }
    }

    public static synchronized void loadFullInfo(DeviceRecord deviceInfoBackup2) {
        if (deviceInfoBackup2 != null) {
            apdid = deviceInfoBackup2.firstValue;
            apdidToken = deviceInfoBackup2.secondValue;
            tid = deviceInfoBackup2.fourthValue;
            umid = deviceInfoBackup2.fifthValue;
            clientKey = deviceInfoBackup2.thirdValue;
        }
    }

    public static synchronized void putCachedValue(String str, String str2) {
        str = new StringBuilder(decodeString("").intern()).append(str).toString();
        if (cache.containsKey(str)) {
            cache.remove(str);
        }
        cache.put(str, str2);
    }

    /**
     * Returns true when the saved timestamp for str lies within the interval of now. With the
     * default one day, 86400000 ms, a timestamp one hour old gives a difference of 3600000, which
     * is below the interval, so the result is true. A missing timestamp reads as 0, so the
     * difference is roughly the whole epoch time and the result is false.
     */
    public static synchronized boolean isCacheValid(Context context, String str) {
        try {
            long intervalExtends;
            try {
                intervalExtends = PrefHelper.getExpireInterval(context);
                // A negative parsed interval or a failed read falls back to one day, so the
                // comparison below always uses a positive window.
                if (intervalExtends < 0) {
                    intervalExtends = 86400000;
                }
            } catch (Throwable th) {
                intervalExtends = 86400000;
            }
            long currentTimeMillis = System.currentTimeMillis();
            long longValue = PrefHelper.getLongValue(context, str);
            // The absolute difference lets a timestamp that lies ahead of the device clock still
            // count as fresh if it is within the window.
            if (Math.abs(currentTimeMillis - longValue) < intervalExtends) {
                return true;
            }
        } catch (Throwable th2) {
            // Any failure is logged and the method reports the cache as stale.
            ReportLogger.logException(th2);
        }
        return false;
    }

    public static synchronized String getApdid() {
        return apdid;
    }

    public static void setApdid(String apdid) {
        ApdidCache.apdid = apdid;
    }

    public static synchronized String getApdidToken() {
        return apdidToken;
    }

    public static void setApdidToken(String apdidToken) {
        ApdidCache.apdidToken = apdidToken;
    }

    public static synchronized String getTid() {
        return tid;
    }

    public static void setClientKey(String clientKey) {
        ApdidCache.clientKey = clientKey;
    }

    public static synchronized String getUmid() {
        return umid;
    }

    public static void setTid(String tid) {
        ApdidCache.tid = tid;
    }

    public static synchronized String getClientKey() {
        return clientKey;
    }

    public static void setUmid(String umid) {
        ApdidCache.umid = umid;
    }

    /**
     * The argument order here (apdid, token, clientKey, tid, umid) has to match the DeviceRecord
     * constructor that loadFullInfo reads back.
     */
    public static synchronized DeviceRecord getInfo() {
        return new DeviceRecord(apdid, apdidToken, clientKey, tid, umid);
    }

    /**
     * Resets the fields to "" rather than null, so getters keep returning non-null values.
     */
    public static void clear() {
        cache.clear();
        apdid = "";
        apdidToken = "";
        tid = "";
        umid = "";
        clientKey = "";
    }
}
