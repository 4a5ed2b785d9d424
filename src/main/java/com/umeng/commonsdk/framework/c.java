/*
 * Runs one background HandlerThread that passes module events to registered module callbacks and
 * prepares cached report data for sending. Callers enter through a(Context, int,
 * UMLogDataProtocol, Object), which registers the callback, starts the thread and handler through
 * e() if needed, creates the sender f once in the main process, and then posts an h message. The
 * handler sends h messages to b(Message), j messages to d() for upload, and k messages to g() for
 * shutdown. The static fields d, e and f are shared state. g() clears them through f(), so a later
 * registering call builds a new thread.
 */
package com.umeng.commonsdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.umeng.commonsdk.debug.UMRTLog;
import com.umeng.commonsdk.internal.crash.UMCrashManager;
import com.umeng.commonsdk.service.UMGlobalContext;
import com.umeng.commonsdk.statistics.common.ULog;

import org.json.JSONObject;

/**
 * Messages handled on the framework thread:
 * | field | what(int) |  arg1(int)  | obj(type) |               desc                |
 * | h     | 768       | event type  |  Object   | pass event to the module callback |
 * | i     | 769       |    N/A      |    N/A    |               N/A                 |
 * | j     | 770       |    N/A      |    N/A    | report data from cache            |
 * | k     | 784       |    N/A      |    N/A    | stop sender and quit the thread   |
 */
public class c {
    public static final String a = "";
    public static final String b_3 = "";
    public static final String c_5 = "";

    /**
     * h is 0x300 (768), so i, j and k are 769, 770 and 784. The handler's switch covers h, j and
     * k, and i falls through to default.
     */
    public static final int h = 0x300;
    public static final int i = c.h + 1;
    public static final int j = c.h + 2;
    public static final int k = c.h + 16;

    public static HandlerThread d = null;
    public static Handler e = null;
    public static b f = null;

    /**
     * Lock held while legacy envelopes are synced and the sender f is built.
     */
    public static Object g = new Object();

    /**
     * Forwards a log event message to its module callback.
     */
    public static void a(Message message) {
        b(message);
    }

    /**
     * Uploads data from cache.
     */
    public static void b() {
        d();
    }

    /**
     * Stops the thread and releases resources.
     */
    public static void c() {
        g();
    }

    /**
     * Adds a listener that is told whether envelopes are sent.
     */
    public static void a(UMSenderStateNotify notify) {
        // The listener is passed on only after a sender exists. Before a(Context, ...) has created
        // f in the main process, the call does nothing.
        if (f != null) {
            b.a(notify);
        }
    }

    /**
     * Registers the module callback and posts the event to the framework thread.
     */
    public static void a(Context context, int moduleName,
                         UMLogDataProtocol callback, Object arg) {
        // A null context or callback is logged, and the method returns without registering or
        // posting anything.
        if (context == null || callback == null) {
            ULog.d(decode("").intern());
            return;
        }
        UMModuleRegister.registerAppContext(context.getApplicationContext());
        // If the module callback cannot be registered, no event is posted for it.
        if (!UMModuleRegister.registerCallback(moduleName, callback)) {
            return;
        }

        // e() is synchronized and checks d again, so calls racing here still start only one
        // thread.
        if (d == null || c.e == null) {
            e();
        }

        try {

            if (c.e != null) {
                // The sender is built only in the main process and only while f is unset. Legacy
                // envelopes are synced before the sender is constructed.
                if (UMGlobalContext.getInstance().isMainProcess(context) && f == null) {
                    synchronized (g) {
                        UMFrUtils.syncLegacyEnvelopeIfNeeded(context);
                        f = new b(context, c.e);
                    }
                }
                // arg1 carries the event type and obj carries the payload. b(Message) reads both
                // back on the framework thread.
                Message message = c.e.obtainMessage();
                message.what = c.h;
                message.arg1 = moduleName;
                message.obj = arg;
                c.e.sendMessage(message);
            }

        } catch (Throwable e) {
            UMCrashManager.reportCrash(UMModuleRegister.getAppContext(), e);
        }
    }

