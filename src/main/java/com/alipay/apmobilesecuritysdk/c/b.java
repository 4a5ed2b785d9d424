/*
 * Holds a private character decoder: the chars at indexes 0 to 2 modulo 4 are XORed with fixed
 * masks, cut to 16 bits by the char cast, and the char at index 3 is complemented.
 */
package com.alipay.apmobilesecuritysdk.c;

/**
 * 字符串工具
 */
public final class b {

    private static String decode(String string) {
        char[] charArray = string.toCharArray();
        StringBuilder result = new StringBuilder();
        // The mask cycle restarts every four characters, so index 5 uses the same mask as index 1,
        // and index 7 is complemented like index 3.
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    result.append((char) ((int) charArray[i] ^ 0x35f61));
                    break;
                case 1:
                    result.append((char) ((int) charArray[i] ^ 0x5829e6e2));
                    break;
                case 2:
                    result.append((char) ((int) charArray[i] ^ 0x4f2a469e));
                    break;
                default:
                    result.append((char) ~charArray[i]);
                    break;
            }
        }
        return result.toString();
    }

}
