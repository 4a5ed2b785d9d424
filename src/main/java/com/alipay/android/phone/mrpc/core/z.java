/*
 * Runs one blocking RPC for each proxied method call. It rejects the main thread, takes the
 * operation name from OperationType, and numbers the call. It then encodes the arguments with a.e,
 * sends them through j using the client's config, and decodes the reply with a.d into the method's
 * generic return type. The result is passed back through the thread-local a.
 */
package com.alipay.android.phone.mrpc.core;

import android.os.Looper;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.ResetCookie;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class z {
    /**
     * The last result on each thread; it is cleared at the start of every call so a value from an
     * earlier call is never returned.
     */
    public static final ThreadLocal<Object> a = new ThreadLocal<>();
    /**
     * Per-thread extra data merged into the request when present; it is cleared again after
     * sending.
     */
    public static final ThreadLocal<Map<String, Object>> b = new ThreadLocal<>();
    /**
     * Only 0 takes the request path; with any other value the call returns a.get(), which has just
     * been reset to null.
     */
    public byte c = 0;
    public x e;
    /**
     * Call id counter; the first call gets 1, the third gets 3.
     */
    public AtomicInteger d;

    public z(x client) {
        this.e = client;
        this.d = new AtomicInteger();
    }

    /**
     * XORs each char with one of four constants, chosen by index mod 4.
     */
    private static String _ۢۖۖۢۢۢۢۢۢۢۖ(String encodeStr) {
        StringBuilder decodeStrBuilder = new StringBuilder();
        char[] charArray = encodeStr.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x3832d));
                    break;
                case 1:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x58378e83));
                    break;
                case 2:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0xd932611c));
                    break;
                default:
                    decodeStrBuilder.append((char) (charArray[i] ^ -1));
                    break;
            }
        }
        return decodeStrBuilder.toString();
    }

    public final Object a(Method method, Object[] args) {
        boolean isMainThread;
        // myLooper() is null on threads without a Looper, so such threads count as off the main
        // thread.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            isMainThread = true;
        } else {
            isMainThread = false;
        }
        if (isMainThread) {
            throw new IllegalThreadStateException(_ۢۖۖۢۢۢۢۢۢۢۖ("").intern());
        }
        OperationType operationType = method.getAnnotation(OperationType.class);
        boolean resetCookie = method.getAnnotation(ResetCookie.class) != null;
        Type genericReturnType = method.getGenericReturnType();
        method.getAnnotations();
        // Both thread-locals are reset before anything that can throw, so a failed earlier call
        // leaves nothing behind.
        a.set(null);
        b.set(null);
        // A method without OperationType has no operation name, so it fails before a call id is
        // used.
        if (operationType == null) {
            throw new IllegalStateException(_ۢۖۖۢۢۢۢۢۢۢۖ("").intern());
        }
        String value = operationType.value();
        int incrementAndGet = this.d.incrementAndGet();
        try {
            if (this.c == 0) {
                com.alipay.android.phone.mrpc.core.a.f request = new com.alipay.android.phone.mrpc.core.a.e(incrementAndGet, value, args);
                if (b.get() != null) {
                    request.a(b.get());
                }
                byte[] encodeRequest = request.a();
                // j receives the config, the method, the call id, the operation name, the encoded
                // bytes and the reset-cookie flag; its a() result is cast to byte[].
                byte[] localExtra = (byte[]) new j(this.e.a(), method, incrementAndGet, value, encodeRequest, resetCookie).a();
                b.set(null);
                Object resp = new com.alipay.android.phone.mrpc.core.a.d(genericReturnType, localExtra).a();
                // Void methods leave a at null, so the proxy returns null for them.
                if (genericReturnType != Void.TYPE) {
                    a.set(resp);
                }
            }
        } catch (RpcException e) {
            // An RpcException is tagged with the operation name before it is rethrown; other
            // exceptions pass through untagged.
            e.setOperationType(value);
            throw e;
        }
        return a.get();
    }
}
