/*
 * Starts the SDK's base components and, once per process, packs locally cached data into a
 * stateless envelope. init switches to the application context and then calls initComponents
 * followed by uploadCachedEnvelopes. Both are synchronized, guarded by a static flag, and do their
 * main work on a new background thread, so the caller returns at once. The initComponents thread
 * runs a fixed sequence of collectors and monitors in the main process only, each in its own try,
 * while the telephony strength listener starts on the calling thread. uploadCachedEnvelopes reads
 * a JSONArray, trims a cache directory with a limit of 10, and hands a two-level JSON body to
 * UMSLEnvelopeBuild.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.umeng.commonsdk.framework.UMFrUtils;
import com.umeng.commonsdk.internal.d;
import com.umeng.commonsdk.internal.crash.UMCrashManager;
import com.umeng.commonsdk.internal.utils.DeviceInfoUtils;
import com.umeng.commonsdk.internal.utils.PowerStateMonitor;
import com.umeng.commonsdk.internal.utils.SensorCollector;
import com.umeng.commonsdk.internal.utils.SysInfoUtils;
import com.umeng.commonsdk.internal.utils.TelephonyStrengthMonitor;
import com.umeng.commonsdk.proguard.a;
import com.umeng.commonsdk.proguard.c;
import com.umeng.commonsdk.stateless.CacheFileUtil;
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;
import com.umeng.commonsdk.statistics.common.ULog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK基础组件初始化类
 */
public class UMConfigureImpl {
    /**
     * Set once the worker thread has been started, not when it finishes, and also when that thread
     * exits early outside the main process.
     */
    public static boolean coreInited = false;
    /**
     * Set in every process, main or not, so the body of uploadCachedEnvelopes runs only on the
     * first call in each process.
     */
    public static boolean envelopeSent = false;

