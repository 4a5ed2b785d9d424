package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One pay or auth call: its context, ids and statistic log (DiagnosticLogger, written by CacheLogger).
 */
public class TrackingSession {
    public final Context context;
    public final String tag;
    public final String sessionId;
    public final int processId;
    public final DiagnosticLogger logger;

    public TrackingSession(Context context, String info, String tag) {
        this.context = context;
        this.tag = tag;
        this.logger = new DiagnosticLogger(context, false);
        this.sessionId = logger.sessionId;
        this.processId = Process.myPid();
    }

    public Context getContext() {
        return context;
    }

    /** Records the call's info in the session's log and hands it back for the call. */
    public String attachTag(String callInfo) {
        logger.logInfo(tag, String.valueOf(callInfo == null ? 0 : callInfo.length()));
        return callInfo;
    }

    /** The session's ids, handed to the wallet with the order. */
    public static Map<String, String> toMap(TrackingSession session) {
        Map<String, String> map = new HashMap<>();
        if (session != null) {
            map.put("sessionId", session.sessionId);
            map.put("processId", String.valueOf(session.processId));
            map.put("tag", session.tag);
        }
        return map;
    }

    /** Sessions by the token or intent that carries them to another screen. */
    public static class SessionRegistry {
        public static final String EXTRA_SESSION = "unnamed.TrackingSession";
        private static final Map<String, TrackingSession> sessions = new ConcurrentHashMap<>();

        public static void putByName(TrackingSession session, String name) {
            if (session != null && name != null) {
                sessions.put(name, session);
            }
        }

        public static TrackingSession find(String name) {
            return name == null ? null : sessions.get(name);
        }

        public static void putInIntent(TrackingSession session, Intent intent) {
            if (session != null && intent != null) {
                putByName(session, session.sessionId);
                intent.putExtra(EXTRA_SESSION, session.sessionId);
            }
        }

        public static TrackingSession takeFromIntent(Intent intent) {
            return intent == null ? null : find(intent.getStringExtra(EXTRA_SESSION));
        }
    }
}
