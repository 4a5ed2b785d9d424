/*
 * Receives a result by intent and forwards it to a waiting callback, calling finish on each branch
 * of its logic. onCreate reads a callback id and result bundle from the intent extras. If the
 * extras are incomplete, it falls back to a Base64 JSON query in the intent data. A matching
 * action routes instead to deliverResult, which takes a ResultCallback from the shared static map.
 * Otherwise the result goes to CallbackRegistry. The tracking session found by callback id is the
 * target of all logging and is stored through CacheLogger.putCached before the activity closes.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import unnamed.CacheLogger;
import unnamed.CallbackRegistry;
import unnamed.TrackingSession;

public class AlipayResultActivity extends Activity {
    /**
     * A static concurrent map, so callbacks registered from other code are visible here.
     * deliverResult removes each entry as it uses it, so a callback fires at most once per id.
     */
    public static final ConcurrentHashMap<String, ResultCallback> callbacks = new ConcurrentHashMap<String, ResultCallback>();

    @Override
    public void onCreate(Bundle bundle) {
        final String ITEM_SEPARATOR = decodeActivityText("").intern();
        final String KEY_RESULT = decodeActivityText("").intern();
        final String KEY_CALLBACK_ID = decodeActivityText("").intern();
        final String LOG_TAG = decodeActivityText("").intern();

        super.onCreate(bundle);

        // just wrap whole thing into a try-catch block to avoid unexpected problem
        TrackingSession session = null;
        String callbackId;
        Bundle result;
        try {
            Intent intent = getIntent();
            String action;
            try {
                callbackId = intent.getStringExtra(KEY_CALLBACK_ID);
                result = intent.getBundleExtra(KEY_RESULT);
                action = intent.getStringExtra(decodeActivityText("").intern());

                // 根据callbackId获取session对象
                session = TrackingSession.SessionRegistry.find(callbackId);
                // Without a session for this id there is nothing to log against or store, so the
                // activity only closes.
                if (session == null) {
                    finish();
                    return;
                }

                CacheLogger.logWarning(session, LOG_TAG, decodeActivityText("").intern(), callbackId + ITEM_SEPARATOR + SystemClock.elapsedRealtime());
            } catch (Throwable e) {
                CacheLogger.logError(session, LOG_TAG, decodeActivityText("").intern(), e);
                CacheLogger.logError(session, LOG_TAG, decodeActivityText("").intern(), e);
                finish();
                return;
            }

            // This check runs before the fallback parsing, so this branch uses only the extras and
            // returns without storing the session.
            if (TextUtils.equals(decodeActivityText("").intern(), action)) {
                deliverResult(callbackId, result);
                return;
            }

            // The query holds Base64 text of a JSON object with the result object and the callback
            // id under the same keys as the extras. Every result value is copied as a string into
            // a fresh bundle.
            if ((TextUtils.isEmpty(callbackId) || result == null) && intent.getData() != null) {
                try {
                    // restore the callback id and the result from the base64 encoded query
                    String query = intent.getData().getQuery();

                    String realQuery = new String(Base64.decode(query, Base64.NO_WRAP), decodeActivityText("").intern());

                    JSONObject data = new JSONObject(realQuery);
                    JSONObject resultJson = data.getJSONObject(KEY_RESULT);
                    callbackId = data.getString(KEY_CALLBACK_ID);
                    CacheLogger.logWarning(session, LOG_TAG, decodeActivityText("").intern(), callbackId);

                    result = new Bundle();
                    for (Iterator<String> iterator = resultJson.keys(); iterator.hasNext(); ) {
                        String key = iterator.next();
                        result.putString(key, resultJson.getString(key));
                    }
                } catch (Throwable e) {
                    // ignored
                    CacheLogger.logError(session, LOG_TAG, decodeActivityText("").intern(), e);
                    CacheLogger.logError(session, LOG_TAG, decodeActivityText("").intern(), e);
                }
            }

            // 参数不对，直接退出
            if (TextUtils.isEmpty(callbackId) || result == null) {
                // session is non-null here, because a null lookup has already returned above.
                CacheLogger.putCached(this, session, "", session.sessionId);
                finish();
                return;
            }
        } catch (Throwable e) {
            // Any unexpected failure in the steps above closes the activity without dispatching.
            finish();
            return;
        }

        try {
            CacheLogger.logWarning(session, LOG_TAG, decodeActivityText("").intern(), SystemClock.elapsedRealtime() + "");
            // The -1 and string defaults keep this log line from failing when the bundle lacks
            // those keys.
            CacheLogger.logWarning(session, LOG_TAG, decodeActivityText("").intern(), result.getInt(decodeActivityText("").intern(), -1) +
                    ITEM_SEPARATOR + result.getString(decodeActivityText("").intern(), decodeActivityText("").intern()));

            // 通知回调
            CallbackRegistry.dispatchResult(callbackId, 9000, decodeActivityText("").intern(), result);
        } catch (Throwable e) {
            // ignored
        } finally {
            // Storing the session and finishing happen even when logging or dispatch throws.
            // Storage errors are swallowed so that finish still runs.
            try {
                CacheLogger.putCached(this, session, "", session.sessionId);
            } catch (Throwable e) {
                // ignored
            }
            finish();
        }
    }

    /**
     * Removes the callback before invoking it, so a repeat delivery for the same id finds nothing
     * and only finishes. finish runs in finally even if reading the bundle or the callback throws.
     * When called from onCreate, that exception then reaches the outer catch, which finishes
     * again.
     */
    public final void deliverResult(String callbackId, Bundle result) {
        ResultCallback callback = callbacks.remove(callbackId);
        if (callback == null) {
            finish();
            return;
        }
        try {
            // getInt yields 0 when the key is absent, while the string getters yield null.
            int status = result.getInt(decodeActivityText("").intern());
            String memo = result.getString(decodeActivityText("").intern());
            String resultStr = result.getString(decodeActivityText("").intern());
            callback.onResult(status, memo, resultStr);
        } finally {
            finish();
        }
    }

    public interface ResultCallback {
        void onResult(int status, String memo, String resultStr);
    }

    /**
     * Uses the same four-position cycle as the client decoder, but with different XOR constants at
     * positions 0, 1 and 2. The fourth position is bitwise inverted.
     */
    private static String decodeActivityText(String encodedText) {
        StringBuilder decodedText = new StringBuilder();
        char[] encodedChars = encodedText.toCharArray();
        for (int index = 0; index < encodedChars.length; index++) {
            switch (index % 4) {
                case 0:
                    decodedText.append((char) (encodedChars[index] ^ 0x3a16d));
                    break;
                case 1:
                    decodedText.append((char) (encodedChars[index] ^ 0x583ada83));
                    break;
                case 2:
                    decodedText.append((char) (encodedChars[index] ^ 0xdcb6c1fe));
                    break;
                default:
                    decodedText.append((char) (~encodedChars[index]));
            }
        }
        return decodedText.toString();
    }
}
