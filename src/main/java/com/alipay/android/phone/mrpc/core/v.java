/*
 * Interface with a single abstract method a() that returns an untyped Object, plus a private
 * static helper.
 */
package com.alipay.android.phone.mrpc.core;

public interface v {
    /**
     * XORs each char with one of four constants, chosen by index mod 4. A private method in an
     * interface needs Java 9 or later.
     */
    private static String decode(String encodeStr) {
        StringBuilder decodeStrBuilder = new StringBuilder();
        char[] charArray = encodeStr.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x4dd23));
                    break;
                case 1:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x59d3f13d));
                    break;
                case 2:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0xa0e1cf8f));
                    break;
                default:
                    decodeStrBuilder.append((char) (charArray[i] ^ -1));
                    break;
            }
        }
        return decodeStrBuilder.toString();
    }

    Object a();
}
