/*
 * Hosts a web payment page in a full-screen activity. onCreate takes a tracking session from the
 * launching intent, sets the orientation from ConfigManager, reads the order details from the
 * intent extras and then builds, sets up and loads a PayWebView. Any failure along the way ends
 * the activity. Every finish wakes a thread waiting on PayTask.waitLock. Back presses step through
 * the web view's history before closing, and onDestroy releases the view.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import unnamed.AppUtils;
import unnamed.CacheLogger;
import unnamed.ClientInfo;
import unnamed.ConfigManager;
import unnamed.Logger;
import unnamed.PayWebView;
import unnamed.TrackingSession;

public class H5PayActivity extends Activity {

    /**
     * Assigned only after setup, init and load all return, so null means the view was never fully
     * built; onBackPressed and onDestroy check for this.
     */
    public PayWebView payLayout;

    public String orderInfo;
    public String tradeNo;
    public String appId;
    public String payUrl;
    public boolean showLoading;
    public String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs before
        // super.onCreate and setContentView.
        requestNoTitle();
        super.onCreate(savedInstanceState);
        TrackingSession requestContext;
        try {
            // A missing session, or any exception while reading it, ends the activity before
            // anything is shown.
            requestContext = TrackingSession.SessionRegistry.takeFromIntent(this.getIntent());
            if (requestContext == null) {
                this.finish();
                return;
            }
        } catch (Exception e) {
            this.finish();
            return;
        }
        // When shouldLock is false the screen is fixed to portrait; otherwise it follows the
        // activity underneath.
        if(!ConfigManager.getInstance().shouldLock()){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
        String k;
        String key;
        try {
            Bundle extras = this.getIntent().getExtras();
            k = decodeString("");
            this.orderInfo = extras.getString(k.intern(), null);
            // Order info that fails the pattern check closes the activity; the later extras fall
            // back to null, false or a default title.
            if (!AppUtils.matchesPattern(this.orderInfo)) {
                this.finish();
                return;
            }

            key = decodeString("");
            this.appId = extras.getString(key.intern(), null);
            key = decodeString("");
            this.tradeNo = extras.getString(key.intern(), null);
            key = decodeString("");
            this.payUrl = extras.getString(key.intern(), null);
            key = decodeString("");
            String trace12 = decodeString("");
            this.title = extras.getString(key.intern(), trace12.intern());
            k = decodeString("");
            this.showLoading = extras.getBoolean(k.intern(), false);
        } catch (Exception e) {
            this.finish();
            return;
        }

        // Catching Throwable also covers errors raised while building the view; these are logged
        // against the session before finishing.
        try {
            PayWebView webView = new PayWebView(this, requestContext, this.title);
            this.setContentView(webView);
            // The view is placed on screen before it is configured, and it loads the order info
            // only after setup and init.
            webView.setup(this.payUrl, this.tradeNo, this.showLoading);
            webView.init(this.orderInfo, this.appId);
            webView.load(this.orderInfo);
            this.payLayout = webView;
        } catch (Throwable e) {
            k = decodeString("");
            key = decodeString("");
            CacheLogger.logError(requestContext, k.intern(), key.intern(), e);
            this.finish();
        }
    }

    public final void requestNoTitle() {
        try {
            super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        PayWebView payLayout = this.payLayout;
        if (payLayout == null) {
            this.finish();
        } else if (payLayout.canGoBack()) {
            payLayout.goBack();
        } else {
            // With no history left, the default back handling runs only if goBack reports false;
            // ClientInfo is then updated and the activity closes.
            if (!payLayout.goBack()) {
                super.onBackPressed();
            }

            ClientInfo.setDeviceId(ClientInfo.getPayInfo());
            this.finish();
        }
    }

    @Override
    public void finish() {
        // Because the waiter is woken here, every exit path in onCreate also releases a thread
        // blocked on PayTask.waitLock.
        this.notifyWaiter();
        super.finish();
    }

    public void notifyWaiter() {
        Object waitLock;
        // notify needs the lock's monitor and wakes a single waiting thread; any exception it
        // raises is ignored.
        synchronized (waitLock = PayTask.waitLock) {
            try {
                waitLock.notify();
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PayWebView payLayout = this.payLayout;
        // This is skipped when onCreate ended before the view was assigned.
        if (payLayout != null) {
            payLayout.release();
        }

    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        try {
            // A rejected orientation request is logged rather than thrown, and errors from the
            // logging itself are ignored, so startup continues.
            super.setRequestedOrientation(requestedOrientation);
        } catch (Throwable e) {
            try {
                TrackingSession requestContext = TrackingSession.SessionRegistry.takeFromIntent(this.getIntent());
                String k = decodeString("");
                String trace15 = decodeString("");
                CacheLogger.logError(requestContext, k.intern(), trace15.intern(), e);
            } catch (Throwable ignored) {
            }
        }

    }

    /**
     * Each character is changed by its index mod 4: indexes 0 to 2 are XORed with a constant cast
     * to char, so only its low 16 bits count, and index 3 is complemented. For example, 0x0041 at
     * index 3 becomes 0xFFBE. The output has the same length as the input.
     */
    private static String decodeString(final String string) {
        StringBuilder sb = new StringBuilder();

        char[] src = string.toCharArray();
        for (int i = 0; i < src.length; i++) {
            switch (i % 4) {
                case 0:
                    src[i] = (char) (src[i] ^ 298496);
                    break;
                case 1:
                    src[i] = (char) (src[i] ^ 1485818336);
                    break;
                case 2:
                    src[i] = (char) (src[i] ^ -281189001);
                    break;

                default:
                    src[i] = (char) (~src[i]);
                    break;
            }
            sb.append(src[i]);
        }
        String s = sb.toString();
        return s;
    }
}
