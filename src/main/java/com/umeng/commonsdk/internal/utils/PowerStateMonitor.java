/*
 * Waits for one broadcast action and turns its integer extras into a JSON event for the SDK's work
 * dispatcher. getInstance must first be called with a non-null Context, because register and
 * unregister use the application context it stores. Without that context they throw, and the catch
 * only reports the crash. The single instance comes from InstanceHolder, and the static registered
 * flag is read and written only inside its synchronized methods. After sending the event, the
 * receiver unregisters itself, so register must be called again before any further event.
 */
package com.umeng.commonsdk.internal.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.umeng.commonsdk.framework.UMWorkDispatch;
import com.umeng.commonsdk.internal.crash.UMCrashManager;
import com.umeng.commonsdk.statistics.common.ULog;

import org.json.JSONObject;

/**
 * monitor power connection status.
 */
public class PowerStateMonitor {

    /**
     * Stores the application context rather than the caller's context. Only the first getInstance
     * call that passes a non-null Context sets it, and it is never replaced afterwards.
     */
    public static Context appContext = null;

    public static boolean registered = false; // 是否已经注册广播

    public static final String EMPTY_STRING = "";

    private static class InstanceHolder {
        /**
         * The JVM initialises InstanceHolder once under its class-init lock, so concurrent first
         * calls to getInstance all get this one instance.
         */
        public static final PowerStateMonitor INSTANCE = new PowerStateMonitor();

        public InstanceHolder() {
        }

        public static PowerStateMonitor getInstance() {
            return INSTANCE;
        }

        private static String decodeHolderString(String source) {
            StringBuilder sb = new StringBuilder();
            char c[] = source.toCharArray();
            for (int i = 0; i < c.length; i++) {
                switch (i % 4) {
                    case 0: {
                        sb.append((char) (c[i] ^ 0x48887));
                        break;
                    }
                    case 1: {
                        sb.append((char) (c[i] ^ 0x588f467c));
                        break;
                    }
                    case 2: {
                        sb.append((char) (c[i] ^ 0xede96e84));
                        break;
                    }
                    default: {
                        sb.append((char) ~c[i]);
                        break;
                    }
                }
            }
            return sb.toString();
        }
    }

    private PowerStateMonitor() {
    }

