/*
 * Thread factory that names each new thread with a fixed prefix plus a running number, and gives
 * it a lowered priority.
 */
package com.alipay.android.phone.mrpc.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class n implements ThreadFactory {
    /**
     * Starts at 1, so the first thread gets suffix 1 and the second gets 2. getAndIncrement keeps
     * the suffixes unique even when threads are created concurrently.
     */
    public final AtomicInteger a = new AtomicInteger(1);

    /**
     * XORs each char with one of four constants, chosen by index mod 4, and collects the results.
     */
    private static String decode(String encodeStr) {
        StringBuilder decodeStrBuilder = new StringBuilder();
        char[] charArray = encodeStr.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x2d050));
                    break;
                case 1:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x56cb0727));
                    break;
                case 2:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0xe0b78787));
                    break;
                default:
                    decodeStrBuilder.append((char) (charArray[i] ^ -1));
                    break;
            }
        }
        return decodeStrBuilder.toString();
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, new StringBuilder(decode("").intern()).append(this.a.getAndIncrement()).toString());
        // Priority 4 is one below Thread.NORM_PRIORITY (5), so these threads run below
        // default-priority work.
        thread.setPriority(4);
        return thread;
    }
}
