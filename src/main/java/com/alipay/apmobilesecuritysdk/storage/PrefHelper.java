/*
 * Wraps PrefsStore and PrefsReader to persist SDK settings as strings: an expiry interval,
 * prefixed timestamps, an on/off flag, a token, a session id, aliases and names. Each getter and
 * setter pair relies on both sides decoding the same key. Timestamps are written by setLongValue
 * and read by getLongValue, which ApdidCache.isCacheValid uses. getUuid keeps a device UUID in a
 * static field, loading it from preferences or generating and committing a new one on first use.
 */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import unnamed.IdUtil;
import unnamed.PrefsReader;
import unnamed.PrefsStore;
import unnamed.StringUtil;

public class PrefHelper {

    /**
     * UUID
     */
    public static String uuid = "";

    // Decodes an obfuscated string literal.
    private static String decodeString(String toString) {
        char[] charArray = toString.toCharArray();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (charArray[i] ^ 0x1be00));
                    break;
                case 1:
                    builder.append((char) (charArray[i] ^ 0x5668583c));
                    break;
                case 2:
                    builder.append((char) (charArray[i] ^ 0x203c90f2));
                    break;
                default:
                    builder.append((char) ~charArray[i]);
                    break;
            }
        }
        return builder.toString();
    }


    public static long getExpireInterval(Context context) {
        // The default is one day in milliseconds (24 × 60 × 60 × 1000). A stored value that is
        // empty or cannot be parsed leaves this default, but a parsed negative number is returned
        // as it is.
        long interval = 86400000L;
        String expireInterval = PrefsStore.get(context, decodeString("").intern(), decodeString("").intern());
        if (StringUtil.isNotEmpty(expireInterval)) {
            try {
                interval = Long.parseLong(expireInterval);
            } catch (Exception e) {
            }
        }
        return interval;
    }

    public static void setValue(Context context, String str) {
        setStringValue(context, decodeString("").intern(), str);
    }


    /**
     * The key gets the same prefix that getLongValue adds, and the value is saved as a decimal
     * string, so the two methods round-trip.
     */
    public static void setLongValue(Context context, String str, long j) {
        String stringBuilder = new StringBuilder(decodeString("").intern()).toString();
        str = new StringBuilder(stringBuilder).append(str).toString();
        stringBuilder = String.valueOf(j);
        PrefsStore.put(context, decodeString("").intern(), str, stringBuilder);
    }


    public static void setStringValue(Context context, String str, String str2) {
        PrefsStore.put(context, decodeString("").intern(), str, str2);
    }

    public static void setEnabled(Context context, boolean z) {
        String str;
        if (z) {
            str = decodeString("").intern();
        } else {
            str = decodeString("").intern();
        }
        setStringValue(context, decodeString("").intern(), str);
    }

    public static String getValue(Context context) {
        String str = decodeString("").intern();
        return PrefsStore.get(context, decodeString("").intern(), str);
    }

    public static void saveValue(Context context, String uuid) {
        setStringValue(context, decodeString("").intern(), uuid);
    }

    public static void updateValue(Context context, String str) {
        setStringValue(context, decodeString("").intern(), str);
    }

    public static boolean isEnabled(Context context) {
        String str = decodeString("").intern();
        String str2 = PrefsStore.get(context, decodeString("").intern(), str);
        // The flag counts as enabled only on an exact string match; a missing value or any other
        // string reads as disabled.
        if (str2 == null || !decodeString("").intern().equals(str2)) {
            return false;
        }
        return true;
    }

    public static String getToken(Context context) {
        String str = decodeString("").intern();
        return PrefsStore.get(context, decodeString("").intern(), str);
    }

    public static void setToken(Context context, String token) {
        setStringValue(context, decodeString("").intern(), token);
    }

    public static String getSessionId(Context context) {
        String str = decodeString("").intern();
        return PrefsStore.get(context, decodeString("").intern(), str);
    }

    public static void setSessionId(Context context, String str2) {
        setStringValue(context, decodeString("").intern(), str2);
    }

    public static String getUuid(Context context) {
        String str = decodeString("").intern();
        String str2 = decodeString("").intern();
        // Locking on the class lets concurrent first callers share one generated UUID instead of
        // each creating and saving its own.
        synchronized (PrefHelper.class) {
            String uuid=PrefHelper.uuid;
            // Preferences are read only when the in-memory value is empty, and the result of that
            // read is stored in the static field right away.
            if (StringUtil.isEmpty(uuid)
                    && StringUtil.isEmpty(PrefHelper.uuid = PrefsReader.getString(context, str2,
                    str, ""))) {
                // A new UUID is created only when both memory and preferences hold nothing. It is
                // formatted by IdUtil, cached, and then committed so later processes load the same
                // value.
                uuid = IdUtil.format(UUID.randomUUID().toString());
                PrefHelper.uuid = uuid;
                String str4 = decodeString("").intern();
                String str5 = decodeString("").intern();
                if (uuid != null) {
                    SharedPreferences.Editor edit = context.getSharedPreferences(str5, 0).edit();
                    if (edit != null) {
                        edit.putString(str4, uuid);
                        // commit writes synchronously, so the UUID is on disk before the lock is
                        // released.
                        edit.commit();
                    }
                }
            }
            return PrefHelper.uuid;
        }
    }

    public static void saveAlias(Context context, String str) {
        setStringValue(context, decodeString("").intern(), str);
    }

    public static void saveName(Context context, String str) {
        setStringValue(context, decodeString("").intern(), str);
    }

    /**
     * A missing or empty value returns 0, and a parse error also returns 0, which isCacheValid
     * then treats as expired.
     */
    public static long getLongValue(Context context, String str) {
        try {
            String stored = PrefsStore.get(context, decodeString("").intern(), new StringBuilder(decodeString("").intern()).append(str).toString());
            return StringUtil.isEmpty(stored) ? 0 : Long.parseLong(stored);
        } catch (Throwable th) {
            return 0L;
        }
    }
}
