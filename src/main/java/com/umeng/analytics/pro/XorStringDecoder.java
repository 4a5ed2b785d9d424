/*
 * Holds one private static helper that maps a string character by character through a
 * four-position cycle of three XORs and a bitwise complement.
 */
package com.umeng.analytics.pro;

public class XorStringDecoder {
    /**
     * Only the low 16 bits survive the char cast, so the upper bits of 0x5882386c and 0xbc1a872f
     * have no effect.
     */
    private static String decode(String encoded) {
        StringBuilder sb = new StringBuilder();
        char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x000046c72));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x5882386c));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0xbc1a872f));
                    break;
                default:
                    sb.append((char) (~chars[i]));
            }
        }

        return sb.toString();
    }
}
