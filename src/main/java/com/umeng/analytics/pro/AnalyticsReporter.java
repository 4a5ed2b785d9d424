/*
 * Buffers analytics event records in memory under a per-window rate cap, saves them and the window
 * counters to SharedPreferences, and builds and submits JSON envelopes when a report strategy
 * allows it. handleMessage is the entry point: record messages go to enqueueEvent, then trySend
 * asks shouldReport and ReportPolicySelector whether to build an envelope. sendEnvelope handles
 * the realtime path and flushEnvelope the cached path; their results go to submitEvent or
 * submitCachedEvent, whose response handlers may post MSG_SEND_LOCAL again. State shared across
 * these paths includes pendingEvents, the window counters, the memoised channel and date strings,
 * and two flags guarded by lock. getInstance must first be given a non-null Context, because the
 * constructor and almost every method read the static appContext.
 */
package com.umeng.analytics.pro;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.CoreProtocol;
import com.umeng.analytics.process.UMProcessDBHelper;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.debug.UMLog;
import com.umeng.commonsdk.debug.UMRTLog;
import com.umeng.commonsdk.framework.UMEnvelopeBuild;
import com.umeng.commonsdk.framework.UMFrUtils;
import com.umeng.commonsdk.framework.UMLogDataProtocol;
import com.umeng.commonsdk.framework.UMWorkDispatch;
import com.umeng.commonsdk.service.UMGlobalContext;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.commonsdk.statistics.common.HelperUtils;
import com.umeng.commonsdk.statistics.common.MLog;
import com.umeng.commonsdk.statistics.common.ReportPolicy;
import com.umeng.commonsdk.statistics.internal.PreferenceWrapper;
import com.umeng.commonsdk.statistics.internal.StatTracer;
import com.umeng.commonsdk.statistics.noise.ABTest;
import com.umeng.commonsdk.statistics.noise.Defcon;
import com.umeng.commonsdk.utils.JSONArraySortUtil;
import com.umeng.commonsdk.utils.UMUtils;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalyticsReporter {
    public static final String EMPTY_TAG_L = "";
    public static final String EMPTY_TAG_M = "";
    public static final String EMPTY_TAG_N = "";
    public static final String EMPTY_TAG_O = "";
    public static final String EMPTY_TAG_P = "";
    public static final String EMPTY_TAG_Q = "";
    public static final String EMPTY_TAG_R = "";
    public static final String EMPTY_TAG_T = "";

    /**
     * Set once by getInstance to the application context of the first non-null Context it
     * receives, and never replaced after that. ReportPolicySelector reads it through getContext,
     * so it must be set before the singleton is first built.
     */
    public static Context appContext = null;

    /**
     * Built in the constructor. If the constructor's try block threw first, this stays null, and
     * shouldReport and shouldSendNow create a selector lazily.
     */
    public ReportPolicySelector policySelector = null;

    /**
     * Filled lazily by resolveChannel and resolveDateString the first time either one needs to
     * read the preferences.
     */
    public SharedPreferences prefs = null;

    /**
     * Holds the last result of resolveChannel. Once it is non-empty, calls that find no imprint
     * value return it directly without touching the preferences.
     */
    public String cachedVersionKey = null;

    /**
     * Holds the last result of resolveDateString. Once set, it is returned unchanged for the life
     * of the instance unless an imprint value is present.
     */
    public String cachedDate = null;

    /**
     * Caps the buffer: when pendingEvents already holds 10 entries, enqueueEvent hands the whole
     * array to storage before appending, so the buffer never holds more than 10 records.
     */
    public int maxPendingEvents = 10;

    /**
     * Replaced with a new array rather than cleared each time it is handed to g.a(...).a. The
     * array just handed over is therefore not mutated later by this class.
     */
    public JSONArray pendingEvents = new JSONArray();

    /**
     * The per-counter limit inside one window. Each of the two record types checked in
     * enqueueEvent has its own counter compared against this value.
     */
    public final int MAX_EVENTS_PER_WINDOW = 5000;

    /**
     * Counts the records with type 2050 accepted in the current window. It is restored from
     * preferences in the constructor and written back by saveState.
     */
    public int eventCount = 0;

    /**
     * Counts the records with type 2049 accepted in the current window, using the same persistence
     * as eventCount.
     */
    public int otherEventCount = 0;

    /**
     * A value of 0 means no window has started. It is set by the first accepted record or by
     * resetWindow.
     */
    public long windowStartTime = 0L;

    /**
     * 28,800,000 ms, which is 8 hours. isWithinLimit compares the elapsed time against this value.
     */
    public final long WINDOW_MILLIS = 28800000L;

    /**
     * Set to true only in the MSG_SEND_START branch. dispatchPendingEvents reads it under lock to
     * decide whether to post MSG_SEND_LOCAL.
     */
    public boolean hasPendingStart = false;

    /**
     * Set to true only in the MSG_APP_KEY_UPDATE branch. dispatchPendingEvents reads it under lock
     * to decide whether to post MSG_SEND_END.
     */
    public boolean hasPendingEvents = false;

    /**
     * Guards only the two pending flags. The buffer and the counters are read and written without
     * it.
     */
    public Object lock = new Object();

    /**
     * Restores the window start and both counters from the default preferences, so the rate limit
     * carries over across process restarts. A failure leaves the field defaults in place and may
     * leave policySelector null.
     */
    private AnalyticsReporter() {
        try {
            SharedPreferences sp = PreferenceWrapper.getDefault(appContext);
            this.windowStartTime = sp.getLong(decode("").intern(), 0L);
            this.eventCount = sp.getInt(decode("").intern(), 0);
            this.otherEventCount = sp.getInt(decode("").intern(), 0);
            this.policySelector = new ReportPolicySelector();
        } catch (Throwable e) {}
    }

    /**
     * Only the first non-null context is captured; later arguments are ignored. The holder idiom
     * defers construction until the first call, so the constructor sees appContext only if that
     * first call passed a Context.
     */
    public static AnalyticsReporter getInstance(Context context) {
        if (appContext == null && context != null)
            appContext = context.getApplicationContext();
        return InstanceHolder.getInstance();
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Class initialisation runs once per class loader, so INSTANCE is built exactly once, and the
     * JVM makes that construction thread-safe without explicit locking.
     */
    private static class InstanceHolder {
        public static final AnalyticsReporter INSTANCE = new AnalyticsReporter();

        public InstanceHolder() {}

        public static AnalyticsReporter getInstance() {
            return INSTANCE;
        }

        /**
         * Masks each character by its position modulo 4: positions 0 to 2 are XORed with their own
         * constant, and every fourth character is bitwise complemented. The cast to char keeps
         * only the low 16 bits of each result.
         */
        private static String decode(String s) {
            StringBuilder builder = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (cs[i] ^ 0x46650));
                        break;
                    case 1:
                        builder.append((char) (cs[i] ^ 0x5881ade4));
                        break;
                    case 2:
                        builder.append((char) (cs[i] ^ 0xbac5ac05));
                        break;
                    default:
                        builder.append((char) ~cs[i]);
                        break;
                }
            }
            return builder.toString();
        }
    }

    /**
     * Does nothing until a context exists. Each flag is read in its own synchronized block, and a
     * matching message is posted to CoreProtocol through UMWorkDispatch; both can be posted in one
     * call.
     */
    public void dispatchPendingEvents() {
        if (appContext != null) {
            synchronized (lock) {
                if (hasPendingStart) {
                    UMRTLog.i(decode("").intern(), decode("").intern());
                    UMWorkDispatch.sendEvent(appContext, ReportMessageType.MSG_SEND_LOCAL,
                            CoreProtocol.getInstance(appContext), null);
                }
            }
            synchronized (lock) {
                if (hasPendingEvents) {
                    UMWorkDispatch.sendEvent(appContext, ReportMessageType.MSG_SEND_END,
                            CoreProtocol.getInstance(appContext), null);
                }
            }
        }
    }

    public void reset() {}

    /**
     * The order matters: session values are filled in first, then the buffer and counters are
     * saved, and only then is a forced send attempted, so the records just buffered can be
     * included.
     */
    public void onAppExit() {
        clearContext(appContext);
        saveState();
        trySend(true);
    }

    /**
     * Routes a numbered work message to its handler. Message ids without a case are ignored, and
     * most branches swallow every Throwable.
     */
    public void handleMessage(Object object, int msgId) {
        switch (msgId) {
            case ReportMessageType.MSG_EVENT_RECORD: // 4097
                try {
                    // In the main process the record is buffered here. In any other process the
                    // single record is written through UMProcessDBHelper under that process's
                    // name, so it is not subject to this instance's rate limit or buffer.
                    if (UMGlobalContext.getInstance().isMainProcess(appContext)) {
                        if (object != null)
                            enqueueEvent(object);
                        // A send is attempted only when the record's session field differs from
                        // the decoded sentinel. A record carrying the sentinel stays buffered
                        // until a later flush.
                        String sessionId = ((JSONObject) object).optString(decode("").intern());
                        if (!decode("").intern().equals(sessionId))
                            trySend(false);
                    } else {
                        UMProcessDBHelper.getInstance(appContext)
                                .insertEventsInSubProcess(UMFrUtils.getSubProcessName(appContext),
                                        new JSONArray().put(object));
                    }
                } catch (Throwable e) {}
                break;
            // Behaves like MSG_EVENT_RECORD but skips the main-process check, so the record is
            // always buffered in this process.
            case ReportMessageType.MSG_EVENT_RECORD_MAIN: // 4098
                try {
                    if (object != null)
                        enqueueEvent(object);
                    String sessionId = ((JSONObject) object).optString(decode("").intern());
                    if (!decode("").intern().equals(sessionId))
                        trySend(false);
                } catch (Throwable e) {}
                break;
            case ReportMessageType.MSG_SET_POLICY: // 4099
                r.a(appContext);
                break;
            case ReportMessageType.MSG_SET_CONFIG: // 4100
                j.a(appContext);
                break;
            case ReportMessageType.MSG_PROFILE_UPDATE: // 4101
                UMRTLog.i(decode("").intern(), decode("").intern());
                handleProfileUpdate(object);
                break;
            case ReportMessageType.MSG_SESSION_UPDATE: // 4102
                UMRTLog.i(decode("").intern(), decode("").intern());
                handleSessionUpdate(object);
                break;
            case ReportMessageType.MSG_APP_KEY_UPDATE: // 4103
                UMRTLog.i(decode("").intern(), decode("").intern());
                // The flag is raised only after the q.a().a call returns, so it is not set if that
                // call throws.
                q.a().a(appContext, object);
                synchronized (lock) {
                    hasPendingEvents = true;
                }
                break;
            case ReportMessageType.MSG_LOG_STORE: // 4104
                q.a().c(appContext, object);
                break;
            // This message only saves the buffer and counters; it never starts a send.
            case ReportMessageType.MSG_FLUSH_TIMER: // 4105
                saveState();
                break;
            case ReportMessageType.MSG_ENVELOPE_BUILD: // 4106
                storeLogEnvelope(object);
                break;
            case ReportMessageType.MSG_SEND_START: // 4352
                UMRTLog.i(decode("").intern(), decode("").intern());
                // The flag is set after the q.a().b call, in its own synchronized block.
                q.a().b(appContext, object);
                synchronized (lock) {
                    hasPendingStart = true;
                }
                break;
            case ReportMessageType.MSG_SEND_LOCAL: // 4353
                // Passing true makes onFlushRequest skip its online check and go straight to the
                // strategy gate.
                onFlushRequest(object, true);
                break;
            case ReportMessageType.MSG_SEND_END: // 4354
                onAppExit();
                break;
            case ReportMessageType.MSG_EVENT_TRACK: // 8195
                com.umeng.analytics.b.a().a(object);
                break;
            case ReportMessageType.MSG_EVENT_FLUSH: // 8196
                com.umeng.analytics.b.a().m();
                break;
            case ReportMessageType.MSG_EVENT_SAVE: // 8197
                com.umeng.analytics.b.a().k();
                break;
            case ReportMessageType.MSG_PAGE_TRACK: // 8198
                // Returns without the reflective call when q.a().b() yields an empty string.
                if (TextUtils.isEmpty(q.a().b()))
                    return;
                callStaticWithContextAndKey();
                break;
            // Both page message ids fall through to the same handler.
            case ReportMessageType.MSG_PAGE_END: // 8199
            case ReportMessageType.MSG_PAGE_START: // 8200
                com.umeng.analytics.b.a().b(object);
                break;
            case ReportMessageType.MSG_SESSION_START: // 8201
                com.umeng.analytics.b.a().b((Object) null);
                break;
            case ReportMessageType.MSG_SESSION_END: // 8202
                callStaticWithContext();
                break;
            default:
                break;
        }
    }

    /**
     * Looks up a public static method that takes a Context, using decoded class and method names,
     * and invokes it with a null receiver. Any lookup or invocation failure is swallowed, so a
     * missing class makes this a no-op.
     */
    private void callStaticWithContext() {
        String className = decode("").intern();
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz
                    .getMethod(decode("").intern(), new Class[]{Context.class});
            method.invoke(null, new Object[]{appContext});
        } catch (Exception e) {}
    }

    /**
     * Same as callStaticWithContext, but the method takes a Context and a String, and receives the
     * app key read from AnalyticsConfig.
     */
    private void callStaticWithContextAndKey() {
        String className = decode("").intern();
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz
                    .getMethod(decode("").intern(), new Class[]{ Context.class, String.class});
            method.invoke(null, new Object[]{
                    appContext, AnalyticsConfig.getAppkey(appContext)
            });
        } catch (Exception e) {}
    }

    /**
     * Gates the send on shouldReport first. With a quasi-realtime strategy, a forced call (now
     * true) needs only a network connection and skips the build-readiness check, while other calls
     * need isReadyBuild. Any other strategy always needs isReadyBuild. Every route that passes
     * ends in sendEnvelope.
     */
    public void trySend(boolean now) {
        if (!shouldReport(now))
            return;
        // getStrategy rebuilds the strategy again here, so the type tested can differ from the one
        // shouldReport just consulted if imprint or Defcon state changed in between.
        if (policySelector.getStrategy() instanceof ReportPolicy.ReportQuasiRealtime) {
            String tag = decode("").intern();
            if (now) {
                if (UMEnvelopeBuild.isOnline(appContext)) {
                    UMRTLog.i(tag, decode("").intern());
                    sendEnvelope();
                }
                return;
            }
            if (UMEnvelopeBuild.isReadyBuild(appContext, UMLogDataProtocol.UMBusinessType.U_APP)) {
                UMRTLog.i(tag, decode("").intern());
                sendEnvelope();
            }
        } else if (UMEnvelopeBuild.isReadyBuild(appContext,
                UMLogDataProtocol.UMBusinessType.U_APP)) {
            sendEnvelope();
        }
    }

    /**
     * Builds the cached-data envelope with buildEnvelope, which drops oversized envelopes entirely
     * instead of trimming them. The header and the body are both required. The size field is only
     * logged, and the final envelope goes to submitCachedEvent.
     */
    private void flushEnvelope() {
        String sizeKey = decode("").intern();
        JSONObject cachedEnvelope = buildEnvelope(UMEnvelopeBuild.maxDataSpace(appContext));
        // A null envelope, meaning no session or nothing worth sending, and an empty envelope both
        // end the flush quietly.
        if (cachedEnvelope == null || cachedEnvelope.length() < 1)
            return;
        JSONObject header = (JSONObject) cachedEnvelope.opt(decode("").intern());
        JSONObject body = (JSONObject) cachedEnvelope.opt(decode("").intern());
        if (appContext == null || header == null || body == null)
            return;
        String tag = decode("").intern();
        UMRTLog.i(tag, decode("").intern());
        JSONObject envelope = UMEnvelopeBuild
                .buildEnvelopeWithExtHeader(appContext, header, body);
        if (envelope != null) {
            try {
                if (envelope.has(sizeKey)) {
                    int size = envelope.getInt(sizeKey);
                    UMRTLog.i(tag, decode("").intern() + size);
                }
            } catch (Throwable e) {}
            submitCachedEvent(envelope);
        }
    }

    /**
     * The realtime counterpart of flushEnvelope. It uses buildRealtimeEnvelope, which trims an
     * oversized envelope instead of dropping it, and logs a summary before submitEvent.
     */
    private void sendEnvelope() {
        String sizeKey = decode("").intern();
        JSONObject realtimeEnvelope = buildRealtimeEnvelope(UMEnvelopeBuild.maxDataSpace(appContext));
        if (realtimeEnvelope == null || realtimeEnvelope.length() < 1)
            return;
        JSONObject header = (JSONObject) realtimeEnvelope.opt(decode("").intern());
        JSONObject body = (JSONObject) realtimeEnvelope.opt(decode("").intern());
        if (appContext == null || header == null || body == null)
            return;
        JSONObject envelope = UMEnvelopeBuild
                .buildEnvelopeWithExtHeader(appContext, header, body);
        if (envelope != null) {
            try {
                if (envelope.has(sizeKey)) {
                    int size = envelope.getInt(sizeKey);
                    UMRTLog.i(decode("").intern(), decode("").intern() + size);
                }
            } catch (Throwable e) {}
            // logEnvelopeSummary runs before submitEvent and removes a decoded key from each event
            // object in place, so the submitted envelope no longer carries that key either.
            logEnvelopeSummary(envelope);
            submitEvent(envelope);
        }
    }

    /**
     * Returns null when u.a().d gives no session value. Otherwise it collects buffered data
     * without the full-event option and decides from trimMode and the body's contents whether
     * anything is worth sending.
     */
    public JSONObject buildRealtimeEnvelope(long maxDataSize) {
        String sessionId = u.a().d(appContext);
        if (TextUtils.isEmpty(sessionId))
            return null;
        JSONObject body = collectCachedData(false);

        int trimMode = n.a().a(appContext);
        // When trimMode is not 3, bodies that hold nothing else produce null. For example,
        // {objectKey:{...}} has length 1 and returns null, and so does a body whose only entry is
        // a non-empty textKey string. A body holding exactly those two entries also returns null.
        // A third key lets the envelope be built.
        if (body.length() > 0) {
            String textKey = decode("").intern();
            String objectKey = decode("").intern();
            if (body.length() == 1) {
                if (body.optJSONObject(objectKey) != null && trimMode != 3) {
                    return null;
                }
                if (!TextUtils.isEmpty(body.optString(textKey)) && trimMode != 3) {
                    return null;
                }
            } else if (body.length() == 2) {
                if (body.optJSONObject(objectKey) != null && !TextUtils.isEmpty(body.optString(textKey))
                        && trimMode != 3) {
                    return null;
                }
            }
        } else if (trimMode != 3) {
            return null;
        }
        JSONObject header = buildHeader();
        if (header != null)
            applyAppVersion(header);
        JSONObject envelope = new JSONObject();
        try {
            JSONObject content = new JSONObject();
            String contentKey = decode("").intern();
            // In trimMode 3 the content slot always gets an empty object, so any collected data is
            // left out of the envelope in that mode.
            if (trimMode == 3) {
                content.put(contentKey, new JSONObject());
            } else if (body != null && body.length() > 0) {
                content.put(contentKey, body);
            }
            // Only non-empty parts are added, so an envelope can lack its header or content key.
            // Both callers check for both keys before sending.
            if (header != null && header.length() > 0)
                envelope.put(decode("").intern(), header);
            if (content.length() > 0)
                envelope.put(decode("").intern(), content);
            // An exception anywhere in this block returns the envelope as built so far, possibly
            // without its size limit applied.
            envelope = limitEnvelopeSize(envelope, maxDataSize);
        } catch (Throwable e) {}
        return envelope;
    }

    /**
     * Leaves data unchanged when g.a(...).c() is true or when g.a(...).f() returns null. Otherwise
     * each version field uses the value from that object, falling back to the app's current name
     * or code when the value is empty.
     */
    private void addAppVersion(JSONObject data) {
        if (g.a(UMGlobalContext.getAppContext(appContext)).c())
            return;
        JSONObject envelope = g.a(UMGlobalContext.getAppContext(appContext)).f();
        if (envelope == null)
            return;
        String versionName = envelope.optString(decode("").intern());
        String versionCode = envelope.optString(decode("").intern());
        try {
            String versionNameKey = decode("").intern();
            if (TextUtils.isEmpty(versionName)) {
                data.put(versionNameKey, UMUtils.getAppVersionName(appContext));
            } else {
                data.put(versionNameKey, versionName);
            }
            String versionCodeKey = decode("").intern();
            if (TextUtils.isEmpty(versionCode)) {
                data.put(versionCodeKey, UMUtils.getAppVersionCode(appContext));
            } else {
                data.put(versionCodeKey, versionCode);
            }
        } catch (Throwable e) {}
    }

    /**
     * The cached-data counterpart of buildRealtimeEnvelope. It takes data from g.a(...).b(false),
     * attaches the two-element id pair when both entries are non-empty, lets n.a().b adjust the
     * data, and wraps it under the header built by buildHeaderWithSource.
     */
    public JSONObject buildEnvelope(long maxDataSize) {
        String sessionId = u.a().d(UMGlobalContext.getAppContext(appContext));
        if (TextUtils.isEmpty(sessionId))
            return null;
        JSONObject collectedData = g.a(UMGlobalContext.getAppContext(appContext)).b(false);
        String[] ids = com.umeng.analytics.c.a(appContext);
        String idInfoKey = decode("").intern();
        if (ids != null && !TextUtils.isEmpty(ids[0]) && !TextUtils.isEmpty(ids[1])) {
            JSONObject idInfo = new JSONObject();
            try {
                idInfo.put(decode("").intern(), ids[0]);
                idInfo.put(decode("").intern(), ids[1]);
                if (idInfo.length() > 0)
                    collectedData.put(idInfoKey, idInfo);
            } catch (Throwable e) {}
        }
        int trimMode = n.a().a(appContext);
        // Example: data whose only key is the attached id pair returns null unless trimMode is 3,
        // so the ids alone never trigger a cached send.
        if (collectedData.length() == 1 && collectedData.optJSONObject(idInfoKey) != null && trimMode != 3)
            return null;
        n.a().b(collectedData, appContext);
        // n.a().b may have emptied the data, so emptiness is checked again after it runs.
        if (collectedData.length() <= 0 && trimMode != 3)
            return null;
        JSONObject header = buildHeaderWithSource();
        if (header != null)
            addAppVersion(header);
        JSONObject envelope = new JSONObject();
        JSONObject body = new JSONObject();
        String contentKey = decode("").intern();
        try {
            if (trimMode == 3) {
                body.put(contentKey, new JSONObject());
            } else if (collectedData != null && collectedData.length() > 0) {
                body.put(contentKey, collectedData);
            }
            if (header != null && header.length() > 0)
                envelope.put(decode("").intern(), header);
            if (body.length() > 0)
                envelope.put(decode("").intern(), body);
            // Unlike the realtime path, an oversized envelope here becomes null rather than
            // trimmed.
            envelope = dropOversized(envelope, maxDataSize);
        } catch (Throwable e) {}
        return envelope;
    }

    /**
     * When m.a(data) exceeds maxDataSize, the value of m.a(data) is recorded inside the content
     * object under a decoded key, and the envelope is then replaced by the result of
     * m.a(appContext, maxDataSize, data). If anything throws, the possibly partly modified
     * original is returned.
     */
    private JSONObject limitEnvelopeSize(JSONObject data, long maxDataSize) {
        String contentKey = decode("").intern();
        try {
            if (m.a(data) > maxDataSize) {
                JSONObject bd = data.getJSONObject(contentKey);
                bd.put(decode("").intern(), m.a(data));
                data.put(contentKey, bd);
                data = m.a(appContext, maxDataSize, data);
            }
        } catch (Throwable e) {}
        return data;
    }

    /**
     * When m.a(envelope) exceeds maxDataSize, returns null and calls g.a(...).a(true, false) and
     * then g.a(...).b(), so flushEnvelope sends nothing for this round.
     */
    private JSONObject dropOversized(JSONObject envelope, long maxDataSize) {
        try {
            if (m.a(envelope) > maxDataSize) {
                envelope = null;
                g.a(appContext).a(true, false);
                g.a(appContext).b();
                UMRTLog.i(decode("").intern(), decode("").intern());
            }
        } catch (Throwable e) {}
        return envelope;
    }

    /**
     * Identical to buildHeader plus one extra decoded key/value pair. buildHeader never returns
     * null, so the pair is always attempted.
     */
    private JSONObject buildHeaderWithSource() {
        JSONObject header = buildHeader();
        if (header != null)
            try {
                header.put(decode("").intern(), decode("").intern());
            } catch (Throwable t) {}
        return header;
    }

    /**
     * When g.a(...).e() is true, writes the app's current version name and code. Otherwise it
     * writes the values from the object returned by g.a(...).g(), filling each empty one from the
     * current app, and leaves the header unchanged if that object is null.
     */
    private void applyAppVersion(JSONObject header) {
        boolean useCurrentVersion = g.a(appContext).e();
        String versionCodeKey = decode("").intern();
        String versionNameKey = decode("").intern();
        if (!useCurrentVersion) {
            JSONObject envelope = g.a(appContext).g();
            if (envelope == null)
                return;
            String versionName = envelope.optString(decode("").intern());
            String versionCode = envelope.optString(decode("").intern());
            try {
                if (TextUtils.isEmpty(versionName)) {
                    header.put(versionNameKey, UMUtils.getAppVersionName(appContext));
                } else {
                    header.put(versionNameKey, versionName);
                }
                if (TextUtils.isEmpty(versionCode)) {
                    header.put(versionCodeKey, UMUtils.getAppVersionCode(appContext));
                } else {
                    header.put(versionCodeKey, versionCode);
                }
            } catch (Throwable t) {}
        } else {
            try {
                header.put(versionNameKey, UMUtils.getAppVersionName(appContext));
                header.put(versionCodeKey, UMUtils.getAppVersionCode(appContext));
            } catch (Throwable t) {}
        }
    }

    /**
     * Always returns a non-null object; if any step throws, the fields written so far are kept.
     * Wrapper, vertical-type, constant and digest fields come first, then the imprint lists, the
     * start-time marker, the channel and the date. After that, a one-time move of legacy
     * preference values runs.
     */
    private JSONObject buildHeader() {
        String oldChannelKey = decode("").intern();
        String dateKey = decode("").intern();
        String channelKey = decode("").intern();

        JSONObject header = new JSONObject();

        try {
            if (AnalyticsConfig.mWrapperType != null && AnalyticsConfig.mWrapperVersion != null) {
                header.put(decode("").intern(), AnalyticsConfig.mWrapperVersion);
                header.put(decode("").intern(), AnalyticsConfig.mWrapperType);
            }
            int verticalType = AnalyticsConfig.getVerticalType(appContext);
            header.put(decode("").intern(), verticalType);
            header.put(decode("").intern(), decode("").intern());
            // An MD5 digest of the secret key, added only when the digest is non-empty.
            String secretDigest = HelperUtils.MD5(AnalyticsConfig.getSecretKey(appContext));
            if (!TextUtils.isEmpty(secretDigest)) {
                header.put(decode("").intern(), secretDigest);
            }
            String envChannel = UMEnvelopeBuild.imprintProperty(appContext,
                    decode("").intern(), null);
            SharedPreferences su = PreferenceWrapper.getDefault(appContext);

            String ekvBlockList = UMEnvelopeBuild.imprintProperty(appContext,
                    decode("").intern(), "");
            // An imprint list is added only when non-empty. The matching CLEAR flag in
            // AnalyticsConfig replaces its value with an empty string rather than removing the
            // key.
            if (!TextUtils.isEmpty(ekvBlockList)) {
                String blockListKey = decode("").intern();
                if (AnalyticsConfig.CLEAR_EKV_BL) {
                    header.put(blockListKey, "");
                } else {
                    header.put(blockListKey, ekvBlockList);
                }
            }
            String ekvAllowList = UMEnvelopeBuild.imprintProperty(appContext,
                    decode("").intern(), "");
            if (!TextUtils.isEmpty(ekvAllowList)) {
                String allowListKey = decode("").intern();
                if (AnalyticsConfig.CLEAR_EKV_WL) {
                    header.put(allowListKey, "");
                } else {
                    header.put(allowListKey, ekvAllowList);
                }
            }

            header.put(decode("").intern(), decode("").intern());
            // When hasStartTime is true, an extra decoded pair is added and a decoded long
            // preference is reset to 0 in the same step.
            if (hasStartTime()) {
                header.put(decode("").intern(), decode("").intern());
                if (su != null) {
                    su.edit().putLong(decode("").intern(), 0L).commit();
                }
            }
            header.put(channelKey, resolveChannel());
            header.put(dateKey, resolveDateString());
            if (su == null)
                return header;

            // The legacy move runs only when the legacy channel preference is non-empty. Because
            // the commit at the end removes that preference, the move normally happens once.
            String oldChannel = su.getString(oldChannelKey, "");
            if (TextUtils.isEmpty(oldChannel))
                return header;
            String defaultDate = new SimpleDateFormat(
                    decode("").intern(), Locale.getDefault())
                    .format(new Date(System.currentTimeMillis()));
            String oldDateKey = decode("").intern();
            String oldChannelNameKey = decode("").intern();
            // The legacy channel and date override the resolved ones only when the imprint
            // supplies no channel.
            if (TextUtils.isEmpty(envChannel)) {
                header.put(channelKey, su.getString(oldChannelNameKey, decode("").intern()));
                header.put(dateKey, su.getString(oldDateKey, defaultDate));
            }
            String version = DeviceConfig.getAppVersionName(appContext);
            // A single commit copies the legacy channel, the current version and today's date to
            // new keys and removes the four legacy keys.
            su.edit()
                    .putString(decode("").intern(), oldChannel)
                    .putString(decode("").intern(), version)
                    .putString(decode("").intern(), defaultDate)
                    .remove(oldChannelKey)
                    .remove(decode("").intern())
                    .remove(oldDateKey)
                    .remove(oldChannelNameKey)
                    .commit();
            return header;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return header;
    }

    /**
     * Starts from g.a(...).a(ekvFull), or an empty object when that returns null, and normalises
     * each session's event arrays. It then attaches the cached preference string, the id pair and
     * the AB-test group, and finally lets n.a().a adjust the result.
     */
    public JSONObject collectCachedData(boolean ekvFull) {
        String storedKey = decode("").intern();
        String extraEventsKey = decode("").intern();
        String sessionsKey = decode("").intern();
        String eventsKey = decode("").intern();
        JSONObject envelope = null;
        try {
            envelope = g.a(appContext).a(ekvFull);
            if (envelope == null) {
                envelope = new JSONObject();
            } else {
                try {
                    if (envelope.has(sessionsKey)) {
                        JSONArray sessions = envelope.getJSONArray(sessionsKey);
                        JSONArray mergedSessions = new JSONArray();
                        // Example: a session with events [e1 at 5] and extra events [e2 at 3] ends
                        // with events [e2, e1], the extra key removed, and a count of 2. A session
                        // with neither array gets a count of 0.
                        for (int i = 0; i < sessions.length(); i++) {
                            JSONObject temp = (JSONObject) sessions.get(i);
                            JSONArray eventsList = temp.optJSONArray(eventsKey);
                            JSONArray extraEvents = temp.optJSONArray(extraEventsKey);
                            // Extra events with no main array are moved under the main key
                            // unsorted.
                            if (eventsList == null && extraEvents != null) {
                                temp.put(eventsKey, extraEvents);
                                temp.remove(extraEventsKey);
                            }
                            String sortKey = decode("").intern();
                            if (eventsList != null && extraEvents != null) {
                                List<JSONObject> eventList = new ArrayList<JSONObject>();
                                for (int index = 0; index < eventsList.length(); index++) {
                                    eventList.add((JSONObject) eventsList.get(index));
                                }
                                for (int idx = 0; idx < extraEvents.length(); idx++)
                                    eventList.add((JSONObject) extraEvents.get(idx));

                                // Collections.sort is stable, so two events with equal sort values
                                // keep their order, with main events before extra events.
                                JSONArraySortUtil comparator = new JSONArraySortUtil();
                                comparator.setCompareKey(sortKey);
                                Collections.sort(eventList, comparator);

                                JSONArray sortedEvents = new JSONArray();
                                for (JSONObject so : eventList)
                                    sortedEvents.put(so);
                                temp.put(eventsKey, sortedEvents);
                                temp.remove(extraEventsKey);
                            }
                            boolean hasEvents = temp.has(eventsKey);
                            String countKey = decode("").intern();
                            if (hasEvents) {
                                JSONArray sec = temp.optJSONArray(eventsKey);
                                for (int j = 0; j < sec.length(); j++) {
                                    JSONObject kv = sec.getJSONObject(j);
                                    // The sort value is moved to another decoded key as a long. A
                                    // non-numeric value throws, and the catch below then keeps the
                                    // original sessions array, although earlier session objects
                                    // may already have been edited in place.
                                    if (kv.has(sortKey)) {
                                        kv.put(decode("").intern(), kv.getLong(sortKey));
                                        kv.remove(sortKey);
                                    }
                                }
                                temp.put(eventsKey, sec);
                                temp.put(countKey, sec.length());
                            } else {
                                temp.put(countKey, 0);
                            }
                            mergedSessions.put(temp);
                        }
                        envelope.put(sessionsKey, mergedSessions);
                    }
                } catch (Exception e) {
                    MLog.e(decode("").intern());
                    e.printStackTrace();
                }
            }
        } catch (Throwable t) {
            // A failure before the session step finishes returns whatever envelope exists, which
            // can be null, and skips all of the attachments below.
            return envelope;
        }
        try {
            SharedPreferences ss = PreferenceWrapper.getDefault(appContext);

            if (ss != null) {
                String cache = ss.getString(storedKey, "");
                if (!TextUtils.isEmpty(cache))
                    envelope.put(storedKey, cache);
            }
            String[] ids = com.umeng.analytics.c.a(appContext);
            if (ids != null && !TextUtils.isEmpty(ids[0]) && !TextUtils.isEmpty(ids[1])) {
                JSONObject idInfo = new JSONObject();
                idInfo.put(decode("").intern(), ids[0]);
                idInfo.put(decode("").intern(), ids[1]);
                if (idInfo.length() > 0)
                    envelope.put(decode("").intern(), idInfo);
            }
            // The AB-test entry maps the test name to the group info under a decoded key, and is
            // added only while a test is active.
            if (ABTest.getService(appContext).isInTest()) {
                JSONObject abTestInfo = new JSONObject();
                abTestInfo.put(ABTest.getService(appContext).getTestName(),
                        ABTest.getService(appContext).getGroupInfo());
                envelope.put(decode("").intern(), abTestInfo);
            }

            n.a().a(envelope, appContext);
        } catch (Throwable t) {}
        return envelope;
    }

    /**
     * An imprint channel always wins. Otherwise a non-empty memo is returned, and failing that the
     * value is resolved from preferences. On any exception the result falls back to the imprint
     * value, possibly null, and that is memoised too.
     */
    private String resolveChannel() {
        String channelPrefKey = decode("").intern();
        String imprintChannel = null;
        String channel;
        try {
            imprintChannel = UMEnvelopeBuild.imprintProperty(appContext,
                    decode("").intern(), null);
            channel = decode("").intern();
            if (!TextUtils.isEmpty(imprintChannel)) {
                channel = imprintChannel;
            } else {
                if (!TextUtils.isEmpty(cachedVersionKey)) {
                    return cachedVersionKey;
                }
                if (prefs == null) {
                    prefs = PreferenceWrapper.getDefault(appContext);
                }
                String storedChannel = prefs.getString(channelPrefKey, "");
                String appVersion = DeviceConfig.getAppVersionName(appContext);
                String versionPrefKey = decode("").intern();
                // The first run stores the decoded default channel with the current app version
                // and returns the default.
                if (TextUtils.isEmpty(storedChannel)) {
                    prefs.edit().putString(channelPrefKey, channel)
                            .putString(versionPrefKey, appVersion)
                            .commit();
                } else {
                    // When the stored value under versionPrefKey differs from the current app
                    // version, that stored value is written under channelPrefKey, the current
                    // version under versionPrefKey, and the stored value is returned. When they
                    // match, the stored channel is returned.
                    channel = prefs.getString(versionPrefKey, "");
                    if (!appVersion.equals(channel)) {
                        prefs.edit().putString(channelPrefKey, channel)
                                .putString(versionPrefKey, appVersion)
                                .commit();
                    } else {
                        channel = storedChannel;
                    }
                }
            }
        } catch (Throwable e) {
            channel = imprintChannel;
        }
        cachedVersionKey = channel;
        return channel;
    }

    /**
     * An imprint value always wins. Otherwise, without a memo, the result is today's date
     * formatted with the decoded pattern, and a differing stored value is overwritten with it. The
     * memo then freezes the value for later calls.
     */
    private String resolveDateString() {
        String datePrefKey = decode("").intern();
        String imprintDate = null;
        String date;
        try {
            imprintDate = UMEnvelopeBuild.imprintProperty(appContext,
                    decode("").intern(), null);
            if (!TextUtils.isEmpty(imprintDate)) {
                date = imprintDate;
            } else {
                if (!TextUtils.isEmpty(cachedDate)) {
                    return cachedDate;
                }
                if (prefs == null) {
                    prefs = PreferenceWrapper.getDefault(appContext);
                }
                date = prefs.getString(datePrefKey, "");
                String pattern = decode("").intern();
                if (TextUtils.isEmpty(date)) {
                    date = new SimpleDateFormat(pattern, Locale.getDefault())
                            .format(new Date(System.currentTimeMillis()));
                    prefs.edit().putString(datePrefKey, date).commit();
                } else {
                    String formatDate = new SimpleDateFormat(pattern, Locale.getDefault())
                            .format(new Date(System.currentTimeMillis()));
                    if (!date.equals(formatDate)) {
                        prefs.edit().putString(datePrefKey, formatDate).commit();
                        date = formatDate;
                    }
                }
            }
        } catch (Throwable e) {
            date = imprintDate;
        }
        cachedDate = date;
        return date;
    }

    /**
     * Hands any buffered records to g.a(...).a and starts a new buffer, then writes the window
     * start and both counters in one commit. Any failure is swallowed, so the counters may stay
     * unsaved.
     */
    public void saveState() {
        try {
            if (pendingEvents.length() > 0) {
                g.a(appContext).a(pendingEvents);
                pendingEvents = new JSONArray();
            }
            SharedPreferences preferences = PreferenceWrapper.getDefault(appContext);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(decode("").intern(), windowStartTime)
                    .putInt(decode("").intern(), eventCount)
                    .putInt(decode("").intern(), otherEventCount)
                    .commit();
        } catch (Throwable e) {}
    }

    /**
     * Records with type 2050 or 2049 are counted against their own counter, and any other type
     * skips the limit. Example: with a window started 1 h ago and eventCount at 5000, a 2050
     * record is dropped; at 9 h, resetWindow runs and the record is kept with eventCount becoming
     * 1. A missing type field throws and the record is logged and dropped.
     */
    private void enqueueEvent(Object object) {
        String typeKey = decode("").intern();
        try {
            JSONObject episode = (JSONObject) object;
            boolean result = false;
            if (2050 == episode.getInt(typeKey)) {
                result = isWithinLimit(windowStartTime, eventCount);
                if (!result)
                    return;
                eventCount++;
            } else if (2049 == episode.getInt(typeKey)) {
                result = isWithinLimit(windowStartTime, otherEventCount);
                if (!result)
                    return;
                otherEventCount++;
            }
            // The full buffer is handed off before the new record is appended, so the new record
            // starts the fresh buffer.
            boolean overflow = pendingEvents.length() >= maxPendingEvents;
            if (overflow) {
                g.a(appContext).a(pendingEvents);
                pendingEvents = new JSONArray();
            }
            // The window opens with the first accepted record. Before that, isWithinLimit always
            // passes.
            if (windowStartTime == 0L) {
                windowStartTime = System.currentTimeMillis();
            }
            pendingEvents.put(episode);
        } catch (Throwable e) {
            MLog.e(e);
        }
    }

    /**
     * The parameter shadows the field of the same name. Once more than 28,800,000 ms have elapsed,
     * the window is reset as a side effect and the call passes; at exactly that many milliseconds
     * the old window still applies and the count must be below 5000.
     */
    private boolean isWithinLimit(long windowStartTime, int maxVal) {
        if (windowStartTime != 0L) {
            long interval = System.currentTimeMillis() - windowStartTime;
            if (interval > WINDOW_MILLIS) {
                resetWindow();
                return true;
            } else {
                return maxVal < MAX_EVENTS_PER_WINDOW;
            }
        } else {
            return true;
        }
    }

    /**
     * Zeroes both counters, starts a new window now, and writes the new start time and a zero
     * count to preferences.
     */
    private void resetWindow() {
        try {
            eventCount = 0;
            otherEventCount = 0;
            windowStartTime = System.currentTimeMillis();
            SharedPreferences preferences = PreferenceWrapper.getDefault(appContext);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(decode("").intern(),
                    System.currentTimeMillis())
                    .putInt(decode("").intern(), 0)
                    .commit();
        } catch (Throwable e) {}
    }

    /**
     * When hasStartTime is true, this always allows the send without asking the strategy.
     * Otherwise it refreshes the imprint-driven policy, asks the current strategy, and before a
     * permitted send saves the buffer for the listed strategies when canFlushNow agrees, so those
     * records are included in the next build.
     */
    private boolean shouldReport(boolean shouldNow) {
        if (hasStartTime())
            return true;
        if (policySelector == null) {
            policySelector = new ReportPolicySelector();
        }
        policySelector.refreshIntervals();
        ReportPolicy.ReportStrategy strategy = policySelector.getStrategy();
        MLog.d(decode("").intern() + strategy.getClass().getSimpleName());
        boolean shouldSend = strategy.shouldSendMessage(shouldNow);
        if (shouldSend) {
            if ((strategy instanceof ReportPolicy.ReportByInterval ||
                    strategy instanceof ReportPolicy.DebugPolicy ||
                    strategy instanceof ReportPolicy.ReportQuasiRealtime) &&
                    canFlushNow())
                saveState();
            if (strategy instanceof ReportPolicy.DefconPolicy &&
                    canFlushNow())
                saveState();
        }
        return shouldSend;
    }

    /**
     * Fills missing session values first when q.a().b() is non-empty. Returns false for an empty
     * buffer or when any non-empty record still has an empty or sentinel session value; an
     * exception counts as true.
     */
    private boolean canFlushNow() {
        try {
            if (!TextUtils.isEmpty(q.a().b())) {
                clearContext(appContext);
            }
            if (pendingEvents.length() <= 0)
                return false;
            for (int i = 0; i < pendingEvents.length(); i++) {
                JSONObject packet = pendingEvents.optJSONObject(i);
                if (packet != null && packet.length() > 0) {
                    String sessionId = packet.optString(decode("").intern());
                    if (TextUtils.isEmpty(sessionId)
                            || decode("").intern().equals(sessionId))
                        return false;
                }
            }
        } catch (Throwable e) {}
        return true;
    }

    /**
     * Builds a debug-only summary from selected content arrays and objects, one top-level object
     * and selected header fields, and logs it only when non-empty. Event objects are the same
     * instances held by the envelope, so removing the decoded key from them changes the envelope
     * itself.
     */
    private void logEnvelopeSummary(JSONObject envelope) {
        String headerIntField = decode("").intern();
        String contentKey = decode("").intern();
        String fifthHeaderField = decode("").intern();
        String fourthHeaderField = decode("").intern();
        String thirdHeaderField = decode("").intern();
        String secondObjectField = decode("").intern();
        String secondHeaderField = decode("").intern();
        String firstObjectField = decode("").intern();
        String firstHeaderField = decode("").intern();
        String eventArrayField = decode("").intern();
        String thirdArrayField = decode("").intern();
        String secondArrayField = decode("").intern();
        String headerKey = decode("").intern();
        String firstArrayField = decode("").intern();
        String extraObjectKey = decode("").intern();

        if (envelope == null) {
            return;
        }
        try {
            if (envelope.length() <= 0) {
                return;
            }
            JSONObject summary = new JSONObject();

            if (envelope.has(contentKey)) {
                JSONObject obj = envelope.getJSONObject(contentKey);

                if (obj.has(firstArrayField)) {
                    JSONArray jsonArray = obj.getJSONArray(firstArrayField);
                    summary.put(firstArrayField, jsonArray);
                }

                if (obj.has(secondArrayField)) {
                    JSONArray jsonArray = obj.getJSONArray(secondArrayField);
                    summary.put(secondArrayField, jsonArray);
                }

                if (obj.has(thirdArrayField)) {
                    JSONArray jsonArray = obj.getJSONArray(thirdArrayField);
                    summary.put(thirdArrayField, jsonArray);
                }

                if (obj.has(eventArrayField)) {
                    JSONArray jsonArray = obj.getJSONArray(eventArrayField);
                    JSONArray eventarray = new JSONArray();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        if (jsonObj != null && jsonObj.length() > 0) {
                            if (jsonObj.has(decode("").intern())) {
                                jsonObj.remove(decode("").intern());
                            }
                            eventarray.put(jsonObj);
                        }
                    }
                    summary.put(eventArrayField, eventarray);
                }

                if (obj.has(firstObjectField)) {
                    JSONObject jsonObj = obj.getJSONObject(firstObjectField);
                    summary.put(firstObjectField, jsonObj);
                }

                if (obj.has(secondObjectField)) {
                    JSONObject jsonObj = obj.getJSONObject(secondObjectField);
                    summary.put(secondObjectField, jsonObj);
                }
            }
            if (envelope.has(extraObjectKey)) {
                JSONObject jsonObj = envelope.getJSONObject(extraObjectKey);
                summary.put(extraObjectKey, jsonObj);
            }
            boolean hasHeader = envelope.has(headerKey);

            if (hasHeader && envelope.has(headerKey)) {
                JSONObject jsonObj = envelope.getJSONObject(headerKey);
                if (jsonObj != null && jsonObj.length() > 0) {
                    if (jsonObj.has(firstHeaderField)) {
                        String value = jsonObj.getString(firstHeaderField);

                        summary.put(firstHeaderField, value);
                    }

                    if (jsonObj.has(secondHeaderField)) {
                        String value = jsonObj.getString(secondHeaderField);

                        summary.put(secondHeaderField, value);
                    }

                    if (jsonObj.has(thirdHeaderField)) {
                        String value = jsonObj.getString(thirdHeaderField);

                        summary.put(thirdHeaderField, value);
                    }

                    if (jsonObj.has(headerIntField)) {
                        int value = jsonObj.getInt(headerIntField);

                        // The integer header field is copied into the summary under a different
                        // decoded key.
                        summary.put(decode("").intern(), value);
                    }

                    if (jsonObj.has(fourthHeaderField)) {
                        String value = jsonObj.getString(fourthHeaderField);

                        summary.put(fourthHeaderField, value);
                    }

                    if (jsonObj.has(fifthHeaderField)) {
                        String value = jsonObj.getString(fifthHeaderField);

                        summary.put(fifthHeaderField, value);
                    }
                }
            }
            if (summary.length() > 0) {
                MLog.d(decode("").intern() + summary.toString());
                UMRTLog.i(decode("").intern(), decode("").intern() + summary.toString());
            }
        } catch (Throwable e) {
            MLog.e(e);
        }
    }

    /**
     * Envelopes whose ack field equals 101 are ignored. Those with any other value, or with no ack
     * field, go to handlePolicyResponse. A non-JSONObject argument throws a ClassCastException,
     * which is swallowed.
     */
    public void submitEvent(Object object) {
        String ackStateKey = decode("").intern();
        if (object != null) {
            try {
                JSONObject envelope = (JSONObject) object;
                if (envelope.length() > 0) {
                    if (envelope.has(ackStateKey)) {
                        int ackState = envelope.getInt(ackStateKey);
                        if (101 != ackState)
                            handlePolicyResponse(envelope);
                    } else {
                        handlePolicyResponse(envelope);
                    }
                }
            } catch (Throwable e) {}
        }
    }

    /**
     * Same gate as submitEvent, but accepted envelopes go to handleSuccessResponse.
     */
    public void submitCachedEvent(Object object) {
        String ackStateKey = decode("").intern();
        if (object != null) {
            try {
                JSONObject envelope = (JSONObject) object;
                if (envelope.length() > 0) {
                    if (envelope.has(ackStateKey)) {
                        int ackState = envelope.getInt(ackStateKey);
                        if (101 != ackState)
                            handleSuccessResponse(envelope);
                    } else {
                        handleSuccessResponse(envelope);
                    }
                }
            } catch (Throwable e) {}
        }
    }

    /**
     * Returns silently when the envelope has no header object. The branch depends on whether the
     * header holds a decoded key. Without it, cleanup runs through g and the method returns. With
     * it, the first list entry's session value is passed on, and MSG_SEND_LOCAL is posted so that
     * another cached batch may be built.
     */
    private void handleSuccessResponse(JSONObject echoEvent) {
        boolean hasResponse = false;
        try {
            JSONObject header = echoEvent.getJSONObject(decode("").intern());
            hasResponse = header.has(decode("").intern());
        } catch (Exception e) {
            return;
        }
        String listKey = decode("").intern();
        String incomingKey = decode("").intern();
        String wrapperKey = decode("").intern();
        try {
            if (!hasResponse) {
                JSONObject body;
                // The response data sits under a wrapper key when present, and otherwise at the
                // top level of the envelope.
                if (echoEvent.has(wrapperKey)) {
                    body = echoEvent.getJSONObject(wrapperKey);
                } else {
                    body = echoEvent;
                }
                if (body.has(incomingKey)) {
                    JSONObject eventContainer = body.optJSONObject(incomingKey);
                    if (eventContainer != null && eventContainer.length() > 0) {
                        if (eventContainer.has(listKey))
                            g.a(appContext).a(true, false);
                    }
                }
                g.a(appContext).b();
                return;
            }
            JSONObject body;
            if (echoEvent.has(wrapperKey)) {
                body = echoEvent.getJSONObject(wrapperKey);
            } else {
                body = echoEvent;
            }
            boolean eventContainer = body.has(incomingKey);
            String tag = decode("").intern();
            if (eventContainer) {
                JSONObject events = body.getJSONObject(incomingKey);
                if (events.has(listKey)) {
                    JSONArray entries = events.getJSONArray(listKey);
                    // Only the first list entry's session value is used. An empty list or a
                    // missing value skips g.a(...).b(sessionId) but still reaches the cleanup and
                    // the re-post.
                    JSONObject firstEntry = entries.optJSONObject(0);
                    if (firstEntry != null) {
                        String sessionId = firstEntry.optString(decode("").intern());
                        if (!TextUtils.isEmpty(sessionId)) {
                            UMRTLog.i(tag, decode("").intern());
                            g.a(appContext).b(sessionId);
                        }
                    }
                }
            }
            g.a(appContext).b();
            UMRTLog.i(tag, decode("").intern());
            // MSG_SEND_LOCAL is the id handleMessage answers with onFlushRequest(payload, true).
            // Cached batches can therefore keep being built until buildEnvelope returns null.
            UMWorkDispatch.sendEvent(appContext,
                    ReportMessageType.MSG_SEND_LOCAL, CoreProtocol
                            .getInstance(appContext), null);
        } catch (Exception e) {}
    }

    /**
     * Mirrors handleSuccessResponse with the branches the other way round. When the header holds
     * the decoded key, a present list triggers four g calls in a fixed order, and otherwise a log
     * line. Without that key, each g call depends on which decoded keys the container holds, and
     * g.a(...).a() always runs last.
     */
    private void handlePolicyResponse(JSONObject echoResp) {
        boolean hasResponse = false;
        try {
            JSONObject header = echoResp.getJSONObject(decode("").intern());
            hasResponse = header.has(decode("").intern());
        } catch (Exception e) {
            return;
        }
        String listKey = decode("").intern();
        String incomingKey = decode("").intern();
        String wrapperKey = decode("").intern();
        try {
            if (hasResponse) {
                JSONObject body;
                if (echoResp.has(wrapperKey)) {
                    body = echoResp.getJSONObject(wrapperKey);
                } else {
                    body = echoResp;
                }
                if (body.has(incomingKey)) {
                    JSONObject eventContainer = body.getJSONObject(incomingKey);
                    if (eventContainer.has(listKey)) {
                        g.a(appContext).i();
                        g.a(appContext).h();
                        g.a(appContext).b(true, false);
                        g.a(appContext).a();
                    } else {
                        UMRTLog.i(decode("").intern(), decode("").intern());
                    }
                }
                return;
            }
            JSONObject body;
            if (echoResp.has(wrapperKey)) {
                body = echoResp.getJSONObject(wrapperKey);
            } else {
                body = echoResp;
            }
            if (body.has(incomingKey)) {
                JSONObject eventContainer = body.optJSONObject(incomingKey);
                if (eventContainer != null && eventContainer.length() > 0) {
                    if (eventContainer.has(listKey)) {
                        g.a(appContext).b(true, false);
                    }
                    if (eventContainer.has(decode("").intern()) ||
                            eventContainer.has(decode("").intern())) {
                        g.a(appContext).h();
                    }
                    if (eventContainer.has(decode("").intern())) {
                        g.a(appContext).i();
                    }
                }
            }
            g.a(appContext).a();
        } catch (Exception e) {}
    }

    /**
     * Fills session values and saves state before the strategy gate, so the buffer is saved even
     * when no send follows. Unlike trySend, it does not consult isReadyBuild.
     */
    public void onFlush(Object payload) {
        clearContext(appContext);
        saveState();
        if (!shouldSendNow(false))
            return;
        sendEnvelope();
    }

    /**
     * If g.a(ctx).d() throws, fillSessionIds is skipped, because both calls share one try block.
     */
    public void clearContext(Context ctx) {
        try {
            g.a(ctx).d();
            fillSessionIds();
        } catch (Throwable e) {}
    }

    public void onTimer() {
        if (!shouldSendNow(false))
            return;
        sendEnvelope();
    }

    /**
     * Records the first start time, warms the channel and date memos, then forces a send, in that
     * order.
     */
    public void onLaunch(Object obj) {
        saveFirstStartTime();
        resolveChannel();
        resolveDateString();
        trySend(true);
    }

    /**
     * Only a DefconPolicy can block here; every other strategy returns true. A logic-triggered
     * call uses the instant check, and the others use shouldSendMessage(false).
     */
    private boolean shouldSendNow(boolean triggerByLogic) {
        if (policySelector == null) {
            policySelector = new ReportPolicySelector();
        }
        ReportPolicy.ReportStrategy strategy = policySelector.getStrategy();
        if (strategy instanceof ReportPolicy.DefconPolicy) {
            if (triggerByLogic)
                return ((ReportPolicy.DefconPolicy) strategy)
                        .shouldSendMessageByInstant();
            return strategy.shouldSendMessage(false);
        }

        return true;
    }

    /**
     * Both branches apply the logic-triggered gate. Only the non-realtime branch also requires
     * isOnline, so a realtime request goes ahead regardless of network state.
     */
    public void onFlushRequest(Object payload, boolean isRealtime) {
        if (isRealtime) {
            if (!shouldSendNow(true))
                return;
            flushEnvelope();
        } else {
            if (!UMEnvelopeBuild.isOnline(appContext))
                return;
            if (!shouldSendNow(true))
                return;
            flushEnvelope();
        }
    }

    /**
     * Rebuilds the buffer so that records with an empty or sentinel session value get the current
     * value from q.a().b(), or the sentinel when that is empty. A record that throws while being
     * processed is left out of the copy, and the fill edits each record in place.
     */
    private void fillSessionIds() {
        String sessionIdKey = decode("").intern();
        if (pendingEvents.length() > 0) {
            JSONArray copy = new JSONArray();
            for (int i = 0; i < pendingEvents.length(); i++) {
                try {
                    JSONObject item = pendingEvents.getJSONObject(i);
                    if (item == null || item.length() <= 0) {
                        copy.put(item);
                        continue;
                    }
                    String sessionId = item.optString(sessionIdKey);
                    String emptyGuid = decode("").intern();
                    if (TextUtils.isEmpty(sessionId) || emptyGuid.equals(sessionId)) {
                        String currentSessionId = q.a().b();
                        if (TextUtils.isEmpty(currentSessionId))
                            currentSessionId = emptyGuid;
                        item.put(sessionIdKey, currentSessionId);
                    }
                    copy.put(item);
                } catch (Throwable t) {}
            }
            pendingEvents = copy;
        }
    }

    /**
     * Writes the current time only while hasStartTime is true and the decoded key still reads 0 or
     * is absent, so the first recorded value is never overwritten here.
     */
    private void saveFirstStartTime() {
        String startTimeKey = decode("").intern();
        try {
            if (hasStartTime() &&
                    appContext != null) {
                SharedPreferences preferences = PreferenceWrapper.getDefault(appContext);

                if (preferences != null && preferences.getLong(startTimeKey, 0L) == 0L) {
                    long now = System.currentTimeMillis();
                    preferences.edit().putLong(startTimeKey, now).commit();
                }
            }
        } catch (Throwable t) {}
    }

    /**
     * Returns the stored time, storing the current time first when it is 0 or absent. Returns 0
     * when there is no context or no preferences.
     */
    public long getFirstStartTime() {
        String startTimeKey = decode("").intern();
        long startTime = 0L;
        try {
            if (appContext != null) {
                SharedPreferences preferences = PreferenceWrapper.getDefault(appContext);

                if (preferences != null) {
                    startTime = preferences.getLong(startTimeKey, 0L);
                    if (startTime == 0L) {
                        startTime = System.currentTimeMillis();
                        preferences.edit().putLong(startTimeKey, startTime).commit();
                    }
                }
            }
        } catch (Throwable t) {}
        return startTime;
    }

    /**
     * The default of -1 means an absent key also counts as true, so this stays true until 0 is
     * stored under the decoded key.
     */
    private boolean hasStartTime() {
        try {
            if (appContext != null) {
                SharedPreferences preferences = PreferenceWrapper.getDefault(appContext);
                if (preferences != null
                        && preferences.getLong(decode("").intern(), -1L) != 0L)
                    return true;
            }
        } catch (Throwable t) {}
        return false;
    }

    /**
     * Needs a numeric timestamp under a decoded key. The buffer is saved before the id pair is
     * checked, so the save happens even when the update stops there. u.a().c is read before c.b
     * runs and is only logged, and q.a().c runs only when q.a().b returned true.
     */
    private void handleSessionUpdate(Object parameters) {
        try {
            JSONObject params = (JSONObject) parameters;
            if (params == null || params.length() <= 0)
                return;
            long timeStamp = params.getLong(decode("").intern());
            clearContext(appContext);
            saveState();
            String[] ids = com.umeng.analytics.c.a(appContext);
            if (ids == null || TextUtils.isEmpty(ids[0]) || TextUtils.isEmpty(ids[1]))
                return;
            q.a().a(appContext, timeStamp);
            String preSessionId = u.a().c(appContext);
            UMRTLog.i(decode("").intern(), decode("").intern() + preSessionId);
            boolean needSetOfflineTracking = q.a().b(appContext, timeStamp);
            com.umeng.analytics.c.b(appContext);
            q.a().a(appContext, timeStamp, true);
            if (needSetOfflineTracking) {
                q.a().c(appContext, timeStamp);
            }
        } catch (Throwable t) {
            if (MLog.DEBUG) {
                MLog.e(decode("").intern(), t);
            }
        }
    }

    /**
     * Saves state before validating, so even an empty profile still saves the buffer. A missing
     * string or timestamp key throws and aborts silently. A profile whose two values equal the
     * current id pair returns without any q, u or c calls.
     */
    private void handleProfileUpdate(Object paramObj) {
        try {
            clearContext(appContext);
            saveState();
            JSONObject profile = (JSONObject) paramObj;
            if (profile == null || profile.length() <= 0)
                return;

            String primaryValue = profile.getString(decode("").intern());
            String secondaryValue = profile.getString(decode("").intern());
            long timestamp = profile.getLong(decode("").intern());
            String[] ids = com.umeng.analytics.c.a(appContext);
            if (ids != null && primaryValue.equals(ids[0]) && secondaryValue.equals(ids[1])) {
                return;
            }

            q.a().a(appContext, timestamp);
            String preSessionId = u.a().c(appContext);
            boolean needSetOfflineTracking = q.a().b(appContext, timestamp);
            com.umeng.analytics.c.a(appContext, primaryValue, secondaryValue);
            UMRTLog.i(decode("").intern(), decode("").intern() + preSessionId);
            q.a().a(appContext, timestamp, true);
            if (needSetOfflineTracking) {
                q.a().c(appContext, timestamp);
            }
        } catch (Throwable t) {}
    }

    /**
     * The id is removed before paramObj.toString() runs on the same object, so the stored text
     * excludes the id. Payloads with no id key, or an empty id, are not stored.
     */
    private void storeLogEnvelope(Object paramObj) {
        String idKey = decode("").intern();
        try {
            JSONObject eventPackage = (JSONObject) paramObj;
            if (eventPackage == null || eventPackage.length() <= 0 || !eventPackage.has(idKey))
                return;
            String id = eventPackage.optString(idKey);
            eventPackage.remove(idKey);
            if (!TextUtils.isEmpty(id))
                g.a(appContext).a(id, paramObj.toString(), 2);
        } catch (Throwable t) {}
    }

    // Reverses the per-position character masking of stored strings.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        // Every decode call in AnalyticsReporter's own methods resolves to this one. The position
        // cycle and the 16-bit truncation work as in the holder's version, but with different
        // constants.
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x4bd2e));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x59d04700));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0x7969a50b));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Chooses the ReportStrategy from Defcon state, debug flags, an AB test and imprint-controlled
     * values. Where the current strategy already has the right type, it is reused so that its
     * internal state survives.
     */
    public static class ReportPolicySelector {

        public ReportPolicy.ReportStrategy strategy = null;

        /**
         * Despite the name, refreshIntervals stores the imprint policy id here; -1 means the
         * imprint set none.
         */
        public int intervalA = -1;

        /**
         * Holds the imprint interval in milliseconds when intervalA is set, and is -1 otherwise.
         */
        public int intervalB = -1;

        /**
         * Starts at -1, and with -1, createStrategy falls back to ReportAtLaunch.
         */
        public int defaultPolicyA = -1;

        public int defaultPolicyB = -1;

        public ABTest abTest = null;

        public ReportPolicySelector() {
            abTest = ABTest.getService(AnalyticsReporter.getContext());
        }

        public void refreshIntervals() {
            try {
                // Passing -1 for both defaults means the fields become -1 unless the imprint
                // selects policy 6 or 11. A non-numeric imprint value throws, and the catch leaves
                // the previous values in place.
                int[] settings = resolveIntervals(-1, -1);
                intervalA = settings[0];
                intervalB = settings[1];
            } catch (Throwable e) {}
        }

        /**
         * Parses both imprint values with Integer.valueOf. Only policies 6 and 11 are taken from
         * the imprint; any other valid or invalid id returns the caller's defaults. Example:
         * policy 6 with an interval of 300 gives [6, 300000], and with 30 gives [6, 90000].
         */
        public int[] resolveIntervals(int policy, int interval) {
            Context context = AnalyticsReporter.getContext();
            String defaultValue = decode("").intern();
            int controlPolicy = Integer.valueOf(
                    UMEnvelopeBuild.imprintProperty(context, decode("").intern(), defaultValue)
            );
            int controlInterval = Integer.valueOf(
                    UMEnvelopeBuild.imprintProperty(AnalyticsReporter.getContext(), decode("").intern(), defaultValue)
            );

            if (controlPolicy == -1 || !ReportPolicy.isValid(controlPolicy))
                return new int[] {
                        policy, interval
                };
            // Policy 6 accepts 90 to 86400 seconds and otherwise uses 90. The result is converted
            // to milliseconds.
            if (6 == controlPolicy ) {
                int timeInterval = 90;
                if (controlInterval != -1 &&
                        controlInterval >= 90 &&
                        controlInterval <= 86400) {
                    timeInterval = controlInterval;
                }
                return new int[] {
                        controlPolicy, timeInterval * 1000
                };
            }
            // Policy 11 accepts 15 to 3600 seconds and otherwise uses 15. Example: 20 gives [11,
            // 20000].
            if (11 == controlPolicy) {
                int timeInterval = 15;
                if (controlInterval != -1 &&
                        controlInterval >= 15 &&
                        controlInterval <= 3600) {
                    timeInterval = controlInterval;
                }
                return new int[] {
                        controlPolicy, timeInterval * 1000
                };
            }
            return new int[] { policy, interval};
        }

        /**
         * Applies the same 90 to 86400 second rule as policy 6. Example: 3600 gives 3600000, while
         * 50 returns defaultInterval unchanged.
         */
        public int resolveInterval(int defaultInterval) {
            int controlInterval = Integer.valueOf(
                    UMEnvelopeBuild.imprintProperty(AnalyticsReporter.getContext(), decode("").intern(),
                            decode("").intern())
            );
            if (-1 != controlInterval &&
                    controlInterval >= 90 &&
                    controlInterval <= 86400) {
                return controlInterval * 1000;
            }
            return defaultInterval;
        }

        /**
         * Strategies are checked in this order: an open Defcon service gives a DefconPolicy, kept
         * while still valid; debug mode with the imprint flag equal to 1 gives DebugPolicy; a
         * matching AB test gives the test's policy; otherwise the imprint-derived policy is used,
         * falling back to the defaults.
         */
        public void updateStrategy() {
            Defcon service = Defcon.getService(AnalyticsReporter.getContext());
            if (service.isOpen()) {
                if (strategy instanceof ReportPolicy.DefconPolicy) {
                    if (!strategy.isValid())
                        strategy = new ReportPolicy.DefconPolicy(
                                StatTracer.getInstance(AnalyticsReporter.getContext()), service);
                } else
                    strategy = new ReportPolicy.DefconPolicy(
                            StatTracer.getInstance(AnalyticsReporter.getContext()), service);
            } else {
                Context context = AnalyticsReporter.getContext();
                String key = decode("").intern();

                boolean legal = Integer.valueOf(
                        UMEnvelopeBuild.imprintProperty(context, decode("").intern(), key)) == 1;
                // The debug-log notice is shown only when debug logging is on, the imprint flag is
                // 1 and MLog.DEBUG is off, which is the case where DebugPolicy is not chosen.
                if (UMConfigure.isDebugLog()
                        && legal
                        && !MLog.DEBUG) {
                    UMLog.mutlInfo(h.J, 3,
                            decode("").intern(), null, null);
                }
                if (MLog.DEBUG && legal) {
                    strategy = new ReportPolicy.DebugPolicy(StatTracer.getInstance(AnalyticsReporter.getContext()));
                } else {
                    if (abTest.isInTest() && decode("").intern().equals(abTest.getTestName())) {
                        int interval;
                        // Only test policy 6 gets a real interval. When the imprint value is not
                        // -1, resolveInterval(90000) applies, so for example 120 gives 120000;
                        // otherwise intervalB is used if positive, or else defaultPolicyB.
                        if (abTest.getTestPolicy() == 6) {
                            boolean isValid = Integer.valueOf(
                                    UMEnvelopeBuild.imprintProperty(AnalyticsReporter.getContext(),
                                            decode("").intern(), key)) != -1;
                            if (isValid) {
                                interval = resolveInterval(90000);
                            } else {
                                interval = intervalB > 0 ? intervalB : defaultPolicyB;
                            }
                        } else {
                            // createStrategy reads the interval only for policies 6 and 11, so any
                            // other test policy ignores this 0.
                            interval = 0;
                        }
                        strategy = createStrategy(abTest.getTestPolicy(), interval);
                    } else {
                        int finalPolicy = defaultPolicyA, finalInterval = defaultPolicyB;
                        if (intervalA != -1) {
                            finalPolicy = intervalA;
                            finalInterval = intervalB;
                        }
                        strategy = createStrategy(finalPolicy, finalInterval);
                    }
                }
            }

            // Logging only. ReportAtLaunch returns early, and other strategy types not listed here
            // log nothing.
            if (UMConfigure.isDebugLog()) {
                try {
                    if (strategy instanceof ReportPolicy.ReportAtLaunch) {
                        UMLog.mutlInfo(h.H, 3,
                                "", null, null);
                        return;
                    }
                    String intervalKey = decode("").intern();
                    if (strategy instanceof ReportPolicy.ReportByInterval) {
                        long interval = ((ReportPolicy.ReportByInterval) strategy).getReportInterval();
                        // Integer division turns milliseconds into whole seconds; for example,
                        // 90000 becomes "90".
                        String intervalSecond = String.valueOf(interval / 1000L);
                        String[] keys = new String[] {
                                intervalKey
                        };
                        String[] values = new String[] {
                                intervalSecond
                        };

                        UMLog.mutlInfo(h.I, 3,
                                "", keys, values);
                    } else if (strategy instanceof ReportPolicy.DebugPolicy) {
                        UMLog.mutlInfo(h.K, 3,
                                "", null, null);
                    } else if (strategy instanceof ReportPolicy.ReportQuasiRealtime) {
                        String intervalSecond = String.valueOf(((ReportPolicy.ReportQuasiRealtime) strategy)
                                .getReportInterval() / 1000L);
                        String[] keys = new String[] {
                                intervalKey
                        };
                        String[] values = new String[] {
                                intervalSecond
                        };

                        UMLog.mutlInfo(h.L, 3,
                                "", keys, values);
                    }
                } catch (Throwable throwable) {}
            }
        }

        /**
         * The strategy is recomputed on every call, so two calls in a row can return different
         * objects if imprint or Defcon state changed in between.
         */
        public ReportPolicy.ReportStrategy getStrategy() {
            updateStrategy();
            return strategy;
        }

        /**
         * Maps a policy id to a strategy, reusing the current one when its type already matches.
         * Policies 6 and 11 update the interval in place. Ids without a branch, including -1 and
         * 2, 3, 7, 9 and 10, fall to ReportAtLaunch.
         */
        private ReportPolicy.ReportStrategy createStrategy(int policy, int interval) {
            ReportPolicy.ReportStrategy result;
            if (policy == 0) {
                result = strategy;
                if (!(result instanceof ReportPolicy.ReportRealtime)) {
                    result = new ReportPolicy.ReportRealtime();
                }
            } else if (policy == 1) {
                result = strategy;
                if (!(result instanceof ReportPolicy.ReportAtLaunch)) {
                    result = new ReportPolicy.ReportAtLaunch();
                }
            } else if (policy == 4) {
                result = strategy;
                if (!(result instanceof ReportPolicy.ReportDaily)) {
                    result = new ReportPolicy.ReportDaily(StatTracer.getInstance(AnalyticsReporter.getContext()));
                }
            } else if (policy == 5) {
                result = strategy;
                if (!(result instanceof ReportPolicy.ReportWifiOnly)) {
                    result = new ReportPolicy.ReportWifiOnly(AnalyticsReporter.getContext());
                }
            } else if (policy == 6) {
                result = strategy;
                if (result instanceof ReportPolicy.ReportByInterval) {
                    ((ReportPolicy.ReportByInterval) result).setReportInterval(interval);
                } else {
                    result = new ReportPolicy.ReportByInterval(
                            StatTracer.getInstance(AnalyticsReporter.getContext()), interval);
                }
            } else if (policy == 8) {
                result = strategy;
                if (!(result instanceof ReportPolicy.SmartPolicy)) {
                    result = new ReportPolicy.SmartPolicy(StatTracer.getInstance(AnalyticsReporter.getContext()));
                }
            } else if (policy == 11) {
                result = strategy;
                if (result instanceof ReportPolicy.ReportQuasiRealtime) {
                    ((ReportPolicy.ReportQuasiRealtime) result).setReportInterval(interval);
                } else {
                    ReportPolicy.ReportQuasiRealtime realtime = new ReportPolicy.ReportQuasiRealtime();
                    result = realtime;
                    realtime.setReportInterval(interval);
                }
            } else {
                result = strategy;
                if (!(result instanceof ReportPolicy.ReportAtLaunch)) {
                    result = new ReportPolicy.ReportAtLaunch();
                }
            }
            return result;
        }

        /**
         * The nested class's own decode shadows the outer one, so calls inside
         * ReportPolicySelector use these constants.
         */
        private static String decode(String s) {
            StringBuilder builder = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (cs[i] ^ 0x4079f));
                        break;
                    case 1:
                        builder.append((char) (cs[i] ^ 0x5863a2dc));
                        break;
                    case 2:
                        builder.append((char) (cs[i] ^ 0x524be1b7));
                        break;
                    default:
                        builder.append((char) ~cs[i]);
                        break;
                }
            }
            return builder.toString();
        }
    }

    /**
     * Message ids fall into three ranges: 4097 to 4106 for records and configuration, 4352 to 4354
     * for send start, local send and exit, and 8193 to 8202 for forwarded calls. handleMessage has
     * no case for 8193 or 8194, so those take its default branch.
     */
    public static class ReportMessageType {
        public static final int MSG_EVENT_RECORD = 4097;
        public static final int MSG_EVENT_RECORD_MAIN = 4098;
        public static final int MSG_SET_POLICY = 4099;
        public static final int MSG_SET_CONFIG = 4100;
        public static final int MSG_PROFILE_UPDATE = 4101;
        public static final int MSG_SESSION_UPDATE = 4102;
        public static final int MSG_APP_KEY_UPDATE = 4103;
        public static final int MSG_LOG_STORE = 4104;
        public static final int MSG_FLUSH_TIMER = 4105;
        public static final int MSG_ENVELOPE_BUILD = 4106;

        public static final int MSG_SEND_START = 4352;
        public static final int MSG_SEND_LOCAL = 4353;
        public static final int MSG_SEND_END = 4354;

        public static final int MSG_LOCAL_OPEN = 8193;
        public static final int MSG_LOCAL_CLOSE = 8194;
        public static final int MSG_EVENT_TRACK = 8195;
        public static final int MSG_EVENT_FLUSH = 8196;
        public static final int MSG_EVENT_SAVE = 8197;
        public static final int MSG_PAGE_TRACK = 8198;
        public static final int MSG_PAGE_END = 8199;
        public static final int MSG_PAGE_START = 8200;
        public static final int MSG_SESSION_START = 8201;
        public static final int MSG_SESSION_END = 8202;

        private static String decode(String s1) {
            StringBuilder builder = new StringBuilder();
            char[] cs = s1.toCharArray();
            for (int i1 = 0; i1 < cs.length; i1++) {
                switch (i1 % 4) {
                    case 0:
                        builder.append((char) (cs[i1] ^ 0x45e0e));
                        break;
                    case 1:
                        builder.append((char) (cs[i1] ^ 0x5880c142));
                        break;
                    case 2:
                        builder.append((char) (cs[i1] ^ 0xba7108ce));
                        break;
                    default:
                        builder.append((char) ~cs[i1]);
                        break;
                }
            }
            return builder.toString();
        }
    }

    /**
     * A plain holder whose public fields can also be set directly. The constructor takes its
     * arguments in the order name, params, key, timestamp, and stores the map reference as given.
     */
    public static class EventRecord {
        public Map<String, Object> params = null;

        public String name = null;

        public String key = null;

        public long timestamp = 0L;

        public EventRecord() {}

        public EventRecord(String eventName, Map<String, Object> eventProps, String id, long ts) {
            params = eventProps;
            name = eventName;
            timestamp = ts;
            key = id;
        }

        public Map<String, Object> getParams() {
            return params;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public long getTimestamp() {
            return timestamp;
        }

        private static String decode(String s) {
            StringBuilder builder = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (cs[i] ^ 0x305ef));
                        break;
                    case 1:
                        builder.append((char) (cs[i] ^ 0x56dae526));
                        break;
                    case 2:
                        builder.append((char) (cs[i] ^ 0x15d61a24));
                        break;
                    default:
                        builder.append((char) ~cs[i]);
                        break;
                }
            }
            return builder.toString();
        }
    }
}
