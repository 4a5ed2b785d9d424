/*
 * Holds one private helper that turns an encoded string back into text by undoing a transform
 * chosen by each character's position.
 */
package com.umeng.analytics.pro;

public class CacheManager$1 {

    private static String decodeText(String encodeText) {
        StringBuilder decodeBuilder = new StringBuilder();
        String decodeString = encodeText;
        char[] decodeChar = decodeString.toCharArray();
        for (int i = 0; i < decodeChar.length; i++) {
            // Position mod 4 picks the step: positions 0, 1 and 2 are XORed with a fixed constant
            // and position 3 is bit-flipped. The char cast keeps only the low 16 bits, so the
            // output always has the input's length and an empty input gives an empty string.
            switch (i % 4) {
                case 0:
                    decodeBuilder.append((char) (decodeChar[i] ^ 348283));
                    break;
                case 1:
                    decodeBuilder.append((char) (decodeChar[i] ^ 1509827926));
                    break;
                case 2:
                    decodeBuilder.append((char) (decodeChar[i] ^ 404689933));
                    break;
                default:
                    decodeBuilder.append((char) ~decodeChar[i]);
                    break;
            }
        }
        return decodeBuilder.toString();
    }

}
