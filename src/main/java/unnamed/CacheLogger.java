package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's statistic log: each call writes into the session's DiagnosticLogger; putCached / sendCached
 * store the built report in the app's preferences (its upload host is hidden, so it is kept, not sent).
 */
public class CacheLogger {
    public static final String PREFS = "alipay_sdk_statistic";

    public static void logError(TrackingSession session, String tag, String message, Throwable cause) {
        if (session != null) {
            session.logger.logErrorWithCause(tag, message, cause);
        }
    }

    public static void logErrorDetails(TrackingSession session, String tag, String message, Throwable cause, String extra) {
        if (session != null) {
            session.logger.logErrorWithCauseAndTag(tag, message, cause, extra);
        }
    }

    public static void logErrorMessage(TrackingSession session, String tag, String message, String extra) {
        if (session != null) {
            session.logger.logError(tag, message, extra);
        }
    }

    public static void logThrowable(TrackingSession session, String tag, Throwable cause) {
        logError(session, tag, cause == null ? "" : cause.getClass().getSimpleName(), cause);
    }

    public static void logWarning(TrackingSession session, String tag, String message, String extra) {
        if (session != null) {
            session.logger.logInfoWithTag(tag, message, extra);
        }
    }

    public static void logMessage(TrackingSession session, String tag, String message, String extra) {
        logWarning(session, tag, message, extra);
    }

    public static void logInfo(TrackingSession session, String tag, String message) {
        if (session != null) {
            session.logger.logInfo(tag, message);
        }
    }

    /** Builds the session's report for the call's parameters and keeps it under the session id. */
    public static void putCached(Context context, TrackingSession session, String params, String sessionId) {
        if (context == null || session == null) {
            return;
        }
        String report = session.logger.buildReport(params);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(String.valueOf(sessionId), report).apply();
    }

    public static void sendCached(Context context, TrackingSession session, String params, String sessionId) {
        putCached(context, session, params, sessionId);
    }

    /** Counts the SDK's starts, kept across runs. */
    public static class Counter {
        public static synchronized long incrementCounter(Context context) {
            if (context == null) {
                return 0;
            }
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            long count = prefs.getLong("counter", 0) + 1;
            prefs.edit().putLong("counter", count).apply();
            return count;
        }
    }
}
