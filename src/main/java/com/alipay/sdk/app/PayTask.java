package com.alipay.sdk.app;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import unnamed.AlipayRemotePay;
import unnamed.CacheLogger;
import unnamed.ClientInfo;
import unnamed.DeviceContext;
import unnamed.DialogHost;
import unnamed.ParamParser;
import unnamed.PayConfig;
import unnamed.PayLoadingCallback;
import unnamed.PayResult;
import unnamed.TrackingSession;

/**
 * The SDK's pay entry, written from its callers: it hands the order to the pay code (AlipayRemotePay),
 * which binds the wallet's IAlixPay service or opens the wallet by scheme. Without the wallet the pay
 * ends unpaid with the result string that code builds.
 */
public class PayTask {
    // Lock a caller waits on while another screen of the pay runs
    public static final Object waitLock = AlipayRemotePay.class;
    public Activity activity;
    public DialogHost loading;

    public PayTask(Activity activity) {
        this.activity = activity;
        DeviceContext.getInstance().init(activity);
        this.loading = new DialogHost(activity, "".intern());
    }

    public static Context getContext(PayTask task) {
        return task.activity;
    }

    public void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        TrackingSession session = new TrackingSession(activity, orderInfo, "".intern());
        return ParamParser.parseSafely(session, pay(session, orderInfo, showLoading));
    }

    public synchronized PayResult h5Pay(TrackingSession session, String orderInfo, boolean showLoading) {
        PayResult result = new PayResult();
        // the result string's fields are named by hidden keys: the whole string is handed on
        result.setResultCode(pay(session, orderInfo, showLoading));
        return result;
    }

    public synchronized String pay(TrackingSession session, String orderInfo, boolean showLoading) {
        if (showLoading && loading != null) {
            loading.show();
        }
        PayConfig.setScheme("");
        String result = ClientInfo.getPayInfo();
        try {
            result = new AlipayRemotePay(activity, session, new PayLoadingCallback(this)).pay(session.attachTag(orderInfo));
        } catch (Throwable t) {
            CacheLogger.logError(session, "".intern(), "".intern(), t);
        } finally {
            dismissLoading();
            CacheLogger.putCached(activity, session, orderInfo, session.sessionId);
        }
        return result;
    }
}
