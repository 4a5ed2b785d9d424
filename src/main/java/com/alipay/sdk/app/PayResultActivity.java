/*
 * Relays a payment round trip through this short-lived activity. A launch whose intent has a
 * non-empty value under the first extra key stores an order id in the static PayState, takes the
 * TrackingSession attached to the intent and starts an outside intent built by launchPayWeb. A
 * later launch whose integer extra equals that stored id sets PayState.callbackId and wakes the
 * object registered in waiters under the order id. Each path that reaches its end schedules finish
 * 300 ms later, so the first launch must set PayState.orderId before the second can match it.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import unnamed.ActivityFinisher;
import unnamed.CacheLogger;
import unnamed.ClientInfo;
import unnamed.Logger;
import unnamed.TrackingSession;

public final class PayResultActivity extends Activity {

    /**
     * Monitor objects keyed by order id; notifyWaiter calls notifyAll on the entry for an order so
     * a thread blocked on it can go on to read PayState.callbackId.
     */
    public static final HashMap<String, Object> waiters = new HashMap<String, Object>();

    /**
     * Session taken from the launching intent; CacheLogger receives it when the received and
     * stored order ids do not match.
     */
    public TrackingSession request = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value under this key chooses the web-launch branch and is then passed on as
        // launchPayWeb's third argument.
        final String extraKey = decodeString("").intern();
        super.onCreate(savedInstanceState);
        try {
            final Intent intent = getIntent();
            if (!TextUtils.isEmpty(intent.getStringExtra(extraKey))) {
                PayState.orderId = intent.getStringExtra(decodeString("").intern());
                final String action = intent.getStringExtra(extraKey);
                final String generatedId = intent.getStringExtra(decodeString("").intern());
                request = TrackingSession.SessionRegistry.takeFromIntent(intent);
                if (request == null) {
                    finish();
                }
                launchPayWeb(this, PayState.orderId, action, generatedId);
                finishDelayed(this, 300);
                return;
            }
            if (request == null) {
                finish();
            }
            final String payCallbackId = intent.getStringExtra(decodeString("").intern());
            // A missing extra gives 0, which never matches, so that launch falls through to the
            // logging path.
            final int payOrderId = intent.getIntExtra(decodeString("").intern(), 0);
            // Example: a stored "42" and an extra of 42 match, since String.valueOf(42) is "42".
            if (payOrderId != 0 && TextUtils.equals(PayState.orderId, String.valueOf(payOrderId))) {
                if (!TextUtils.isEmpty(payCallbackId)) {
                    setPendingAndNotify(payCallbackId, PayState.orderId);
                } else {
                    startPayDefault(PayState.orderId);
                }
                // Clearing the stored id means a repeated delivery of the same result no longer
                // matches.
                PayState.orderId = "";
                finishDelayed(this, 300);
                return;
            }
            // On a mismatch the stored and received ids are logged, and the waiter is still woken,
            // with the default callback value.
            CacheLogger.logMessage(request, decodeString("").intern(), decodeString("").intern(), decodeString("").intern() + PayState.orderId + decodeString("").intern() + payOrderId);
            startPayDefault(PayState.orderId);
            finishDelayed(this, 300);
        } catch (Throwable e) {
            finish();
        }
    }

    /**
     * Static hand-off between launches of this activity and the waiting thread; volatile makes
     * each write visible to other threads without locking.
     */
    public static final class PayState {
        public static volatile String orderId;
        public static volatile String callbackId;

        /**
         * Maps each char by its index mod 4: indexes 0 to 2 are XORed with their own constant and
         * index 3 is bit-inverted, the char cast keeping the low 16 bits; index 6, for example,
         * uses the third constant.
         */
        private static String decodeString(String s) {
            StringBuilder sb = new StringBuilder();
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        sb.append((char) (chars[i] ^ 0x33705));
                        break;
                    case 1:
                        sb.append((char) (chars[i] ^ 0x581b725f));
                        break;
                    case 2:
                        sb.append((char) (chars[i] ^ 0x1a8b8374));
                        break;
                    default:
                        sb.append((char) (~chars[i]));
                        break;
                }
            }
            return sb.toString();
        }
    }

    public static void launchPayWeb(Activity activity, String orderId, String wap, String order2) {
        final String charset = decodeString("").intern();
        // With either value empty, nothing is launched and the activity is not finished here.
        if (TextUtils.isEmpty(wap) || TextUtils.isEmpty(order2)) {
            return;
        }
        final Intent intent = new Intent();
        try {
            intent.setPackage(decodeString("").intern());
            // The URL-encoded parts are joined into one URI, with order2 written into two places.
            intent.setData(Uri.parse(decodeString("").intern() + URLEncoder.encode(orderId, charset) + decodeString("").intern() + URLEncoder.encode(wap, charset) + decodeString("").intern() + URLEncoder.encode(order2, charset) + decodeString("").intern() + URLEncoder.encode(order2, charset)));
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the intent keeps its package but has no data and is still
            // started.
            Logger.logException(e);
        }
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (Throwable e) {
            // When no activity can take the intent, the caller is finished rather than left open.
            activity.finish();
        }
    }

    public static void startPayDefault(String orderId) {
        // With no callback id from the intent, the value from ClientInfo.getPayInfo() is used.
        PayState.callbackId = ClientInfo.getPayInfo();
        notifyWaiter(waiters, orderId);
    }

    public static void setPendingAndNotify(String callbackId, String orderId) {
        PayState.callbackId = callbackId;
        notifyWaiter(waiters, orderId);
    }

    public static void finishDelayed(Activity activity, int delayMilis) {
        // A Handler made without a looper binds to the calling thread's looper, so this must run
        // on a looper thread such as the main thread.
        new Handler().postDelayed(new ActivityFinisher(activity), delayMilis);
    }

    /**
     * Returns true only when a monitor was registered under the key and notified; notifyAll needs
     * that monitor held, hence the synchronized block.
     */
    public static boolean notifyWaiter(HashMap<String, Object> map, String key) {
        if (map == null || key == null) {
            return false;
        } else {
            Object notifier = map.get(key);
            if (notifier == null) {
                return false;
            } else {
                synchronized(notifier){notifier.notifyAll();}
                return true;
            }
        }
    }

    /**
     * Same index-mod-4 scheme as PayState's version, with its own three XOR constants.
     */
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x259ea));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x56a0b2b7));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0x4596f562));
                    break;
                default:
                    sb.append((char) (~chars[i]));
                    break;
            }
        }
        return sb.toString();
    }

}
