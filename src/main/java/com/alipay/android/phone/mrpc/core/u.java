/*
 * Base response holding body bytes and a content-type string. The two b methods share a name but
 * touch different fields: b(String) sets the type and b() returns the bytes.
 */
package com.alipay.android.phone.mrpc.core;

public class u {
    /**
     * Body bytes; the p constructor fills this field.
     */
    public byte[] a;
    public String b;

    /**
     * XORs each char with one of four constants, chosen by index mod 4.
     */
    private static String decode(String encodeStr) {
        StringBuilder decodeStrBuilder = new StringBuilder();
        char[] charArray = encodeStr.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x50cec));
                    break;
                case 1:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x59ec8529));
                    break;
                case 2:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0xe013533c));
                    break;
                default:
                    decodeStrBuilder.append((char) (charArray[i] ^ -1));
                    break;
            }
        }
        return decodeStrBuilder.toString();
    }

    public final void b(String contentType) {
        this.b = contentType;
    }

    public final byte[] b() {
        return this.a;
    }
}
