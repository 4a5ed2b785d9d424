/*
 * Converts a three-field b record to and from JSON and keeps it in two stores, one reached through
 * a Context and one reached without it, both through the f.a overloads. The clear and save methods
 * write the same content to both stores. b(Context) reads the Context store first and falls back
 * to the other, while b() and c(Context) each read one store only. Exceptions from parsing or
 * writing are handed to c.a.a, which turns them into a null result or a skipped write.
 */
package com.alipay.apmobilesecuritysdk.e;

import android.content.Context;

import org.json.JSONObject;

import unnamed.StringUtils;

public final class a {

    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] tempChars = s.toCharArray(); // 将字符串对象中的字符转换为一个字符数组
        for (int i = 0; i < tempChars.length; i++) {
            // 对接收到char类型数据进行异或操作
            if (i % 4 == 0) {
                builder.append((char) (tempChars[i] ^ 0x2b68d));
            } else if (i % 4 == 1) {
                builder.append((char) (tempChars[i] ^ 0x56be5bcc));
            } else if (i % 4 == 2) {
                builder.append((char) (tempChars[i] ^ 0xaf105cea));
            } else {
                builder.append((char) (~tempChars[i]));
            }
        }
        return builder.toString();
    }
    /**
     * Blank input or invalid JSON returns null. optString turns a missing key into an empty field,
     * so a parsed record is never partly null.
     */
    public static b a(String jsonString) {
        b tokenRecord = null;
        try {
            if (!StringUtils.isBlank(jsonString)) {
                JSONObject json = new JSONObject(jsonString);
                tokenRecord =
                        new b(json.optString(decode("").intern()), json.optString(decode("").intern()),
                                json.optString(decode("").intern()));
            }
        } catch (Exception e) {
            com.alipay.apmobilesecuritysdk.c.a.a(e);
        }
        return tokenRecord;
    }

    /**
     * Empty body; calling it has no effect.
     */
    public static synchronized void a() {
    }

    /**
     * Overwrites both stores with empty content, so later reads see a blank value and return null.
     */
    public static synchronized void a(Context context) {
        com.alipay.apmobilesecuritysdk.f.a.a(context, decode("").intern(), decode("").intern(), "");
        com.alipay.apmobilesecuritysdk.f.a.a(decode("").intern(), decode("").intern(), "");

    }

    /**
     * A null tokenRecord throws inside the try, so it is reported and nothing is written.
     */
    public static synchronized void a(Context context, b tokenRecord) {
        try {
            JSONObject json = new JSONObject();

            json.put(decode("").intern(), tokenRecord.a);
            json.put(decode("").intern(), tokenRecord.b);
            json.put(decode("").intern(), tokenRecord.c);
            String content = json.toString();

            com.alipay.apmobilesecuritysdk.f.a.a(context, decode("").intern(), decode("").intern(), content);
            com.alipay.apmobilesecuritysdk.f.a.a(decode("").intern(), decode("").intern(), content);
        } catch (Exception e) {
            com.alipay.apmobilesecuritysdk.c.a.a(e);
        }
    }

    public static synchronized b b() {
        String content = com.alipay.apmobilesecuritysdk.f.a.a(decode("").intern(), decode("").intern());
        if (StringUtils.isBlank(content)) return null;
        return a(content);
    }

    /**
     * Falls back to the Context-free store only when the Context store is blank.
     */
    public static synchronized b b(Context context) {
        String content = com.alipay.apmobilesecuritysdk.f.a.a(context, decode("").intern(), decode("").intern());
        if (StringUtils.isBlank(content)) {
            content = com.alipay.apmobilesecuritysdk.f.a.a(decode("").intern(), decode("").intern());
        }

        return a(content);
    }

    /**
     * Reads only the Context store and ignores the other one.
     */
    public static synchronized b c(Context context) {
        String content = com.alipay.apmobilesecuritysdk.f.a.a(context, decode("").intern(), decode("").intern());

        if (StringUtils.isBlank(content)) {
            return null;
        }

        return a(content);
    }


}
