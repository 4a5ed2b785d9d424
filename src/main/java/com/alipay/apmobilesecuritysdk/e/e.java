/*
 * Reads a stored JSON record from the Context store, falling back to the Context-free store, and
 * copies five fields into a new f through its setters. A null context, blank content in both
 * stores, or any parsing failure gives null.
 */
package com.alipay.apmobilesecuritysdk.e;

import android.content.Context;

import org.json.JSONObject;

import unnamed.StringUtils;

public final class e {
    /**
     * Unlike the optString readers, getString throws when a key is missing. The error is then
     * reported and the whole result is null, never a partly filled f.
     */
    public static f a(final Context context) {

        if (context == null) {
            return null;
        }

        String content = com.alipay.apmobilesecuritysdk.f.a.a(context, OO("").intern(), OO("").intern());
        if (StringUtils.isBlank(content)) {
            content = com.alipay.apmobilesecuritysdk.f.a.a(OO("").intern(), OO("").intern());
        }

        if (StringUtils.isBlank(content)) {
            return null;
        }

        f deviceInfo;
        try {
            final JSONObject json = new JSONObject(content);
            deviceInfo = new f();
            deviceInfo.a(json.getString(OO("").intern()));
            deviceInfo.b(json.getString(OO("").intern()));
            deviceInfo.c(json.getString(OO("").intern()));
            deviceInfo.d(json.getString(OO("").intern()));
            deviceInfo.e(json.getString(OO("").intern()));
            return deviceInfo;
        } catch (Exception e) {
            com.alipay.apmobilesecuritysdk.c.a.a(e);
        }
        return null;
    }

    /**
     * Uses the same per-position scheme as the other decoders: XOR masks at positions 0 to 2 mod
     * 4, and a complement at position 3.
     */
    private static String OO(String s) {
        StringBuilder builder = new StringBuilder();
        char[] tempChars = s.toCharArray(); // 将字符串对象中的字符转换为一个字符数组
        for (int i = 0; i < tempChars.length; i++) {
            // 对接收到char类型数据进行异或操作
            if (i % 4 == 0) {
                builder.append((char) (tempChars[i] ^ 0x3857a));
            } else if (i % 4 == 1) {
                builder.append((char) (tempChars[i] ^ 0x5837a4e9));
            } else if (i % 4 == 2) {
                builder.append((char) (tempChars[i] ^ 0xd93e9eca));
            } else {
                builder.append((char) (~tempChars[i]));
            }
        }
        return builder.toString();
    }
}
