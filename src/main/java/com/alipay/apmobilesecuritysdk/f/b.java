/*
 * Runs Runnables one at a time, in the order they were added, on a background thread shared by the
 * whole process. Adding a task starts a worker only when no worker is recorded. The worker in
 * class c drains the list and clears that record when it finds the list empty. Both sides use the
 * instance's monitor, so a task added while the worker is finishing is either picked up by it or
 * starts a new thread.
 */
package com.alipay.apmobilesecuritysdk.f;

import java.util.LinkedList;

// runs queued tasks one after another on a single worker thread
public final class b {

    /**
     * Single process-wide instance, returned by a().
     */
    public static b a = new b();
    // worker of this queue
    public Thread b = null;
    // tasks of this queue
    public LinkedList<Runnable> c = new LinkedList<Runnable>();

    public static b a() {
        return a;
    }

    /**
     * Lets the worker reach the task list; callers hold the queue's lock while using it.
     */
    public static LinkedList a(b queue) {
        return queue.c;
    }

    /**
     * Clears the worker field so the next a(Runnable) starts a new thread; the return value is
     * always null.
     */
    public static Thread b(b queue) {
        queue.b = null;
        return null;
    }

    /**
     * Same per-index mapping as the other decode helpers in this package, with this class's own
     * constants.
     */
    private static String decode(String str) {
        StringBuilder sb = new StringBuilder();
        char c[] = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (c[i] ^ 0x3c79f));
                    break;
                case 1:
                    sb.append((char) (c[i] ^ 0x5848ea42));
                    break;
                case 2:
                    sb.append((char) (c[i] ^ 0x1004db3d));
                    break;
                default:
                    sb.append((char) ~c[i]);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Synchronized so that the add and the check of the worker field are atomic with respect to
     * the worker's empty check and exit.
     */
    public final synchronized void a(Runnable task) {
        c.add(task);
        if (this.b == null) {
            b = new Thread(new c(this));
            b.start();
        }
    }
}
