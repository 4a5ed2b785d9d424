/*
 * Holds a private decode helper that maps an input string to an output string of the same length,
 * transforming each char according to its index.
 */
package com.umeng.analytics.pro;

public class d$1 {
    private static String decode(String encodedString) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = encodedString.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // The index mod 4 picks the step: positions 0 to 2 XOR with their own constant, and
            // the cast back to char keeps only its low 16 bits; position 3 is bitwise
            // complemented.
            switch (i % 4) {
                case 0:
                    sb.append((char) (charArray[i] ^ 0x38327));
                    break;
                case 1:
                    sb.append((char) (charArray[i] ^ 0x58378e7d));
                    break;
                case 2:
                    sb.append((char) (charArray[i] ^ 0xd9326101));
                    break;
                default:
                    sb.append((char) ~charArray[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
