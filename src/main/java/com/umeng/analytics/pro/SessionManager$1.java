/*
 * A single private static helper that maps a string to a new one character by character. Each
 * character is XORed with one of three constants, chosen by its index mod 4, except every fourth
 * character, which is bitwise complemented.
 */
package com.umeng.analytics.pro;

public class SessionManager$1 {

    // Decodes an obfuscated string literal.
    private static String decodeText(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    // The int result is cast to char, so only the low 16 bits of each constant
                    // matter; 0x46794 acts as 0x6794.
                    builder.append((char) (cs[i] ^ 0x46794));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x5881b97e));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xbac708c5));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