    public static PowerStateMonitor getInstance(Context ctx) {
        if (appContext == null && ctx != null) {
            appContext = ctx.getApplicationContext();
        }
        return InstanceHolder.getInstance();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public synchronized boolean isRegistered() {
        return registered;
    }

    /**
     * registered becomes true only if registerReceiver returns normally; if it throws, the flag is
     * left as it was and the error goes to UMCrashManager.
     */
    public synchronized void register() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(decodeString("").intern());
            appContext.registerReceiver(receiver, filter);
            registered = true;
        } catch (Throwable t) {
            UMCrashManager.reportCrash(appContext, t);
        }
    }

    /**
     * Called by the receiver itself after it sends its event. If the receiver is not registered,
     * the platform throws and the flag stays unchanged.
     */
    public synchronized void unregister() {
        try {
            appContext.unregisterReceiver(receiver);
            registered = false;
        } catch (Throwable t) {
            UMCrashManager.reportCrash(appContext, t);
        }
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // keyST is decoded once per broadcast, so both timestamp puts below write under the
            // same key and the second replaces the first.
            String keyST = decodeReceiverString("").intern();
            try {
                String action = intent.getAction();
                // Any other action is ignored. A null action makes equals throw, and the outer
                // catch reports it.
                if (action.equals(decodeReceiverString("").intern())) {
                    JSONObject jsonObject = new JSONObject();

                    // Each int extra defaults to 0 when it is absent. Each put has its own try, so
                    // a failure loses only the fields in that block.
                    int firstExtra = intent.getIntExtra(decodeReceiverString("").intern(),
                            0);

                    try {
                        jsonObject.put(decodeReceiverString("").intern(), firstExtra);
                    } catch (Exception e) {
                    }

                    int intExtra = intent.getIntExtra(decodeReceiverString("").intern(), 0);

                    try {
                        jsonObject.put(decodeReceiverString("").intern(), intExtra);
                    } catch (Exception e) {
                    }

                    int thirdExtra = intent.getIntExtra(decodeReceiverString("")
                            .intern(), 0);
                    try {
                        jsonObject.put(decodeReceiverString("").intern(), thirdExtra);
                        jsonObject.put(keyST,
                                System.currentTimeMillis());
                    } catch (Exception e) {
                    }

                    // The status extra maps CHARGING to 1, NOT_CHARGING to 0 and FULL to 2. Every
                    // other status, including DISCHARGING and a missing extra read as 0, leaves
                    // -1.
                    int chargeState = -1;// 充电状态 -1=其他 0=未充电 1=充电中 2=已充满
                    switch (intent.getIntExtra(decodeReceiverString("")
                            .intern(), 0)) {
                        case BatteryManager.BATTERY_STATUS_CHARGING: // 充电
                            chargeState = 1;
                            break;
                        case BatteryManager.BATTERY_STATUS_NOT_CHARGING: // 未充电
                            chargeState = 0;
                            break;
                        case BatteryManager.BATTERY_STATUS_FULL: // 充电完成
                            chargeState = 2;
                            break;
                    }
                    try {
                        jsonObject.put(decodeReceiverString("").intern(), chargeState);
                    } catch (Exception e) {
                    }

                    // Only the AC and USB plug types get codes, 1 and 2; any other value,
                    // including a missing extra, gives 0.
                    int pluggedState = intent.getIntExtra(decodeReceiverString("")
                            .intern(), 0);

                    // 1=AC 2=USB 0=其他
                    int AC_USB = 0;
                    if (pluggedState == BatteryManager.BATTERY_PLUGGED_AC) {
                        AC_USB = 1;
                    }
                    else if (pluggedState == BatteryManager.BATTERY_PLUGGED_USB) {
                        AC_USB = 2;
                    }
                    try {
                        jsonObject.put(decodeReceiverString("").intern(), AC_USB);
                        jsonObject.put(keyST,
                                System.currentTimeMillis());
                    } catch (Exception e) {
                    }

                    ULog.i(decodeReceiverString("")
                            .intern(), jsonObject.toString());
                    // Dispatches with the context the broadcast delivered, but passes the stored
                    // application context to the second argument's call.
                    UMWorkDispatch.sendEvent(context, 32771,
                            com.umeng.commonsdk.internal.b.a(getAppContext()).a(), jsonObject.toString());

                    // Runs only after the event has been sent, so a throw earlier in this block
                    // skips it and the receiver stays registered.
                    unregister();
                }
            } catch (Throwable t) {
                UMCrashManager.reportCrash(getAppContext(), t);
            }
        }

        // Applies the same per-index transform as decodeString, with its own three XOR constants.
        private static String decodeReceiverString(String source) {
            StringBuilder sb = new StringBuilder();
            char c[] = source.toCharArray();
            for(int i=0; i<c.length; i++) {
                switch(i % 4) {
                    case 0: {
                        sb.append((char)(c[i] ^ 0x4ba1e));
                        break;
                    }
                    case 1: {
                        sb.append((char)(c[i] ^ 0x59c64e92));
                        break;
                    }
                    case 2: {
                        sb.append((char)(c[i] ^ 0x6db3360b));
                        break;
                    }
                    default:{sb.append((char)~c[i]);break;}
                }
            }
            return sb.toString();
        }
    };

    /**
     * Indexes 0, 1 and 2 modulo 4 are XORed with a constant cut to its low 16 bits by the (char)
     * cast, and every fourth char is complemented; the output length equals the input length.
     */
    private static String decodeString(String source) {
        StringBuilder sb = new StringBuilder();
        char c[] = source.toCharArray();
        for(int i=0; i<c.length; i++) {
            switch(i % 4) {
                case 0: {
                    sb.append((char)(c[i] ^ 0x33022));
                    break;
                }
                case 1: {
                    sb.append((char)(c[i] ^ 0x5811085c));
                    break;
                }
                case 2: {
                    sb.append((char)(c[i] ^ 0xec06f33a));
                    break;
                }
                default:{sb.append((char)~c[i]);break;}
            }
        }
        return sb.toString();
    }
}
