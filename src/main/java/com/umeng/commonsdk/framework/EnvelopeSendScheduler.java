/*
 * Uploads stored envelope files one at a time on a dedicated HandlerThread. Three sources post
 * MSG_CHECK_ENVELOPE to workHandler: a FileObserver on the envelope directory, a connectivity
 * broadcast receiver, and requestSend. Every post is dropped unless networkAvailable is true and
 * workHandler exists. Each check runs sendNextEnvelope, which uploads one file, deletes it on
 * success and posts the next check, so the directory drains one file per message; when nothing is
 * left, a delayed MSG_NOTIFY_IDLE reaches the registered UMSenderStateNotify listeners. Imprint
 * values, read at construction and updated through onImprintValueChanged, set imprintAllowsSend
 * and sendIntervalMillis under imprintLock. All state is static, and the constructor's setup only
 * runs while workerThread is null, that is, before the first setup or after shutdown.
 */
package com.umeng.commonsdk.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.umeng.commonsdk.debug.UMRTLog;
import com.umeng.commonsdk.internal.crash.UMCrashManager;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.commonsdk.statistics.common.ULog;
import com.umeng.commonsdk.statistics.idtracking.ImprintHandler;
import com.umeng.commonsdk.statistics.internal.UMImprintChangeCallback;

import java.io.File;
import java.util.ArrayList;

/**
 * 本类管理日志数据的发送过程
 */
public class EnvelopeSendScheduler implements UMImprintChangeCallback {
    /**
     * Cap on stored envelope files: sendNextEnvelope passes it to removeRedundantEnvelopeFiles
     * only when the file count exceeds it.
     */
    public static final int MAX_ENVELOPE_COUNT = 200;
    /**
     * Codes dispatched by workHandler: a check runs sendNextEnvelope, idle notifies listeners,
     * shutdown stops the scheduler; MSG_RESERVED has no case there and so has no effect.
     */
    public static final int MSG_CHECK_ENVELOPE = 0x111;
    /**
     * 空闲消息：通知包括分析引擎在内的各Engine，需要传送的日志已经传输完毕。
     */
    public static final int MSG_NOTIFY_IDLE = 0x112;
    public static final int MSG_SHUTDOWN = 0x200;
    public static final int MSG_RESERVED = 0x301;
    public static EnvelopeFileObserver envelopeObserver;
    /**
     * Refreshed by the receiver on every matching broadcast and read back through the getters
     * within the same onReceive call.
     */
    public static ConnectivityManager connectivityManager;
    public static NetworkInfo networkInfo;
    public static final String EMPTY = "";
    public static final String BLANK = "";
    public static final int DEFAULT_SEND_INTERVAL_MS = 15000; // 两次连续的发送请求的间隔15s
    /**
     * Single thread on which uploads, shutdown and idle notification run; being null is what lets
     * the constructor perform its setup.
     */
    public static HandlerThread workerThread = null;
    /**
     * Every send method checks this first, so messages posted before construction or after
     * shutdown are silently dropped.
     */
    public static Handler workHandler = null;
    public static Handler callbackHandler = null;
    /**
     * A non-null value marks the receiver as registered; shutdown unregisters it only in that
     * case.
     */
    public static IntentFilter networkFilter = null;
    /**
     * 是否连接上了网络，未连接的情况下不进行任何的发送行为
     */
    public static boolean networkAvailable = false;
    /**
     * Guarded by listenerLock and created lazily by addSenderStateListener, so it stays null until
     * the first registration.
     */
    public static ArrayList<UMSenderStateNotify> senderStateListeners = null;
    public static Object listenerLock = new Object();
    public static boolean imprintAllowsSend = false;
    /**
     * Milliseconds between consecutive sends; an imprint value of 15 to 90 seconds replaces it,
     * e.g. 30 becomes 30000, and anything else resets it to 15000.
     */
    public static int sendIntervalMillis = DEFAULT_SEND_INTERVAL_MS;
    public static Object imprintLock = new Object(); // used for atomic operation.

