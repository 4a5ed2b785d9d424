/*
 * Turns a string back into readable text, one char at a time: each char is XORed with one of three
 * constants or bit-inverted, picked by its index modulo 4.
 */
package com.umeng.analytics.pro;

public class DecoderHelper {
    //解密逻辑
    private static String decodeHelperString(String obfuscated_str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = obfuscated_str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The four cases repeat every four chars, so index 5 uses case 1; the result is cast
            // to char, so only the low 16 bits of each constant matter.
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x537fa));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x59fb62be));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0x14d17029));
                    break;
                default:
                    sb.append((char) ~chars[i]);
            }
        }
        return sb.toString();
    }

}
