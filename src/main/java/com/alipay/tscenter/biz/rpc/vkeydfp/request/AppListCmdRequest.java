/*
 * Serializable request that carries the operating system, an app list and three identifier strings
 * as public fields, with a private helper that transforms a string one character at a time.
 */
package com.alipay.tscenter.biz.rpc.vkeydfp.request;

import java.io.Serializable;

/**
 * 传参类
 */
@SuppressWarnings("serial")
public class AppListCmdRequest implements Serializable {

    /**
     * 操作系统
     */
    public String os;
    /**
     * 应用列表
     */
    public String applist;

    public String apdid;

    public String token;

    public String userId;

    // Decodes an obfuscated string constant
    private static String decode(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The transform repeats every four characters, so index 5 uses the case-1 mask and
            // index 7 is bitwise inverted.
            switch (i % 4) {
                case 0:
                    // Casting to char keeps only the low 16 bits of the XOR result, so any higher
                    // mask bits have no effect.
                    stringBuilder.append((char) (chars[i] ^ 0x53ea4));
                    break;
                case 1:
                    stringBuilder.append((char) (chars[i] ^ 0x59fbf16a));
                    break;
                case 2:
                    stringBuilder.append((char) (chars[i] ^ 0x15080fcd));
                    break;
                default:
                    stringBuilder.append((char) ~chars[i]);
                    break;
            }
        }
        // Output length always equals input length, and an empty input gives an empty string.
        return stringBuilder.toString();
    }
}
