/*
 * Turns a service interface into a dynamic proxy. Each proxy routes calls through y to the single
 * z invoker created here, and z reads this client's g config back through a().
 */
package com.alipay.android.phone.mrpc.core;

import java.lang.reflect.Proxy;

public final class x {
    public g a;
    /**
     * One invoker per client, so its call counter numbers calls across all proxies from this
     * client.
     */
    public z b;

    public x(g config) {
        this.a = config;
        // Passes this before the constructor finishes; z only stores the reference at this point.
        this.b = new z(this);
    }

    /**
     * XORs each char with one of four constants, chosen by index mod 4.
     */
    private static String _ۢۖۢۖۖۖۢۢۢۢۢ(String encodeStr) {
        StringBuilder decodeStrBuilder = new StringBuilder();
        char[] charArray = encodeStr.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x227f2));
                    break;
                case 1:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x569145a3));
                    break;
                case 2:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x10a23144));
                    break;
                default:
                    decodeStrBuilder.append((char) (charArray[i] ^ -1));
                    break;
            }
        }
        return decodeStrBuilder.toString();
    }

    public final g a() {
        return this.a;
    }

    public final <T> T a(Class<T> service) {
        // The proxy is defined in the service interface's class loader, implements only that
        // interface, and is cast to T unchecked.
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, new y(this.a, service, this.b));
    }
}