    /**
     * 初始化
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // The worker threads capture this application context rather than whatever context the
        // caller passed.
        context = context.getApplicationContext();
        //初始化各组件
        initComponents(context);
        //上传无状态数据
        uploadCachedEnvelopes(context);
    }

    /**
     * 主进程中将缓存数据打包为无状态信封
     */
    public static synchronized void uploadCachedEnvelopes(final Context context) {
        try {
            if (context == null || envelopeSent) {
                return;
            }
            String currentProcessName = UMFrUtils.getCurrentProcessName(context);
            String packageName = context.getPackageName();
            // 只允许主进程上传数据
            if (!TextUtils.isEmpty(currentProcessName)
                    && !TextUtils.isEmpty(packageName)
                    && currentProcessName.equals(packageName)) {
                // Only the main process, whose name equals the package name, starts the worker;
                // other processes go straight to setting the flag.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // item is passed as the envelope's last argument and also, Base64-encoded,
                        // forms the final segment of the cache path; splitSymbol is inserted
                        // between the path parts.
                        String item = (decodeString("")).intern();
                        String splitSymbol = (decodeString("")).intern();
                        try {
                            //读取json
                            JSONArray cachedData = c.b(context);
                            // A null or empty array means nothing is cached, so no directory is
                            // trimmed and no envelope is built.
                            if (cachedData != null && cachedData.length() > 0) {

                                // The path has the shape filesDir + splitSymbol + fixed folder +
                                // splitSymbol + Base64(item). Base64.DEFAULT adds a trailing
                                // newline, which becomes part of this string.
                                String cacheFilePath = context.getFilesDir() + splitSymbol + (decodeString("")).intern() + splitSymbol
                                        + Base64.encodeToString(item.getBytes(), Base64.DEFAULT);

                                // The trim is called with a limit of 10 before the new envelope is
                                // built.
                                CacheFileUtil.trimOldFiles(context, cacheFilePath, 10);
                                // The array is wrapped in one object and that object in the outer
                                // body, giving the form {keyA: {keyB: [cached items]}}.
                                JSONObject slEntity = new JSONObject();
                                slEntity.put((decodeString("")).intern(), cachedData);

                                JSONObject fullBody = new JSONObject();
                                fullBody.put((decodeString("")).intern(), slEntity);

                                UMSLEnvelopeBuild envelopeBuild = new UMSLEnvelopeBuild();
                                // The base header is built first and passed to buildSLEnvelope
                                // together with the body and item.
                                JSONObject headerDict = envelopeBuild.buildSLBaseHeader(context);
                                envelopeBuild.buildSLEnvelope(context, headerDict, fullBody, item);
                            }
                        } catch (Exception e) {
                            // Failures inside the worker, including JSON errors from put, are sent
                            // to the crash reporter and not rethrown.
                            UMCrashManager.reportCrash(context, e);
                        }
                    }

                    private static String decodeString(String str) {
                        StringBuilder encodeBuilder = new StringBuilder();
                        char[] chars = str.toCharArray();
                        for (int i = 0; i < chars.length; i++) {
                            switch (i % 4) {
                                case 0:
                                    encodeBuilder.append((char) (chars[i] ^ 0x531fa));
                                    break;
                                case 1:
                                    encodeBuilder.append((char) (chars[i] ^ 0x59fa89c2));
                                    break;
                                case 2:
                                    encodeBuilder.append((char) (chars[i] ^ 0x1360628b));
                                    break;
                                default:
                                    encodeBuilder.append((char) (~chars[i]));
                                    break;
                            }
                        }
                        return encodeBuilder.toString();
                    }
                }).start();
            }
            // This assignment also runs after the worker has only been started, before it has read
            // or sent anything.
            envelopeSent = true;
        } catch (Throwable t) {
            UMCrashManager.reportCrash(context, t);
        }
    }


    /**
     * 在主进程中异步初始化各组件
     */
    public static synchronized void initComponents(final Context context) {
        try {
            if (context == null || coreInited) {
                return;
            }
            //异步处理
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // propTag prefixes each step's error message, and tag is the log tag used for
                    // all of them.
                    String propTag = (decodeString("")).intern();
                    String tag = (decodeString("")).intern();
                    try {
                        //只允许主进程执行
                        String currentProcessName = UMFrUtils.getCurrentProcessName(context);
                        String packageName = context.getPackageName();
                        // Outside the main process, the worker returns before any step runs, and
                        // the later d.c call is skipped as well.
                        if (TextUtils.isEmpty(currentProcessName) || TextUtils.isEmpty(packageName) || !currentProcessName.equals(packageName)) {
                            return;
                        }
                        // Each step catches and only logs its own failures, so the steps always
                        // run in the order written, even when an earlier one fails.
                        try {
                            a.a(context);
                        } catch (Throwable e) {
                            ULog.e(tag, propTag + e);
                        }
                        try {
                            c.a(context);
                        } catch (Throwable e) {
                            ULog.e(tag, propTag + e);
                        }
                        try {
                            // register is called only when isRegistered reports false, so a second
                            // run does not register again.
                            if (!PowerStateMonitor.getInstance(context).isRegistered()) {
                                PowerStateMonitor.getInstance(context).register();
                            }
                        } catch (Throwable e) {
                            ULog.e(tag, propTag + e);
                        }
                        try {
                            SysInfoUtils.fetchInfoIfAbsent(context);
                        } catch (Throwable e) {
                            ULog.e(tag, propTag + e);
                        }
                        try {
                            DeviceInfoUtils.reportBluetoothInfo(context);
                        } catch (Throwable e) {
                            ULog.e(tag, propTag + e);
                        }
                        try {
                            DeviceInfoUtils.saveWifiInfo(context);
                        } catch (Throwable e) {
                            ULog.e(tag, propTag + e);
                        }

                        try {
                            SensorCollector.startCollection(context);
                        } catch (Throwable e) {
                            ULog.e(tag, propTag + e);
                        }

                        try {
                            d.b(context);
                        } catch (Throwable e) {
                            ULog.e(tag, propTag + e);
                        }
                    } catch (Throwable e) {
                        // This outer catch is reached only by failures outside the per-step
                        // blocks, such as reading the process name. It reports the failure and
                        // returns, which also skips d.c.
                        UMCrashManager.reportCrash(context, e);
                        return;
                    }
                    try {
                        // This call runs last, only after the main-process check passed and the
                        // outer block completed, and its failures are ignored.
                        d.c(context);
                    } catch (Throwable e) {
                    }
                }

                // Applies a position-modulo-4 char transform with its own constants; run uses it
                // to build the log tag and prefix.
                private static String decodeString(String str) {
                    StringBuilder encodeBuilder = new StringBuilder();
                    char[] chars = str.toCharArray();
                    for (int i = 0; i < chars.length; i++) {
                        switch (i % 4) {
                            case 0:
                                encodeBuilder.append((char) (chars[i] ^ 0x2db57));
                                break;
                            case 1:
                                encodeBuilder.append((char) (chars[i] ^ 0x56cc5d03));
                                break;
                            case 2:
                                encodeBuilder.append((char) (chars[i] ^ 0xe25cfe87));
                                break;
                            default:
                                encodeBuilder.append((char) (~chars[i]));
                                break;
                        }
                    }
                    return encodeBuilder.toString();
                }
            }).start();
            try {
                // Unlike the worker steps, this listener starts on the caller's thread and in
                // every process, with the same guard-then-start pattern as the power monitor.
                if (!TelephonyStrengthMonitor.getInstance(context).isListening()) {
                    TelephonyStrengthMonitor.getInstance(context).startListening();
                }
            } catch (Throwable e) {
                ULog.e((decodeString("")).intern(), (decodeString("")).intern());
            }
            // The flag is set whether or not the listener started, because that failure is caught
            // and logged above.
            coreInited = true;
        } catch (Throwable t) {
            // This path logs and reports to the crash reporter, and it leaves the flag false, so a
            // later call can try again.
            ULog.e((decodeString("")).intern(), (decodeString("")).intern() + t.getMessage());
            UMCrashManager.reportCrash(context, t);
        }
    }

    /**
     * Applies the same position-modulo-4 char transform as the inner decodeString methods, with
     * its own constants; both static methods use it for their log strings.
     */
    private static String decodeString(String str) {
        StringBuilder encodeBuilder = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    encodeBuilder.append((char) (chars[i] ^ 0x102c3));
                    break;
                case 1:
                    encodeBuilder.append((char) (chars[i] ^ 0x3124371));
                    break;
                case 2:
                    encodeBuilder.append((char) (chars[i] ^ 0xfefb5431));
                    break;
                default:
                    encodeBuilder.append((char) (~chars[i]));
                    break;
            }
        }
        return encodeBuilder.toString();
    }
}
