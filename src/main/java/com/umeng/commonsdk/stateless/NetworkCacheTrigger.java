/*
 * Keeps cached payload files moving to the network. A static broadcast receiver records whether an
 * active network is available, and when it is, it queues a send request on one background handler
 * thread. Each send request uploads the newest cached file over HTTPS to an address taken from its
 * folder name, deletes the file on success and queues the next request, so the cache drains one
 * file per message. All state is static and shared: the constructor sets up the thread, handler
 * and receiver, and a stop request tears them down on that same thread.
 */
package com.umeng.commonsdk.stateless;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.umeng.commonsdk.internal.crash.UMCrashManager;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.commonsdk.statistics.common.ULog;

import java.io.File;

public class NetworkCacheTrigger {

    /**
     * Created by the first constructor call that has a usable context. Every upload and stop runs
     * on its looper, one message at a time, so uploads never overlap.
     */
    public static HandlerThread handlerThread = null;
    public static Handler handler = null;
    public static Context appContext;
    public static Object lock = new Object();

    /**
     * Starts false, so nothing is queued until the receiver has seen an available network. Both
     * sendMessage and sendMessageIfIdle check it first.
     */
    public static boolean networkAvailable = false;

    public static final int MSG_SEND_CACHE = 0x111;
    public static final int MSG_STOP = 0x200;
    public static IntentFilter intentFilter;

    /**
     * Only updates the shared flag and queues work; the upload itself runs later on the handler
     * thread.
     */
    public static BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Ignores null arguments and any broadcast whose action differs from the decoded
                // expected action.
                if (context == null || intent == null || intent.getAction() == null ||
                        !intent.getAction().equals(decodeReceiverString("").intern())) {
                    return;
                }

                // Overwrites the shared context with the broadcast's application context, which
                // later uploads and release then use.
                setAppContext(context.getApplicationContext());
                if (getAppContext() == null) {
                    return;
                }

