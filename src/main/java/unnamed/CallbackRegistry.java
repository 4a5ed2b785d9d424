/*
 * Holds pending result callbacks in a concurrent map keyed by string id. dispatchResult removes
 * the entry before calling it, so each callback runs at most once and a second dispatch for the
 * same id finds nothing.
 */
package unnamed;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CallbackRegistry {
    public static long lastId = -1;
    public static final Map<String, Callback> callbacks = new ConcurrentHashMap<>();

    public static void dispatchResult(String uid, final int code, final String message, final Bundle bundle) {
        final Callback cb = callbacks.remove(uid);
        if (cb != null) {
            // Exceptions thrown by the callback are logged and swallowed, so the caller of
            // dispatchResult is unaffected.
            try {
                cb.onResult(code, message, bundle);
            } catch (Throwable t) {
                Logger.logException(t);
            }
        }
    }

    public interface Callback {
        void onResult(int code, String message, Bundle bundle);
    }
}
