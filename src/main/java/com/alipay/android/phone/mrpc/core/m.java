/*
 * Wraps an RPC call in a FutureTask whose result type is u, and reacts when that task finishes.
 * The callback q supplies the request t that done() inspects. If the request has no ac, only
 * FutureTask's default done() runs. Otherwise done() reads the outcome with get(), flags the
 * request with g() when the task was cancelled or the request was already flagged, and cancels the
 * task if it is not both cancelled and done.
 */
package com.alipay.android.phone.mrpc.core;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class m extends FutureTask<u> {
    /**
     * Service passed in at construction; it is stored here but never read in this file.
     */
    public final l b;
    /**
     * Callback whose a() gives the request that done() examines.
     */
    public final q a;

    public m(l rpcExecutorService, Callable callable, q httpCallback) {
        super(callable);
        this.b = rpcExecutorService;
        this.a = httpCallback;
    }

    /**
     * Builds a new string by XORing each char with one of four constants, picked by index mod 4.
     * The char cast keeps only the low 16 bits of each result. Example: the char at index 6 uses
     * the third constant, because 6 % 4 = 2.
     */
    private static String _ۢۢۖۢۖۢۢۖۖۢۖ(String encodeStr) {
        StringBuilder decodeStrBuilder = new StringBuilder();
        char[] charArray = encodeStr.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x405cf));
                    break;
                case 1:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x58634445));
                    break;
                case 2:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x522dd97e));
                    break;
                default:
                    decodeStrBuilder.append((char) (charArray[i] ^ -1));
                    break;
            }
        }
        return decodeStrBuilder.toString();
    }

    @Override
    public final void done() {
        t abstractRequest = this.a.a();
        // With no ac attached there is nothing to update, so the method defers to the base
        // implementation and stops.
        if (abstractRequest.f() == null) {
            super.done();
            return;
        }
        // done() runs only after the task has completed, so get() here does not block. It rethrows
        // the task's failure into the catch blocks below.
        try {
            get();
            if (isCancelled() || abstractRequest.h()) {
                abstractRequest.g();
                if (!isCancelled() || !isDone()) {
                    // cancel(false) never interrupts a running thread. On a task that has already
                    // completed, it returns false and changes nothing.
                    cancel(false);
                }
            }
        } catch (InterruptedException e) {
            new StringBuilder().append(e);
        } catch (ExecutionException e) {
            // Only a failure caused by HttpException is read further. Any other cause returns at
            // this point.
            if (e.getCause() == null || !(e.getCause() instanceof HttpException)) {
                new StringBuilder().append(e);
                return;
            }
            HttpException httpException = (HttpException) e.getCause();
            httpException.getCode();
            httpException.getMsg();
        } catch (CancellationException e) {
            // A cancelled task makes get() throw CancellationException, so the request is flagged
            // here just as in the cancelled branch above.
            abstractRequest.g();
        } catch (Throwable throwable) {
            // Any other throwable is rethrown unchecked, with the original kept as the cause.
            throw new RuntimeException(_ۢۢۖۢۖۢۢۖۖۢۖ("").intern(), throwable);
        }
    }
}
