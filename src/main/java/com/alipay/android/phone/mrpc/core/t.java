/*
 * Base class for requests, holding an ac and a one-way flag. g() sets the flag and h() reads it.
 * m.done() uses f() to decide whether to act and g() to mark a cancelled call.
 */
package com.alipay.android.phone.mrpc.core;

public abstract class t {
    public ac a;
    /**
     * Starts false, and no code here sets it back to false.
     */
    public boolean b = false;

    /**
     * XORs each char with one of four constants, chosen by index mod 4.
     */
    private static String _ۢۢۢۖۢۢۢۢۢۖۖ(String encodeStr) {
        StringBuilder decodeStrBuilder = new StringBuilder();
        char[] charArray = encodeStr.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x3bca1));
                    break;
                case 1:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x584791e4));
                    break;
                case 2:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0xe5efe64));
                    break;
                default:
                    decodeStrBuilder.append((char) (charArray[i] ^ -1));
                    break;
            }
        }
        return decodeStrBuilder.toString();
    }

    public final ac f() {
        return this.a;
    }

    public final void g() {
        this.b = true;
    }

    public final boolean h() {
        return this.b;
    }
}
