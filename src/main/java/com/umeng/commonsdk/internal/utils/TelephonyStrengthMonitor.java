/*
 * Takes a signal-strength reading and hands it to the SDK's work dispatcher. getInstance stores
 * the application context in a static field, then lets the holder class build the single instance,
 * which gets its TelephonyManager from that context. startListening registers the listener. On a
 * callback the listener picks a value by network type: LTE RSRP; for the listed 3G types, a CDMA
 * or EVDO dBm chosen by SIM operator; otherwise GSM ASU converted to dBm. It then sends a
 * non-empty value as event 32772 and unregisters itself through stopListening, unless reading
 * threw first.
 */
package com.umeng.commonsdk.internal.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.CellSignalStrengthLte;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.umeng.commonsdk.framework.UMWorkDispatch;
import com.umeng.commonsdk.statistics.common.ULog;

public class TelephonyStrengthMonitor {

    public static final String EMPTY_STRING = "";
    /**
     * Class-wide flag: startListening sets it after the listen call and stopListening clears it.
     */
    public static boolean isListening = false;
    /**
     * Set by the first getInstance call that has a non-null context; the singleton constructor and
     * the listener both read it, so it must be set before the instance is built.
     */
    public static Context appContext = null;
    public TelephonyManager telephonyManager;

    /**
     * These static accessors let the anonymous listener reach the outer instance's field and the
     * private getSimOperator.
     */
    public static TelephonyManager getTelephonyManager(TelephonyStrengthMonitor monitor) {
        return monitor.telephonyManager;
    }

    public static TelephonyManager setTelephonyManager(TelephonyStrengthMonitor monitor, TelephonyManager manager) {
        monitor.telephonyManager = manager;
        return manager;
    }

    public static String getSimOperatorType(TelephonyStrengthMonitor monitor) {
        return monitor.getSimOperator();
    }

    public static Context getAppContext() {
        return appContext;
    }

