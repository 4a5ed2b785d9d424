/*
 * Holds a private decode helper that outputs one char per input char, chosen by position: XOR with
 * one of three constants, or a bitwise complement.
 */
package com.umeng.analytics.pro;

public class e$1 {
    private static String decode(String encodedString) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = encodedString.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // For example, index 5 gives 5 mod 4 = 1, so that char is XORed with the second
            // constant, of which the char cast keeps the low 16 bits; index 7 is complemented.
            switch (i % 4) {
                case 0:
                    sb.append((char) (charArray[i] ^ 0x28ab0));
                    break;
                case 1:
                    sb.append((char) (charArray[i] ^ 0x56afc583));
                    break;
                case 2:
                    sb.append((char) (charArray[i] ^ 0x7a64516a));
                    break;
                default:
                    sb.append((char) ~charArray[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