                ConnectivityManager connectivityManager = (ConnectivityManager) getAppContext()
                        .getSystemService(decodeReceiverString("").intern());
                if (connectivityManager == null) {
                    return;
                }

                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                String t = decodeReceiverString("").intern();
                // An available network sets the flag and queues at most one send. Otherwise the
                // flag is cleared, which turns later send and stop requests into no-ops until
                // connectivity returns.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    setNetworkAvailable(true);
                    ULog.i(t, decodeReceiverString("").intern());
                    sendMessageIfIdle(MSG_SEND_CACHE);
                    return;
                }
                ULog.i(t, decodeReceiverString("").intern());
                setNetworkAvailable(false);
            } catch (Throwable e) {
                // Every throwable is caught and reported, so none propagates out of onReceive.
                UMCrashManager.reportCrash(context, e);
            }
        }

        // Decodes an obfuscated string.
        private String decodeReceiverString(String s) {
            // Transforms each char by its position modulo 4. Positions 0 to 2 are XORed with a
            // fixed constant and cast back to char, which keeps only the low 16 bits; position 3
            // is bitwise complemented. An input of n chars gives n chars.
            StringBuilder builder = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (cs[i] ^ 0x4c270));
                        break;
                    case 1:
                        builder.append((char) (cs[i] ^ 0x59d0c9c4));
                        break;
                    case 2:
                        builder.append((char) (cs[i] ^ 0x7995aa03));
                        break;
                    default:
                        builder.append((char) ~cs[i]);
                        break;
                }
            }
            return builder.toString();
        }
    };

    public static Context setAppContext(Context context) {
        appContext = context;
        return appContext;
    }

    public static boolean setNetworkAvailable(boolean state) {
        networkAvailable = state;
        return networkAvailable;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Serialized on the shared lock so that concurrent constructions create the thread and handler
     * only once. When a thread already exists, an instance changes only the shared context.
     */
    public NetworkCacheTrigger(Context context) {
        synchronized (lock) {
            try {
                if (context == null) {
                    return;
                }
                appContext = context.getApplicationContext();
                if (appContext == null) {
                    return;
                }

                if (handlerThread == null) {
                    handlerThread = new HandlerThread(decodeString("").intern());
                    handlerThread.start();
                    if (handler == null) {
                        // Dispatches by message code: a send drains the cache, a stop releases
                        // everything and quits this thread, and any other code is ignored.
                        handler = new Handler(handlerThread.getLooper()) {
                            @Override
                            public void handleMessage(Message message) {
                                switch (message.what) {
                                    case MSG_SEND_CACHE:
                                        triggerSend();
                                        break;
                                    case MSG_STOP:
                                        triggerStop();
                                        break;
                                    default:
                                        break;
                                }
                            }

                            // Decodes an obfuscated string.
                            private String decodeHandlerString(String s) {
                                // Same position-based transform as the receiver's decoder, but
                                // with its own constants.
                                StringBuilder builder = new StringBuilder();
                                char[] cs = s.toCharArray();
                                for (int i = 0; i < cs.length; i++) {
                                    switch (i % 4) {
                                        case 0:
                                            builder.append((char) (cs[i] ^ 0x39427));
                                            break;
                                        case 1:
                                            builder.append((char) (cs[i] ^ 0x58396e64));
                                            break;
                                        case 2:
                                            builder.append((char) (cs[i] ^ 0xdb04c17d));
                                            break;
                                        default:
                                            builder.append((char) ~cs[i]);
                                            break;
                                    }
                                }
                                return builder.toString();
                            }
                        };
                    }

                    // The receiver is registered only if the permission check passes and no filter
                    // exists yet. Without it the network flag stays false and nothing is ever
                    // queued.
                    if (DeviceConfig.checkPermission(appContext, decodeString("")
                            .intern())) {
                        ULog.i(decodeString("").intern(), decodeString("").intern());
                        // A non-null filter marks the receiver as registered, and release checks
                        // it before unregistering.
                        if (intentFilter == null) {
                            intentFilter = new IntentFilter();
                            intentFilter.addAction(decodeString("").intern());
                            if (networkReceiver != null) {
                                ULog.i(decodeString("").intern(), decodeString("")
                                        .intern());
                                appContext.registerReceiver(networkReceiver, intentFilter);
                            }
                        }
                    }
                    return;
                }
            } catch (Throwable e) {
                UMCrashManager.reportCrash(context, e);
            }
        }
    }

    /**
     * Queues a message whenever the network flag is set, even if one with the same code is already
     * pending.
     */
    public static void sendMessage(int msgType) {
        if (networkAvailable) {
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = msgType;
                handler.sendMessage(message);
            }
        }
    }

    public static void sendMessageIfIdle(int msgType) {
        try {
            if (networkAvailable && handler != null) {
                // Skipping when a message of this code is already pending keeps repeated
                // broadcasts from stacking duplicate sends. A message that is being handled is no
                // longer pending, so one more can still be queued.
                if (!handler.hasMessages(msgType)) {
                    ULog.i(decodeString("").intern(), decodeString("").intern());
                    Message message = handler.obtainMessage();
                    message.what = msgType;
                    handler.sendMessage(message);
                }
            }
        } catch (Throwable e) {
            UMCrashManager.reportCrash(appContext, e);
        }
    }

    public static void sendCachedFile() {
        String t = decodeString("").intern();
        // Returns without touching the cache when offline or before any context is known.
        if (!networkAvailable || appContext == null) {
            return;
        }

        try {
            File file = CacheFileUtil.findLatestFile(appContext);
            // A file whose parent folder has no name has no target address, so it is left where it
            // is.
            if (file == null || file.getParentFile() == null ||
                    TextUtils.isEmpty(file.getParentFile().getName())) {
                return;
            }

            StatelessUploader uploader = new StatelessUploader(appContext);
            // The parent folder name holds the Base64-encoded target address.
            String url = new String(Base64.decode(file.getParentFile().getName(), Base64.DEFAULT));
            ULog.i(t, decodeString("").intern() + url);
            byte[] data = null;
            try {
                data = CacheFileUtil.readFile(file.getAbsolutePath());
            } catch (Exception e) {
            }
            // A failed upload leaves the file cached and ends the chain. The file goes out on a
            // later queued send, for example after another availability broadcast.
            boolean success = uploader.postHttps(data, url);

            if (!success) {
                ULog.i(t, decodeString("").intern());
                return;
            }

            ULog.i(t, decodeString("").intern());
            File cacheFile = new File(file.getAbsolutePath());
            // If the first delete fails, a second attempt is made, and its result is not checked.
            if (!cacheFile.delete()) {
                ULog.i(t, decodeString("").intern());
                cacheFile.delete();
            }
            // Queues the next send so the next-newest file goes out. The chain stops when
            // findLatestFile returns null or an upload fails. With three cached files and no
            // failures, three messages each upload and delete one file, and the fourth finds none.
            sendMessageIfIdle(MSG_SEND_CACHE);
        } catch (Throwable e) {
            UMCrashManager.reportCrash(appContext, e);
        }
    }

    public static void triggerSend() {
        sendCachedFile();
    }

    public static void triggerStop() {
        release();
    }

    /**
     * Goes through sendMessageIfIdle, so the stop is queued only while the network flag is set and
     * a handler exists; otherwise nothing happens.
     */
    public static void requestStop() {
        sendMessageIfIdle(MSG_STOP);
    }

    /**
     * Normally runs on the handler thread through MSG_STOP. It unregisters the receiver only when
     * the filter shows it was registered, then nulls networkReceiver. A later constructor
     * therefore builds a new filter but has no receiver to register.
     */
    public static void release() {
        if (intentFilter != null) {
            if (networkReceiver != null) {
                if (getAppContext() != null) {
                    getAppContext().unregisterReceiver(networkReceiver);
                }
                networkReceiver = null;
            }
            intentFilter = null;
        }

        if (handlerThread != null) {
            // quit ends the looper without handling messages still pending, so any queued send is
            // dropped. Clearing the fields lets the next constructor start a fresh thread and
            // handler.
            handlerThread.quit();
            if (handlerThread != null) {
                handlerThread = null;
            }
            if (handler != null) {
                handler = null;
            }
        }
    }

    // Decodes an obfuscated string.
    private static String decodeString(String s) {
        // Same position-based transform with its own constants. It supplies the thread name, the
        // permission and action names, and the log text for the static members.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x4befb));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x59d0a81f));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0x798815c3));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
