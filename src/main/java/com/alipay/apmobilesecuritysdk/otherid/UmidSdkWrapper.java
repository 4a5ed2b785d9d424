package com.alipay.apmobilesecuritysdk.otherid;

import android.content.Context;

/**
 * Reaches Alibaba's umid SDK for its security token. That SDK is not bundled with this app, so there is no
 * umid token and no umid task to start.
 */
public class UmidSdkWrapper {
    public static String getSecurityToken(Context context) {
        return "";
    }

    public static void startUmidTaskSync(Context context, int state) {
        // no umid SDK in this app
    }
}