    /**
     * The setters return their argument so the receiver can assign and test in a single
     * expression.
     */
    public static ConnectivityManager setConnectivityManager(ConnectivityManager svar) {
        connectivityManager = svar;
        return svar;
    }

    public static NetworkInfo setNetworkInfo(NetworkInfo svar) {
        networkInfo = svar;
        return svar;
    }

    /**
     * Unlike sendMessageIfIdle, this queues a new message even when one with the same code is
     * already pending.
     */
    public static void sendMessageNow(int msg) {
        sendMessage(msg);
    }

    public static boolean setNetworkAvailable(boolean svar) {
        networkAvailable = svar;
        return svar;
    }

    public static ConnectivityManager getConnectivityManager() {
        return connectivityManager;
    }

    public static NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    public static Object getListenerLock() {
        return listenerLock;
    }

    public static ArrayList getSenderStateListeners() {
        return senderStateListeners;
    }

    /**
     * Named static entry points the worker handler calls for each message code.
     */
    public static void processEnvelopeMessage() {
        sendNextEnvelope();
    }

    public static void handleShutdownMessage() {
        shutdown();
    }

    public static void handleIdleMessage() {
        notifySendersIdle();
    }

    /**
     * On a matching broadcast, recaches connectivity state and sets networkAvailable; when online,
     * it calls onConnectionAvailable on every listener before posting a check, so they react
     * before the worker starts draining files.
     */
    public static BroadcastReceiver bcr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(decode("").intern())) {
                Context mc = UMModuleRegister.getAppContext();
                connectivityManager = (ConnectivityManager) mc.getSystemService(decode("").intern());
                try {
                    if (getConnectivityManager() == null) {
                        return;
                    }
                    // A null active network and an unavailable one both count as offline, after
                    // which every send method drops its messages until a later broadcast reports
                    // the network back.
                    NetworkInfo svar = setNetworkInfo(getConnectivityManager().getActiveNetworkInfo());
                    if (svar == null || !getNetworkInfo().isAvailable()) {
                        ULog.i(decode("").intern());
                        setNetworkAvailable(false);
                    } else {
                        ULog.i(decode("").intern());
                        setNetworkAvailable(true);
                        //发送消息前，通知到各个Engine
                        synchronized (getListenerLock()) {
                            if (getSenderStateListeners() != null) {
                                int numListeners = getSenderStateListeners().size();
                                if (numListeners > 0) {
                                    for (int i = 0; i < numListeners; i++) {
                                        ((UMSenderStateNotify) getSenderStateListeners().get(i)).onConnectionAvailable();
                                    }
                                }
                            }
                        }
                        // Must follow setNetworkAvailable(true), because sendMessage discards
                        // messages while networkAvailable is false.
                        sendMessageNow(MSG_CHECK_ENVELOPE);
                        // On wifi with a non-null context, event 32774 is sent through
                        // UMWorkDispatch only when eventHasExist reports none for that id.
                        int type = getNetworkInfo().getType();
                        // Failures while dispatching the wifi event are ignored.
                        try {
                            if (type == ConnectivityManager.TYPE_WIFI && context != null) {
                                if (!UMWorkDispatch.eventHasExist(32774)) {
                                    com.umeng.commonsdk.internal.b info = com.umeng.commonsdk.internal.b.a(context);
                                    UMWorkDispatch.sendEvent(context, 32774, info.a(), null);
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                } catch (Throwable e) {
                    // Any failure in handling the broadcast is reported through UMCrashManager
                    // instead of escaping onReceive.
                    UMCrashManager.reportCrash(mc, e);
                }
            }
        }

        // Maps each char by its index mod 4: indexes 0 to 2 are XORed with a fixed mask cut to 16
        // bits, index 3 is bitwise complemented, so the output has the input's length.
        private String decode(String s) {
            StringBuilder sb = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        sb.append((char) (cs[i] ^ 0x2afb7));
                        break;
                    case 1:
                        sb.append((char) (cs[i] ^ 0x56bdca00));
                        break;
                    case 2:
                        sb.append((char) (cs[i] ^ 0xadb1605e));
                        break;
                    default:
                        sb.append((char) ~cs[i]);
                }
            }
            return sb.toString();
        }
    };

    /**
     * Adds a listener for the state of the sender. A listener that is already
     * registered is not added again.
     */
    public static void addSenderStateListener(UMSenderStateNotify listener) {
        // Duplicates are detected by identity (==), so an equal but distinct object is still
        // added; a null listener is skipped, though the list is still created.
        synchronized (listenerLock) {
            try {
                if (senderStateListeners == null) {
                    senderStateListeners = new ArrayList<UMSenderStateNotify>();
                }
                if (listener != null) {
                    for (int i = 0; i < senderStateListeners.size(); ++i) {
                        if (listener == senderStateListeners.get(i)) {
                            UMRTLog.i(decode("").intern(), decode("").intern());
                            return;
                        }
                    }
                    senderStateListeners.add(listener);
                }
            } catch (Throwable e) {
                UMCrashManager.reportCrash(UMModuleRegister.getAppContext(), e);
            }

        }
    }

    /**
     * The lock makes readers see either the state before or after a whole update from
     * refreshImprintConfig or onImprintValueChanged, never the flag set with the interval not yet
     * clamped.
     */
    public static boolean isImprintAllowed() {
        synchronized (imprintLock) {
            boolean svar = imprintAllowsSend;
            return svar;
        }
    }

    /**
     * Returns the clamped value in milliseconds, between 15000 and 90000.
     */
    public static int getSendIntervalMillis() {
        synchronized (imprintLock) {
            int svar = sendIntervalMillis;
            return svar;
        }
    }

    /**
     * Reads the switch property with a default; if it equals the enabling value, sending is
     * allowed and the interval property is parsed as whole seconds; otherwise only the flag is
     * cleared and the interval keeps its last value.
     */
    private void refreshImprintConfig() {
        synchronized (imprintLock) {
            Context mc = UMModuleRegister.getAppContext();
            String ipv = UMEnvelopeBuild.imprintProperty(mc, decode("").intern(), "");
            if (decode("").intern().equals(ipv)) {
                UMRTLog.i(decode("").intern(), decode("").intern());
                imprintAllowsSend = true;
                sendIntervalMillis = DEFAULT_SEND_INTERVAL_MS;
                // Integer.valueOf throws NumberFormatException for a non-numeric value, which
                // leaves this method and reaches the constructor's catch.
                int intervalSeconds = Integer.valueOf(UMEnvelopeBuild.imprintProperty(mc, decode("").intern(), decode("").intern()));
                UMRTLog.i(decode("").intern(), decode("").intern() + intervalSeconds);
                // Bounds are inclusive: 15 gives 15000 and 90 gives 90000, while 14 or 120 falls
                // back to 15000.
                if (intervalSeconds < 15 || intervalSeconds > 90) {
                    sendIntervalMillis = DEFAULT_SEND_INTERVAL_MS;
                } else {
                    sendIntervalMillis = intervalSeconds * 1000;
                }
            } else {
                imprintAllowsSend = false;
            }
        }
    }

    /**
     * The two id checks are independent, so one call can update the flag, the interval, or
     * neither; enabling the flag also resets the interval to the default.
     */
    @Override
    public void onImprintValueChanged(String id, String value) {
        synchronized (imprintLock) {
            if (decode("").intern().equals(id)) {
                if (decode("").intern().equals(value)) {
                    UMRTLog.i(decode("").intern(), decode("").intern());
                    imprintAllowsSend = true;
                    sendIntervalMillis = DEFAULT_SEND_INTERVAL_MS;
                } else {
                    imprintAllowsSend = false;
                }
            }
            if (decode("").intern().equals(id)) {
                // A non-numeric value throws NumberFormatException to the imprint caller; for
                // example "60" gives 60000 and "10" falls back to 15000.
                int intervalSeconds = Integer.valueOf(value);
                UMRTLog.i(decode("").intern(), decode("").intern() + intervalSeconds);
                if (intervalSeconds < 15 || intervalSeconds > 90) {
                    sendIntervalMillis = DEFAULT_SEND_INTERVAL_MS;
                } else {
                    sendIntervalMillis = intervalSeconds * 1000;
                }
            }
        }
    }

    /**
     * The callback handler is replaced on every construction, but the rest of the setup is skipped
     * while a worker thread already exists.
     */
    public EnvelopeSendScheduler(Context c, Handler callback) {
        callbackHandler = callback;
        try {
            if (workerThread == null) {
                workerThread = new HandlerThread(decode("").intern());
                // The thread must be started before getLooper below, which returns null for a
                // thread that is not alive.
                workerThread.start();
                if (envelopeObserver == null) {
                    envelopeObserver = new EnvelopeFileObserver(UMFrUtils.getEnvelopeDirPath(c));
                    envelopeObserver.startWatching();
                    ULog.d(decode("").intern());
                }
                Context mc = UMModuleRegister.getAppContext();
                // The receiver is registered only when the permission check passes; in this class
                // it is the only code that sets networkAvailable to true, so without it nothing is
                // ever queued.
                if (DeviceConfig.checkPermission(mc, decode("").intern())) {
                    if (networkFilter == null) {
                        networkFilter = new IntentFilter();
                        networkFilter.addAction(decode("").intern());
                        if (bcr != null) {
                            mc.registerReceiver(bcr, networkFilter);
                        }
                    }
                }
                refreshImprintConfig();
                if (workHandler == null) {
                    workHandler = new Handler(workerThread.getLooper()) {
                        @Override
                        public void handleMessage(Message message) {
                            // Codes other than the three cases fall through without effect.
                            switch (message.what) {
                                case MSG_CHECK_ENVELOPE:
                                    ULog.d(decode("").intern());
                                    processEnvelopeMessage();
                                    break;
                                case MSG_SHUTDOWN:
                                    handleShutdownMessage();
                                    break;
                                case MSG_NOTIFY_IDLE:
                                    handleIdleMessage();
                                    break;
                            }
                        }

                        private String decode(String s) {
                            StringBuilder sb = new StringBuilder();
                            char[] cs = s.toCharArray();
                            for (int i = 0; i < cs.length; i++) {
                                switch (i % 4) {
                                    case 0:
                                        sb.append((char) (cs[i] ^ 0x358eb));
                                        break;
                                    case 1:
                                        sb.append((char) (cs[i] ^ 0x581f7e33));
                                        break;
                                    case 2:
                                        sb.append((char) (cs[i] ^ 0x1f73fc64));
                                        break;
                                    default:
                                        sb.append((char) ~cs[i]);
                                }
                            }
                            return sb.toString();
                        }
                    };
                }
                // Register imprint callback.
                ImprintHandler.getImprintService(c).registImprintCallback(decode("").intern(), this);
                // Registers this instance for a second imprint key; onImprintValueChanged tells
                // the two keys apart by id.
                ImprintHandler.getImprintService(c).registImprintCallback(decode("").intern(), this);
            }
        } catch (Throwable e) {
            UMCrashManager.reportCrash(c, e);
        }
    }

    /**
     * Only drops references and does not stop the thread, which is why shutdown quits it first.
     */
    public static void clearThreadReferences() {
        if (workerThread != null) {
            workerThread = null;
        }
        if (workHandler != null) {
            workHandler = null;
        }
        if (callbackHandler != null) {
            callbackHandler = null;
        }
    }

    // //////////////////////////////////////////////////////////////////////////
    // Message Handling / Threading / Synchronization

    public static void notifySendersIdle() {
        /* Lock the callback list */
        synchronized (listenerLock) {
            // Runs on the worker thread after the idle delay, and calls the listeners while
            // holding listenerLock, so registrations from other threads wait until every listener
            // has been notified.
            if (senderStateListeners != null) {
                int numListeners = senderStateListeners.size();
                if (numListeners > 0) {
                    for (int i = 0; i < numListeners; i++) {

                        senderStateListeners.get(i).onSenderIdle();
                    }
                }
            }
        }
    }

    /**
     * Shuts down the scheduler.
     */
    public static void shutdown() {
        // Stops the file triggers first, then the network trigger, then the thread, so no new
        // check can be queued while the handler is being torn down.
        if (envelopeObserver != null) {
            envelopeObserver.stopWatching();
            envelopeObserver = null;
        }
        if (networkFilter != null) {
            if (bcr != null) {
                UMModuleRegister.getAppContext().unregisterReceiver(bcr);
                // With bcr now null, a later constructor skips receiver registration because of
                // its bcr != null guard.
                bcr = null; // So we don't try to unregister again.
            }
            networkFilter = null;
        }
        ULog.d(decode("").intern());
        if (workerThread != null) {
            // Looper quit discards pending messages, including a delayed idle check or a queued
            // envelope check.
            workerThread.quit();
            clearThreadReferences();
        }

    }

    /**
     * Asks the worker thread to shut down by sending a
     * {@link #MSG_SHUTDOWN} message.
     */
    public static void requestStop() {
        // Goes through sendMessage, so it is dropped while offline or before the handler exists,
        // and shutdown then does not run.
        sendMessage(MSG_SHUTDOWN);
    }

    /**
     * Repeated requests collapse into one pending message: if a check is already queued, nothing
     * is added.
     */
    public static void sendMessageIfIdle(int msg) {
        if (networkAvailable) {
            if (workHandler != null) {
                if (!workHandler.hasMessages(msg)) {
                    Message newMsg = workHandler.obtainMessage();
                    newMsg.what = msg;
                    workHandler.sendMessage(newMsg);
                } else {
                    // A message is already queued.
                }
            }
        }
    }

    /**
     * Does not dedupe; sendNextEnvelope uses it to chain the next upload right after a success.
     */
    public static void sendMessage(int msg) {
        if (networkAvailable) {
            if (workHandler != null) {
                Message newMsg = workHandler.obtainMessage();
                newMsg.what = msg;
                workHandler.sendMessage(newMsg);
            }
        }
    }

    /**
     * Same gating as sendMessage, and logs the delay before queuing.
     */
    public static void sendMessageDelayed(int msg,
                                          long delayMillis) {
        if (networkAvailable) {
            if (workHandler != null) {
                Message newMsg = workHandler.obtainMessage();
                newMsg.what = msg;
                String outLog = decode("").intern() + delayMillis;
                UMRTLog.i(decode("").intern(), outLog);
                workHandler.sendMessageDelayed(newMsg, delayMillis);
            }
        }
    }

    /**
     * Requests that pending records be uploaded.
     */
    public static void requestSend() {
        sendMessageIfIdle(MSG_CHECK_ENVELOPE);
    }

    /**
     * Removing before posting leaves one message per code and pushes its deadline out: calls at 0
     * s and 2 s with 3000 ms give one message at 5 s.
     */
    public static void replaceDelayedMessage(int msg,
                                             int delayMillis) {
        if (networkAvailable) {
            if (workHandler != null) {
                // remove pending message(s) with that id
                workHandler.removeMessages(msg);
                // send new message
                Message newMsg = workHandler.obtainMessage();
                newMsg.what = msg;
                workHandler.sendMessageDelayed(newMsg,
                        delayMillis);

            }
        }
    }

    public static void scheduleIdleCheck() {
        // The 3000 ms debounce means listeners hear of idleness only after three seconds with no
        // file found and no later call to this method.
        replaceDelayedMessage(MSG_NOTIFY_IDLE, 3000);
    }

    /**
     * Runs on the worker thread. With files present it trims the directory when needed, uploads
     * one file, and on success deletes it and queues another check. With three files, three
     * chained checks upload them, and the fourth schedules the idle notice.
     */
    public static void sendNextEnvelope() {
        String pathTmp;
        String tipTemp = decode("").intern();
        ULog.d(decode("").intern());

        /* If no connection, then we cannot send */
        if (!networkAvailable) {
            return;
        }
        Context mc = UMModuleRegister.getAppContext();
        try {
            if (UMFrUtils.envelopeFileNumber(mc) > 0) {
                ULog.d(decode("").intern());
                // The directory is counted a second time here rather than reusing the first count,
                // so it is read twice per call.
                if (UMFrUtils.envelopeFileNumber(mc) > MAX_ENVELOPE_COUNT) {
                    ULog.d(decode("").intern());
                    UMFrUtils.removeRedundantEnvelopeFiles(mc, MAX_ENVELOPE_COUNT);
                }
                File fl = UMFrUtils.getEnvelopeFile(mc);
                if (fl != null) {
                    pathTmp = fl.getPath();
                    ULog.d(decode("").intern() + pathTmp + tipTemp);
                    String outLog = decode("").intern() + pathTmp + tipTemp;
                    UMRTLog.i(decode("").intern(), outLog);
                    // Prepare upload body.
                    com.umeng.commonsdk.statistics.c uploader = new com.umeng.commonsdk.statistics.c(mc);
                    // Send on the wire.
                    boolean success = uploader.a(fl);
                    // Ok, delete envelope file.
                    if (success) {
                        // Retry the deletion once if it fails.
                        ULog.d(decode("").intern());
                        // A failed delete is tried once more; either way the next check follows.
                        if (!UMFrUtils.removeEnvelopeFile(fl)) {
                            ULog.d(decode("").intern());
                            UMFrUtils.removeEnvelopeFile(fl);
                        }

                        // Chains immediately with no delay, so draining continues until no file is
                        // left or an upload fails.
                        sendMessage(MSG_CHECK_ENVELOPE);
                    } else {
                        // Nothing is rescheduled after a failure; the next attempt waits for a
                        // file write, a connectivity broadcast or requestSend.
                        ULog.d(decode("").intern());
                    }
                } else {
                    // A positive count with no file returned is treated like an empty directory.
                    scheduleIdleCheck();
                }
            } else {
                // Finished sending; we're idle.
                scheduleIdleCheck();
            }
        } catch (Throwable e) {
            UMCrashManager.reportCrash(mc, e);
        }
    }

    /**
     * Same position-based scheme as the other decode methods, with its own masks.
     */
    private static String decode(String s) {
        StringBuilder sb = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (cs[i] ^ 0x27638));
                    break;
                case 1:
                    sb.append((char) (cs[i] ^ 0x56ad77aa));
                    break;
                case 2:
                    sb.append((char) (cs[i] ^ 0x78688ee6));
                    break;
                default:
                    sb.append((char) ~cs[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Watches the envelope directory and triggers a send when a file has been written.
     */
    static class EnvelopeFileObserver extends FileObserver {

        public EnvelopeFileObserver(String path) {
            super(path);
        }

        @Override
        public void onEvent(int event,
                            String path) {
            // Bit test, because the event mask can carry other flags alongside CLOSE_WRITE.
            if ((event & FileObserver.CLOSE_WRITE) == FileObserver.CLOSE_WRITE) {
                String outTmp = decode("").intern();
                ULog.d(outTmp + path);
                String logStr = outTmp + path;
                UMRTLog.i(decode("").intern(), logStr);
                // Each closed file posts its own check without deduping; surplus checks just find
                // fewer files and end with an idle notice.
                sendMessageNow(MSG_CHECK_ENVELOPE);
            }
        }

        private String decode(String s) {
            StringBuilder sb = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        sb.append((char) (cs[i] ^ 0x34789));
                        break;
                    case 1:
                        sb.append((char) (cs[i] ^ 0x581d4e43));
                        break;
                    case 2:
                        sb.append((char) (cs[i] ^ 0x1d855a41));
                        break;
                    default:
                        sb.append((char) ~cs[i]);
                }
            }
            return sb.toString();
        }

    }
}
