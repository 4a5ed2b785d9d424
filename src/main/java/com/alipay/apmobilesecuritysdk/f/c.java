/*
 * Worker body for queue b: it repeatedly takes the first task while holding the queue's lock, then
 * runs it after releasing the lock so that enqueuing callers are not blocked by a slow task. When
 * the list is empty it clears the queue's worker field and exits. The finally block also clears
 * that field if an exception ends the loop early.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.os.Process;

public final class c implements Runnable {
    /**
     * Queue whose monitor guards both its task list and its worker field.
     */
    public final b a;

    public c(b queue) {
        this.a = queue;
    }

    private static String decode(String str) {
        StringBuilder sb = new StringBuilder();
        char c[] = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (c[i] ^ 0x3ff1b));
                    break;
                case 1:
                    sb.append((char) (c[i] ^ 0x58626690));
                    break;
                case 2:
                    sb.append((char) (c[i] ^ 0x50b2c416));
                    break;
                default:
                    sb.append((char) ~c[i]);
                    break;
            }
        }
        return sb.toString();
    }

    @Override
    public final void run() {
        try {
            // Sets this thread to the platform's default priority before any task runs.
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            while (true) {
                Runnable task;
                // the empty check and the take hold the queue's lock, as adding does
                synchronized (a) {
                    if (b.a(a).isEmpty()) {
                        // Clearing the worker field inside the same lock as the empty check means
                        // a concurrent add either sees this worker and its task gets taken, or
                        // sees null and starts a new thread.
                        b.b(a);
                        break;
                    }
                    task = (Runnable) b.a(a).remove(0);
                }

                // LinkedList accepts null elements, so a queued null is skipped rather than run.
                if (task != null) {
                    task.run();
                }
            }

        } catch (Exception e) {
        } finally {
            synchronized (a) {
                // The identity check stops this thread from clearing the field when a newer worker
                // has already been recorded in it.
                if (a.b == Thread.currentThread()) {
                    b.b(a);
                }
            }
        }
    }


}