    // Decodes an obfuscated string.
    private static String unscramble(String input) {
        StringBuilder builder = new StringBuilder();
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x4ca74));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x59d1b31f));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x7b121c61));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    public PhoneStateListener signalStrengthListener =
            new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);
                    // Inside the listener, unqualified unscramble calls resolve to the listener's
                    // own helper, not the outer static one.
                    Object[] logArgs = {unscramble("").intern()};
                    String tag = unscramble("").intern();
                    ULog.e(tag, logArgs);
                    String strengthValue;
                    String[] split;
                    int signalValue;
                    try {
                        String serviceName = unscramble("").intern();

                        // Re-fetches the TelephonyManager from appContext on every callback,
                        // overwriting the constructor's one. A null appContext throws here, and
                        // the catch returns without unregistering.
                        setTelephonyManager(TelephonyStrengthMonitor.this,
                                (TelephonyManager) TelephonyStrengthMonitor.getAppContext()
                                        .getSystemService(serviceName));
                        strengthValue = signalStrength.toString();
                        // The split tokens are used only on the pre-Q LTE path, which parses index
                        // 9. With fewer than ten tokens or a non-numeric token that path throws,
                        // and so does an empty LTE list on Q and later.
                        split = strengthValue.split(unscramble("").intern());
                        if ((getTelephonyManager(TelephonyStrengthMonitor.this) != null) && (getTelephonyManager(TelephonyStrengthMonitor.this).getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE)) {
                            // Android 10 changed SignalStrength's text: from then on the LTE RSRP is read through the API
                            signalValue = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                    ? signalStrength.getCellSignalStrengths(CellSignalStrengthLte.class).get(0).getRsrp()
                                    : Integer.parseInt(split[9]);
                            strengthValue = "" + signalValue;
                        } else if ((getTelephonyManager(TelephonyStrengthMonitor.this) != null) && ((getTelephonyManager(TelephonyStrengthMonitor.this).getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA) || (getTelephonyManager(TelephonyStrengthMonitor.this).getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA) || (getTelephonyManager(TelephonyStrengthMonitor.this).getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA) ||
                                (getTelephonyManager(TelephonyStrengthMonitor.this).getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS))) {
                            // For HSDPA, HSPA, HSUPA and UMTS the value depends on the operator
                            // category. One category gets a constant string, one the CDMA dBm, one
                            // the EVDO dBm, and a null or unmatched category leaves the value
                            // null, so nothing is sent.
                            String operator = getSimOperatorType(TelephonyStrengthMonitor.this);
                            if ((!TextUtils.isEmpty(operator)) && operator.equals(unscramble("").intern()))
                                strengthValue = unscramble("").intern();
                            else if ((!TextUtils.isEmpty(operator)) && (operator.equals(unscramble("").intern()))) {
                                signalValue = signalStrength.getCdmaDbm();
                                strengthValue = "" + signalValue;
                            } else if ((!TextUtils.isEmpty(operator)) && (operator.equals(unscramble("").intern()))) {
                                signalValue = signalStrength.getEvdoDbm();
                                strengthValue = "" + signalValue;
                            } else {
                                strengthValue = null;
                            }
                        } else {
                            // GSM: convert ASU to dBm
                            signalValue = signalStrength.getGsmSignalStrength();
                            // For example, ASU 15 gives 2*15-113 = -83 dBm, and ASU 0 gives -113.
                            strengthValue = "" + (2 * signalValue - 113);
                        }
                        ULog.e(tag, unscramble("").intern() + strengthValue);
                        if (!TextUtils.isEmpty(strengthValue)) {
                            try {
                                // 32772 is the event type. Any Throwable from this call or from
                                // building its arguments is swallowed, so the listener still
                                // unregisters.
                                UMWorkDispatch.sendEvent(
                                        getAppContext(),
                                        32772,
                                        com.umeng.commonsdk.internal.b.a(getAppContext()).a(),
                                        strengthValue);
                            } catch (Throwable t) {
                            }
                        }
                    } catch (Exception e) {
                        // Leaves the listener registered, so a later signal change retries the
                        // reading.
                        return;
                    }
                    try {
                        // Unregisters after one handled reading, even when the value was empty and
                        // nothing was sent.
                        stopListening();
                    } catch (Exception e) {

                    }
                }

                // Decodes an obfuscated string.
                private String unscramble(String input) {
                    StringBuilder builder = new StringBuilder();
                    char[] chars = input.toCharArray();
                    for (int i = 0; i < chars.length; i++) {
                        // Same index-modulo-4 cycle as the outer helper, but with this listener's
                        // own constants.
                        switch (i % 4) {
                            case 0:
                                builder.append((char) (chars[i] ^ 0x33ff2));
                                break;
                            case 1:
                                builder.append((char) (chars[i] ^ 0x581c6627));
                                break;
                            case 2:
                                builder.append((char) (chars[i] ^ 0x1c0944c3));
                                break;
                            default:
                                builder.append((char) ~chars[i]);
                                break;
                        }
                    }
                    return builder.toString();
                }
            };

    /**
     * Private, so only InstanceHolder builds it. With a null context, or if the lookup throws,
     * telephonyManager stays null until a callback replaces it.
     */
    private TelephonyStrengthMonitor(Context context) {
        if (context != null) {
            try {
                this.telephonyManager = ((TelephonyManager) context.getSystemService(unscramble("").intern()));
                return;
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Later contexts are ignored once appContext is set. The JVM initializes the holder class
     * lazily and thread-safely on first use, so the instance is built from whatever appContext
     * holds at that moment.
     */
    public static TelephonyStrengthMonitor getInstance(Context context) {
        if ((appContext == null) && (context != null)) {
            appContext = context.getApplicationContext();
        }
        return InstanceHolder.getInstance();
    }

    public synchronized boolean isListening() {
        return isListening;
    }

    /**
     * Maps the SIM operator code to a category string. The first two codes checked share one
     * result and two other codes each get their own. An empty or unmatched code, a missing
     * TelephonyManager or any Throwable gives null.
     */
    private String getSimOperator() {
        String operatorType = null;
        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) appContext.getSystemService(unscramble("").intern());
            if (telephonyManager == null) {
                return null;
            }
            String operator = telephonyManager.getSimOperator();
            if (!TextUtils.isEmpty(operator)) {
                if (!operator.equals(unscramble("").intern()) && !operator.equals(unscramble("").intern())) {
                    if (operator.equals(unscramble("").intern())) {
                        operatorType = "";
                        operatorType = unscramble("").intern();
                    } else if (operator.equals(unscramble("").intern())) {
                        operatorType = "";
                        operatorType = unscramble("").intern();
                    }
                } else {
                    operatorType = "";
                    operatorType = unscramble("").intern();
                }
            }
        } catch (Throwable t) {
        }
        return operatorType;
    }

    /**
     * The flag is set even when telephonyManager is null; a Throwable from listen returns before
     * setting it.
     */
    public synchronized void startListening() {
        ULog.e(unscramble("").intern(), unscramble("").intern());
        try {
            if (this.telephonyManager != null)
                this.telephonyManager.listen(this.signalStrengthListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            isListening = true;
        } catch (Throwable t) {
            return;
        }
    }

    /**
     * LISTEN_NONE drops every event for this listener, and the flag is cleared only if that call
     * does not throw.
     */
    public synchronized void stopListening() {
        ULog.e(unscramble("").intern(), unscramble("").intern());
        try {
            if (this.telephonyManager != null)
                this.telephonyManager.listen(this.signalStrengthListener, PhoneStateListener.LISTEN_NONE);

            isListening = false;
            return;
        } catch (Throwable t) {
        }
    }

    private static class InstanceHolder {
        /**
         * Built once, when getInstance first touches InstanceHolder; a null appContext at that
         * point yields an instance without a TelephonyManager.
         */
        public static final TelephonyStrengthMonitor instance = new TelephonyStrengthMonitor(
                TelephonyStrengthMonitor.getAppContext());

        public InstanceHolder() {
        }

        public static TelephonyStrengthMonitor getInstance() {
            return instance;
        }

        // Decodes an obfuscated string.
        private static String unscramble(String input) {
            StringBuilder builder = new StringBuilder();
            char[] chars = input.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (chars[i] ^ 0x386b5));
                        break;
                    case 1:
                        builder.append((char) (chars[i] ^ 0x5837ff3a));
                        break;
                    case 2:
                        builder.append((char) (chars[i] ^ 0xd95c2ee9));
                        break;
                    default:
                        builder.append((char) ~chars[i]);
                        break;
                }
            }
            return builder.toString();
        }
    }
}
