/*
 * Supplies the value from DeviceConfig.getMac as a tracked identifier under a decoded name; any
 * exception during the lookup is reported and turned into a null result.
 */
package com.umeng.commonsdk.statistics.idtracking;

import android.content.Context;

import com.umeng.commonsdk.internal.crash.UMCrashManager;
import com.umeng.commonsdk.statistics.AnalyticsConstants;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

/**
 * MAC。
 */
public class MacTracker extends a {
    public Context context;

    public static final String MAC_KEY = "mac";

    public MacTracker(Context context) {
        super(decode("").intern());
        this.context = context;
    }

    @Override
    public String f() {
        String mac = null;
        try {
            // Any Exception is caught here, but Errors still propagate to the caller.
            mac = DeviceConfig.getMac(context);
        } catch (Exception e) {
            if (AnalyticsConstants.UM_DEBUG) {
                e.printStackTrace();
            }
            // Reported even when debug output is off; only the stack trace depends on UM_DEBUG.
            UMCrashManager.reportCrash(context, e);
        }
        // Null both when the lookup fails and when DeviceConfig returns null, so callers cannot
        // tell the two apart.
        return mac;
    }

    // 解码混淆的字符串
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        // Output length equals input length; each char is XORed or inverted according to its index
        // mod 4.
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x3a094));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x583ad2c6));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xdcb5d97d));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

}
