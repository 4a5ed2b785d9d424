/*
 * Holds only a private per-position char transform: each char is XORed with one of three constants
 * or complemented, chosen by its index modulo 4.
 */
package com.ta.utdid2.crypto;

public class f$1 {
    // 解码混淆后的字面量
    private static String decodeString(String input) {
        StringBuilder sBuilder = new StringBuilder();
        char[] cArray = input.toCharArray();
        // The char cast keeps the low 16 bits of each result, so the output has exactly one char
        // per input char.
        for (int ix = 0; ix < cArray.length; ix++) {
            switch (ix % 4) {
                case 0:
                    sBuilder.append((char) (cArray[ix] ^ 0x2eaaf));
                    break;
                case 1:
                    sBuilder.append((char) (cArray[ix] ^ 0x56d7b6e4));
                    break;
                case 2:
                    sBuilder.append((char) (cArray[ix] ^ 0xee8916a4));
                    break;
                default:
                    sBuilder.append((char) (~cArray[ix]));
                    break;
            }
        }
        return sBuilder.toString();
    }
}
