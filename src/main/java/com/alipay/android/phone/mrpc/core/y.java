/*
 * Invocation handler for the proxies built by x. Every call on a proxy goes straight to z.a with
 * the method and arguments, including Object methods such as toString and hashCode.
 */
package com.alipay.android.phone.mrpc.core;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class y implements InvocationHandler {
    /**
     * Config and service type are stored here but never read by invoke.
     */
    public g a;
    public Class<?> b;
    public z c;

    public y(g config, Class<?> serviceType, z invoker) {
        this.a = config;
        this.b = serviceType;
        this.c = invoker;
    }

    /**
     * XORs each char with one of four constants, chosen by index mod 4.
     */
    private static String _ۢۖۖۢۢۢۖۢۢۢۖ(String encodeStr) {
        StringBuilder decodeStrBuilder = new StringBuilder();
        char[] charArray = encodeStr.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x4948e));
                    break;
                case 1:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x59c2207b));
                    break;
                case 2:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x44e75f6c));
                    break;
                default:
                    decodeStrBuilder.append((char) (charArray[i] ^ -1));
                    break;
            }
        }
        return decodeStrBuilder.toString();
    }

    @Override
    public final Object invoke(Object obj, Method method, Object[] args) {
        // The proxy instance itself is ignored; only the method and its arguments reach the
        // invoker.
        return this.c.a(method, args);
    }
}
