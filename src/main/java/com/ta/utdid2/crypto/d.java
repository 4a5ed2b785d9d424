/*
 * Splits an int into four big-endian bytes for e.a, and also holds a private per-position char
 * transform.
 */
package com.ta.utdid2.crypto;

public class d {

    public static byte[] getBytes(int i) {
        byte[] b = new byte[4];
        // Worked case: i = 0x01020304 gives b[3] = 4, then after the shifts b[2] = 3, b[1] = 2 and
        // b[0] = 1. For a negative i the remainder is negative, but the byte cast keeps its low
        // eight bits, which match the two's-complement bytes.
        b[3] = (byte) (i % 0x100);
        i >>= 8;
        b[2] = (byte) (i % 0x100);
        i >>= 8;
        b[1] = (byte) (i % 0x100);
        b[0] = (byte) ((i >> 8) % 0x100);
        return b;
    }

    // 解码混淆后的字面量
    private static String decodeString(String input) {
        StringBuilder sBuilder = new StringBuilder();
        char[] cArray = input.toCharArray();
        for (int i = 0; i < cArray.length; i++) {
            switch (i % 4) {
                case 0:
                    sBuilder.append((char) (cArray[i] ^ 0x2dc80));
                    break;
                case 1:
                    sBuilder.append((char) (cArray[i] ^ 0x56cc6843));
                    break;
                case 2:
                    sBuilder.append((char) (cArray[i] ^ 0xe25e57a5));
                    break;
                default:
                    sBuilder.append((char) (~cArray[i]));
                    break;
            }
        }
        return sBuilder.toString();
    }
}
