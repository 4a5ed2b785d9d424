package com.alipay.apmobilesecuritysdk.face;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.storage.SerialExecutor;

import java.util.Map;

/**
 * The security SDK's token entry for the pay SDK: runs the token worker (TokenInitTask) on the SDK's
 * serial executor with the caller's parameters and reports the token to the listener.
 */
public class APSecuritySdk {
    public static APSecuritySdk instance;
    public final Context context;

    public APSecuritySdk(Context context) {
        this.context = context;
    }

    public static synchronized APSecuritySdk getInstance(Context context) {
        if (instance == null) {
            instance = new APSecuritySdk(context);
        }
        return instance;
    }

    /** type names the stored token the worker hands back. */
    public void initToken(int type, Map<String, String> params, TMNTokenClient.InitResultListener listener) {
        SerialExecutor.getInstance().execute(new TokenInitTask(TMNTokenClient.getInstance(context), params, listener, String.valueOf(type)));
    }
}
