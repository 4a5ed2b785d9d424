/*
 * Holds only a private static method that rewrites each character by its index mod 4. Indexes 0 to
 * 2 are XORed with a constant and index 3 is complemented, so running it twice restores the input.
 */
package com.umeng.commonsdk.statistics.common;

public class IdentifierStrings {
    private static String decode(String enc) {
        StringBuilder sb = new StringBuilder();
        char[] chars = enc.toCharArray();

        for(int i = 0; i < chars.length; ++i) {
            char c = chars[i];
            switch(i % 4) {
                case 0:
                    c ^= 0x32680;
                    break;
                case 1:
                    c ^= 0x58100d3a;
                    break;
                case 2:
                    c ^= 0xea7ec15f;
                    break;
                default:
                    c = (char)(~c);
            }

            sb.append(c);
        }

        return sb.toString();
    }
}