    /**
     * Runs on the framework thread for j messages. It returns early when no app context is set or
     * the device is offline. It asks the named callback for report data within maxDataSpace bytes,
     * and a null result stops the upload. If the callback itself is missing, enveloep stays null
     * and nothing is built.
     */
    public static void d() {
        final String envelopeKey = decode("").intern();
        String log = decode("").intern();
        ULog.d(log);
        String tag = decode("").intern();
        UMRTLog.i(tag, log);
        Context context = UMModuleRegister.getAppContext();
        if (context != null) {
            boolean _isOnLine = UMFrUtils.isOnline(context);
            if (!_isOnLine) {
                return;
            }
            long maxSize = UMEnvelopeBuild.maxDataSpace(context);
            UMLogDataProtocol callback = UMModuleRegister.getCallbackFromModuleName(decode("").intern());
            JSONObject header = null;
            JSONObject tail = null;
            JSONObject enveloep = null;
            try {

                if (callback != null) {
                    enveloep = callback.setupReportData(maxSize);
                    if (enveloep == null) {
                        UMRTLog.i(tag, decode("").intern());
                        return;
                    }
                }
                if (enveloep != null && enveloep.length() > 0) {
                    // opt returns whatever is stored under the key. A value that is not a
                    // JSONObject throws ClassCastException here, and the outer catch reports it.
                    header = (JSONObject) enveloep.opt(decode("").intern());
                    tail = (JSONObject) enveloep.opt(decode("").intern());
                    if (context != null && header != null && tail != null) {
                        enveloep = UMEnvelopeBuild.buildEnvelopeWithExtHeader(context, header, tail);
                        if (enveloep != null) {
                            // This inner try means that a failure while reading the int only skips
                            // the log line, not the cache removal below.
                            try {
                                if (enveloep.has(envelopeKey)) {
                                    log = decode("").intern() + enveloep.getInt(envelopeKey);
                                    UMRTLog.i(tag, log);
                                }
                            } catch (Throwable e) {
                            }
                            log = decode("").intern();
                            UMRTLog.i(tag, log);
                            // callback is non-null here because a non-null envelope can only come
                            // from callback.setupReportData.
                            callback.removeCacheData(enveloep);//clear sent data from the module's cache
                        }
                    }
                }

            } catch (Throwable e) {
                UMCrashManager.reportCrash(context, e);
            }

        }
    }

    /**
     * Schedules an upload after the given delay unless one is already pending.
     */
    public static void a(long delay) {
        // Pending uploads are merged. For example, a(5000) at 0 s followed by a(1000) at 2 s gives
        // one upload at 5 s, because the second call sees j pending and only logs.
        String tag = decode("").intern();
        if (c.e != null) {
            if (!c.e.hasMessages(c.j)) {
                UMRTLog.i(tag, decode("").intern());
                Message message = c.e.obtainMessage();
                message.what = c.j;
                c.e.sendMessageDelayed(message, delay);
            } else {
                UMRTLog.i(tag, decode("").intern());
            }
        }
    }

    /**
     * 创建Looper来处理信息
     */
    public static synchronized void e() {
        ULog.d(decode("").intern());
        try {

            // The handler is only created together with a new thread. A thread that exists without
            // a handler is not repaired here.
            if (d == null) {
                d = new HandlerThread(decode("").intern());
                d.start();
                if (c.e == null) {
                    c.e = new Handler(d.getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case c.h:
                                    c.a(msg);
                                    break;
                                case c.j:
                                    c.b();
                                    break;
                                case c.k:
                                    c.c();
                                    break;
                                default:
                                    break;
                            }
                        }
                    };
                }
            }

        } catch (Throwable e) {
            UMCrashManager.reportCrash(UMModuleRegister.getAppContext(), e);
        }
        ULog.d(decode("").intern());
    }

    /**
     * Whether a message of the given type is waiting to be dispatched.
     */
    public static synchronized boolean a(int what) {
        // Returns false before the thread is started or after f() has cleared the handler.
        if (e == null) {
            return false;
        }
        return e.hasMessages(what);
    }

    /**
     * Dispatches the event carried by the message to its module callback.
     */
    public static void b(Message message) {
        int moduleName = message.arg1;
        Object arg = message.obj;
        // arg1 is mapped from event type to module name and then to a callback. If no callback is
        // registered, the event is ignored.
        UMLogDataProtocol callback = UMModuleRegister.getCallbackFromModuleName(UMModuleRegister.eventType2ModuleName(moduleName));
        if (callback != null) {
            ULog.d(decode("").intern() + Integer.toHexString(moduleName) + decode("").intern());
            callback.workEvent(arg, moduleName);
        }
    }

    /**
     * Releases the thread, handler and sender.
     */
    public static void f() {
        // Clears the references only and does not quit the thread. Once cleared, the next
        // a(Context, ...) call creates a new thread, handler and sender.
        if (d != null) {
            d = null;
        }

        if (c.e != null) {
            c.e = null;
        }

        if (f != null) {
            f = null;
        }
    }

    /**
     * Stops the sender, quits the thread and releases resources.
     */
    public static void g() {
        // Does nothing unless both the sender and the thread exist. The sender is stopped before
        // the looper quits. Looper quit discards any messages still queued.
        if (f == null || d == null) {
            return;
        }
        b.c();
        ULog.d(decode("").intern());
        d.quit();
        f();
    }

    /**
     * Posts a stop message to the framework thread.
     */
    public static void a() {
        // Does nothing before the thread exists. The stop runs later on the framework thread,
        // after the messages already queued ahead of it.
        if (c.e == null) {
            return;
        }

        Message message = c.e.obtainMessage();
        message.what = c.k;
        c.e.sendMessage(message);
    }

    /**
     * Decodes a string by XOR-ing each character with a key chosen by its position.
     */
    private static String decode(String s) {
        // The index modulo 4 chooses the step for each character: an XOR with one of three
        // constants, or a bitwise complement at position 3. Casting to char keeps only the low 16
        // bits of each XOR. An empty input returns an empty string.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x2f9e8));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x56d98487));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0x142f01d5));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

}
