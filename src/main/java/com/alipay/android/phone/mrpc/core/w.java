/*
 * Abstract factory shape: a(cls, config) returns an instance of the requested type built from an
 * aa configuration.
 */
package com.alipay.android.phone.mrpc.core;

public abstract class w {
    /**
     * XORs each char with one of four constants, chosen by index mod 4.
     */
    private static String _ۢۖۢۖۖۖۖۢۢۖۢ(String encodeStr) {
        StringBuilder decodeStrBuilder = new StringBuilder();
        char[] charArray = encodeStr.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x46c13));
                    break;
                case 1:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x588234c5));
                    break;
                case 2:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0xbc1a138f));
                    break;
                default:
                    decodeStrBuilder.append((char) (charArray[i] ^ -1));
                    break;
            }
        }
        return decodeStrBuilder.toString();
    }

    /**
     * T is bound to cls, so callers get a typed result without a cast.
     */
    public abstract <T> T a(Class<T> cls, aa rpcConfig);
}
