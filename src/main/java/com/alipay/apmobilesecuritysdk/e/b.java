/*
 * Holds three public, mutable string fields that a.java writes to JSON and reads back.
 */
package com.alipay.apmobilesecuritysdk.e;

public final class b {
    public String a = "";
    public String b = "";
    public String c = "";

    /**
     * Stores the arguments as given, so passing null replaces the empty-string defaults.
     */
    public b(String firstValue, String secondValue, String thirdValue) {
        this.a = firstValue;
        this.b = secondValue;
        this.c = thirdValue;
    }

    /**
     * Uses the same four-position XOR and complement scheme as the other decode methods, with its
     * own masks.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] tempChars = s.toCharArray(); // 将字符串对象中的字符转换为一个字符数组
        for (int i = 0; i < tempChars.length; i++) {
            // 对接收到char类型数据进行异或操作
            if (i % 4 == 0) {
                builder.append((char) (tempChars[i] ^ 0x3d0fd));
            } else if (i % 4 == 1) {
                builder.append((char) (tempChars[i] ^ 0x5853bc8d));
            } else if (i % 4 == 2) {
                builder.append((char) (tempChars[i] ^ 0x1c047220));
            } else {
                builder.append((char) (~tempChars[i]));
            }
        }
        return builder.toString();
    }
}
