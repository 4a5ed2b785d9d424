/*
 * Serves as the one process-wide object behind the analytics entry points: page and activity
 * hooks, custom, labeled, valued and duration events, error reports, custom properties and profile
 * properties all pass through it. Most public methods first capture the application context if it
 * is still unset, return early outside the main process, and call initialize while either the
 * initialized or the sdkReady flag is false. Work is then handed on, mostly by posting numbered
 * events through UMWorkDispatch.sendEvent to the CoreProtocol instance, or by calling
 * o.a(appContext) for map, duration and valued events, each with a string snapshot of
 * customProperties. Shared state lives in the volatile customProperties and profileProperties JSON
 * objects, which several methods write to default SharedPreferences, and in the static resumed and
 * paused page names. onAppExit and the a(Throwable) override stop the trackers, commit preferences
 * and quit the dispatcher.
 */
package com.umeng.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.analytics.pro.g;
import com.umeng.analytics.pro.h;
import com.umeng.analytics.pro.i;
import com.umeng.analytics.pro.j;
import com.umeng.analytics.pro.k;
import com.umeng.analytics.pro.l;
import com.umeng.analytics.pro.o;
import com.umeng.analytics.pro.p;
import com.umeng.analytics.pro.q;
import com.umeng.analytics.pro.r;
import com.umeng.analytics.pro.u;
import com.umeng.analytics.pro.x;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.debug.UMLog;
import com.umeng.commonsdk.debug.UMRTLog;
import com.umeng.commonsdk.framework.UMWorkDispatch;
import com.umeng.commonsdk.service.UMGlobalContext;
import com.umeng.commonsdk.statistics.common.DataHelper;
import com.umeng.commonsdk.statistics.common.HelperUtils;
import com.umeng.commonsdk.statistics.common.MLog;
import com.umeng.commonsdk.statistics.internal.PreferenceWrapper;
import com.umeng.commonsdk.utils.UMUtils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements p; its a(Throwable) override below ends tracking and records the throwable. Every
 * instance field is public, so other classes can read or replace the trackers and property objects
 * directly.
 */
public class AnalyticsCore implements p {
    /**
     * Application context, captured by the first method that receives a non-null Context; most
     * methods assign it only while it is null, so the first capture is kept. Methods without a
     * Context parameter pass whatever it already holds to isMainProcess.
     */
    public Context appContext = null;
    /**
     * Receives this instance through a(this) in the private constructor.
     */
    public l sessionInfo = new l();
    /**
     * onPageStart passes a page name to a(name), onPageEnd passes it to b(name), and both shutdown
     * paths call b() with no argument.
     */
    public r pageTracker = new r();
    /**
     * onResume passes the activity class name to a(name) and onPause passes it to b(name), except
     * in LEGACY_MANUAL mode; both shutdown paths call b().
     */
    public i activityTracker = new i();
    /**
     * Obtained once from q.a(); its c() value goes into custom event and crash payloads, and
     * c(context, time) receives the current time at shutdown.
     */
    public q idProvider = q.a();
    /**
     * Created in initialize only on API levels above HONEYCOMB_MR2 and only while sdkReady is
     * false; if its a() returns false, sdkReady stays false and the next initialize builds a new
     * one. Stays null on older API levels.
     */
    public j sessionTimer = null;
    /**
     * Optional listener: sendSessionStart calls its a() and sendSessionEnd calls its b() when it
     * is set.
     */
    public x sessionListener;
    /**
     * Set true the first time initialize gets past the main-process check, so loadPersistedState
     * runs at most once per process.
     */
    public boolean initialized = false;
    /**
     * Custom properties, serialized and attached to each event passed to o.a(...); several methods
     * create an empty object when it is null, and clearCustomProperties replaces it. volatile, so
     * a reassignment made on one thread is seen by others.
     */
    public volatile JSONObject customProperties = null;
    /**
     * Created empty by loadPersistedState and set to null by clearPending; otherwise read only
     * through its getter.
     */
    public volatile JSONObject pendingProperties = null;
    /**
     * Profile properties, restored from preferences on the first initialize; setProfileProperties
     * swaps in a merged copy, while removeProfileProperty edits the object in place.
     */
    public volatile JSONObject profileProperties = null;
    /**
     * True once the session timer reports ready, or at once on API level HONEYCOMB_MR2 and below;
     * together with initialized it decides whether a public method re-runs initialize.
     */
    public boolean sdkReady = false;
    /**
     * Blacklist filter, built and registered near the top of initialize in any process;
     * isEventBlocked dereferences it and eventWhitelist, so initialize must run before the first
     * filtered event.
     */
    public com.umeng.analytics.filter.a eventBlacklist = null;
    /**
     * Whitelist filter: when enabled, isEventBlocked lets through only the events it matches.
     */
    public com.umeng.analytics.filter.b eventWhitelist = null;

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, which happens
     * on the first getInstance call, and class initialization runs once, so concurrent first
     * callers all get the same object.
     */
    private static class SingletonHolder {
        public static final AnalyticsCore INSTANCE = new AnalyticsCore();

        public SingletonHolder() {
        }

        public static AnalyticsCore getInstance() {
            return INSTANCE;
        }

        /**
         * Transforms each character by its index modulo 4: positions 0, 1 and 2 are XORed with
         * their own constant and position 3 is bitwise complemented; the cast to char keeps the
         * low 16 bits. Its constants differ from those of the outer decodeString, so the two give
         * different results for the same input.
         */
        private static String decodeString(String str) {
            StringBuilder builder = new StringBuilder();
            char[] chars = str.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (chars[i] ^ 0x00058B36));
                        break;
                    case 1:
                        builder.append((char) (chars[i] ^ 0x5A18116A));
                        break;
                    case 2:
                        builder.append((char) (chars[i] ^ 0xD3AF619E));
                        break;
                    default:
                        builder.append((char) (~chars[i]));
                        break;
                }
            }
            return builder.toString();
        }
    }

    /**
     * Upper bound on array elements in a custom property, also reused in setProfileProperties as
     * the cap on the total number of profile keys.
     */
    private final static int MAX_VALUE_COUNT_PER_KEY = 10;
    /**
     * Byte limit for string values: HelperUtils.checkStrLen applies it to custom properties and
     * isValidProperty compares it with getBytes length for profile values.
     */
    public final static int MAX_VALUE_BYTES = 256;

    /**
     * Byte limit for a profile key in isValidProperty: a 128-byte key passes and a 129-byte key is
     * rejected.
     */
    public final static int MAX_KEY_BYTES = 128;
    /**
     * Encoded constants that every use passes through decodeString; the same constant serves
     * different roles by call site, e.g. decoded CONST_S is a log text, a JSON key, a property
     * name and an event name in different methods.
     */
    public final static String CONST_S = "";
    public final static String CONST_T = "";
    public final static String CONST_V = "";
    public final static String CONST_W = "";
    public final static String CONST_Y = "";
    public final static String CONST_Z = "";
    public final static String CONST_A = "";
    public final static String CONST_B = "";
    public final static String CONST_C = "";
    public final static String CONST_H = "";
    public final static String CONST_I = "";

    /**
     * Set by onResume only while debug logging is on and the context is an Activity; static, so
     * one value is shared for the class.
     */
    public static String resumedPageName = "";
    /**
     * Set by onPause under the same debug-logging and Activity conditions as resumedPageName.
     */
    public static String pausedPageName = "";

    /**
     * 获取实例接口
     */
    public static AnalyticsCore getInstance() {
        // Delegates to the holder, so the singleton is built on first use rather than when
        // AnalyticsCore itself is loaded.
        return SingletonHolder.getInstance();
    }

    /**
     * Private so instances come only from getInstance; registers this object with sessionInfo
     * before any other method can run.
     */
    private AnalyticsCore() {
        sessionInfo.a(this);
    }

    /**
     * Repeatable set-up. The event filters are built in any process, but the rest runs only in the
     * main process: persisted state loads once, the session timer is retried until ready, event
     * 8202 is posted with the current time on each call above HONEYCOMB_MR2, and the connection
     * observer is registered on each call that reaches the end. Every Throwable is swallowed, so a
     * failure leaves the flags as they were and a later public call tries again.
     */
    public void initialize(Context context) {


        // A null context returns before anything is captured, leaving both flags false.
        if (context == null) {
            return;
        }

        try {
            // Stores the application context rather than the caller's, so the singleton does not
            // keep an Activity reachable.
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }

            if (eventBlacklist == null) {
                eventBlacklist = new com.umeng.analytics.filter.a(decodeString(CONST_Z).intern(), decodeString(CONST_A).intern());
                eventBlacklist.register(appContext);
            }

            if (eventWhitelist == null) {
                eventWhitelist = new com.umeng.analytics.filter.b(decodeString(CONST_B).intern(), decodeString(CONST_C).intern());
                eventWhitelist.register(appContext);
            }

            // In other processes the method stops here with filters built but initialized and
            // sdkReady still false.
            if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
                return;
            }

            // The flag is set before loading, and the load itself never throws out, so persisted
            // state is read once per process.
            if (!initialized) {
                initialized = true;
                loadPersistedState(appContext);
            }

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
                // Locked so threads entering together do not both build a timer while sdkReady is
                // still false.
                synchronized (this) {
                    if (!sdkReady) {
                        sessionTimer = new j(context);
                        if (sessionTimer.a()) {
                            sdkReady = true;
                        }
                    }
                }
            } else {
                // No timer on these API levels; the SDK counts as ready immediately.
                sdkReady = true;
            }

            if (UMConfigure.isDebugLog()) {
                UMLog.mutlInfo(decodeString(CONST_A).intern(), 3, decodeString(CONST_H).intern(), null, null);
            }

            // Posted on each call that reaches this point, not only the first one.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
                UMWorkDispatch.sendEvent(
                        appContext, 8202, CoreProtocol.getInstance(appContext),
                        System.currentTimeMillis());
            }

            UMWorkDispatch.registerConnStateObserver(CoreProtocol.getInstance(appContext));
        } catch (Throwable t) {
        }
    }

    /**
     * Called once from initialize. Ensures customProperties and pendingProperties exist, then
     * restores profileProperties from the string stored under the decoded CONST_T key, the same
     * key persistProperties and saveProperties write customProperties to. Malformed JSON is
     * ignored and a missing value is skipped, and in both cases an empty object is created, so
     * profileProperties ends non-null unless something else throws first.
     */
    private void loadPersistedState(Context context) {
        try {
            if (context == null) {
                MLog.e(decodeString(CONST_S).intern());
                return;
            }
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            SharedPreferences preferences = PreferenceWrapper.getDefault(context);
            if (customProperties == null) {
                customProperties = new JSONObject();
            }
            if (pendingProperties == null) {
                pendingProperties = new JSONObject();
            }
             // A missing preference returns null, which TextUtils.isEmpty treats like an empty
             // string, so parsing is skipped.
             String str = preferences.getString(decodeString(CONST_T).intern(), null);
            if (!TextUtils.isEmpty(str)) {
                try {
                     JSONObject json = new JSONObject(str);
                    // Replaces the current object only when parsing succeeded; a JSONException
                    // keeps whatever was there.
                    profileProperties = json;
                } catch (JSONException e) {
                }
            }
            if (profileProperties == null) {
                profileProperties = new JSONObject();
            }
        } catch (Throwable t) {
        }

    }

    /**
     * Returns the live object, not a copy; changes made through it show up in later event
     * snapshots.
     */
    public JSONObject getCustomProperties() {
        return customProperties;
    }

    public JSONObject getProfileProperties() {
        return profileProperties;
    }

    public JSONObject getPendingProperties() {
        return pendingProperties;
    }

    /**
     * After this call getPendingProperties returns null, and loadPersistedState will not recreate
     * it because it runs only once.
     */
    public void clearPending() {
        pendingProperties = null;
    }

    /**
     * Does nothing in LEGACY_AUTO mode; otherwise passes the name to pageTracker.a. It captures no
     * context and never calls initialize, so the process check uses whatever appContext already
     * holds.
     */
    public void onPageStart(String pageName) {
        if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
            MLog.e(decodeString(CONST_S).intern());
            return;
        }
        try {
            if (AnalyticsConfig.AUTO_ACTIVITY_PAGE_COLLECTION != MobclickAgent.PageMode.LEGACY_AUTO) {
                pageTracker.a(pageName);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Counterpart of onPageStart: skipped in LEGACY_AUTO mode, otherwise passes the name to
     * pageTracker.b.
     */
    public void onPageEnd(String pageName) {
        if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
            MLog.e(decodeString(CONST_S).intern());
            return;
        }
        try {
            if (AnalyticsConfig.AUTO_ACTIVITY_PAGE_COLLECTION != MobclickAgent.PageMode.LEGACY_AUTO) {
                pageTracker.b(pageName);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Stored only in the main process; sendSessionStart and sendSessionEnd call it when set.
     */
    public void setSessionListener(x listener) {
        if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
            MLog.e(decodeString(CONST_S).intern());
            return;
        }
        sessionListener = listener;
    }

    /**
     * Captures the context, checks the process and initializes if needed, then hands the mode to
     * AnalyticsConfig.a(context, int); setScenarioType reaches this with the enum's toValue().
     */
    public void setReportPolicyMode(Context context, int mode) {
        if (context == null) {
            MLog.e(decodeString(CONST_S).intern());
            return;
        }
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
            MLog.e(decodeString(CONST_S).intern());
            return;
        }
        if (!initialized || !sdkReady) {
            initialize(appContext);
        }
        AnalyticsConfig.a(appContext, mode);
    }
    /**
     *获取当前所在页面
     */
    public String getCurrentPageName() {
        // Returns the last Activity class name recorded by onResume; that record changes only
        // while debug logging is on, so otherwise this returns an unchanged value.
        if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
            MLog.e(decodeString(CONST_S).intern());
            return null;
        }
        return resumedPageName;
    }
    /**
     *上一个页面
     */
    public String getPausedPageName() {
        // Returns the last Activity class name recorded by onPause, under the same debug-only rule
        // as getCurrentPageName.
        if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
            MLog.e(decodeString(CONST_S).intern());
            return null;
        }
        return pausedPageName;
    }

    /**
     * Checks whether the class named by the decoded CONST_T can be loaded. Only a
     * ClassNotFoundException leads to event 8198, and only above HONEYCOMB_MR2; a LinkageError or
     * initializer failure from Class.forName propagates to the catch in onResume.
     */
    private void checkComponentLoaded(Context context) {
        String className = decodeString(CONST_T).intern();

        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
                UMWorkDispatch.sendEvent(
                        context, 8198, CoreProtocol.getInstance(context),
                        System.currentTimeMillis());
            }
        }
    }

    /**
     *activity Resume
     */

    public void onResume(Context context) {
        if (context == null) {
            MLog.e(decodeString(CONST_S).intern());
            return;
        }
        if (MobclickAgent.PageMode.AUTO == AnalyticsConfig.AUTO_ACTIVITY_PAGE_COLLECTION) {
            return;
        }
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
            MLog.e(decodeString(CONST_S).intern());
            return;
        }
        if (UMConfigure.isDebugLog()) {
            // Debug-only warning for a non-Activity context; the call still goes on to track the
            // session.
            if (!(context instanceof Activity)) {
                UMLog.aq(h.o, 2, decodeString(CONST_H).intern());
            }

        }
        try {
            if (!initialized || !sdkReady) {
                initialize(context);
            }

            // In LEGACY_MANUAL mode the activity is not recorded, but the session start below is
            // still sent.
            if (MobclickAgent.PageMode.LEGACY_MANUAL != AnalyticsConfig.AUTO_ACTIVITY_PAGE_COLLECTION) {
                activityTracker.a(context.getClass().getName());
            }

            // Sent on every resume, after the tracker has seen the activity.
            sendSessionStart();
            checkComponentLoaded(appContext);
            if (UMConfigure.isDebugLog()) {
                if (context instanceof Activity) {
                    resumedPageName = context.getClass().getName();
                }

            }
        } catch (Throwable t) {
            MLog.e(decodeString(CONST_S).intern(), t);
        }
    }

    /**
     * activity Pause
     */
    public void onPause(Context context) {
        String str = decodeString(CONST_H).intern();
        if (context == null) {
            UMLog.aq(h.p, 0, str);
            return;
        }

        if (MobclickAgent.PageMode.AUTO == AnalyticsConfig.AUTO_ACTIVITY_PAGE_COLLECTION) {
            return;
        }

        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
            MLog.e(decodeString(CONST_S).intern());
            return;
        }
        if (UMConfigure.isDebugLog()) {
            if (!(context instanceof Activity)) {
                UMLog.aq(h.q, 2, str);
            }

        }

        try {
            if (!initialized || !sdkReady) {
                initialize(context);
            }

            if (MobclickAgent.PageMode.LEGACY_MANUAL != AnalyticsConfig.AUTO_ACTIVITY_PAGE_COLLECTION) {
                activityTracker.b(context.getClass().getName());
            }

            // Any Throwable thrown while ending the session is logged only when MLog.DEBUG is set.
            sendSessionEnd();
        } catch (Throwable t) {
            if (MLog.DEBUG) {
                MLog.e(decodeString(CONST_S).intern(), t);
            }
        }

        // Runs after the try block, so the paused page name is recorded even if ending the session
        // threw.
        if (UMConfigure.isDebugLog()) {
            if (context instanceof Activity) {
                pausedPageName = context.getClass().getName();
            }
        }
    }
    /***
     * 键值对字典
     */
    public void trackEventWithMap(Context context, String event, HashMap<String, Object> kvs) {
        if (context == null) {
            return;
        }

        try {
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }

            if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
                MLog.e(decodeString(CONST_S).intern());
                return;
            }

            if (!initialized || !sdkReady) {
                initialize(appContext);
            }
            // Snapshot taken at call time, so later property changes do not alter this event; when
            // customProperties is null, an empty object is created and the CONST_V constant is
            // passed without decoding.
            String tmpPropStr = CONST_V;
            if (null == customProperties) {
                customProperties = new JSONObject();
            } else {
                tmpPropStr = customProperties.toString();
            }

            // A null map is passed through unchanged, since no check on kvs happens here.
            o.a(appContext).a(event, kvs, tmpPropStr);
        } catch (Throwable t) {
            if (MLog.DEBUG) {
                MLog.e(t);
            }
        }
    }

    /**
     * Sends one custom event: rejects a null context and, with a log only in debug mode, an empty
     * or null name; otherwise builds a JSON payload with the current time, the integer 2, the
     * event string and idProvider.c() under decoded keys and posts it as event 4106. The crash
     * record in a(Throwable) uses the same first three keys with 1 instead of 2.
     */
    public void trackCustomEvent(Context context, String event) {
        String str = decodeString(CONST_H).intern();
        if (context == null) {
            UMLog.aq(h.w, 0, str);
            return;
        }
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
            MLog.e(decodeString(CONST_S).intern());
            return;
        }
        if (TextUtils.isEmpty(event)) {
            if (UMConfigure.isDebugLog()) {
                UMLog.aq(h.x, 0, str);
            }
            return;
        }
        try {
            if (!initialized || !sdkReady) {
                initialize(appContext);
            }
            JSONObject object = new JSONObject();
            // Each put uses a separately decoded key, so the payload holds four distinct entries
            // only if the four decoded keys differ.
            object.put(decodeString(CONST_S).intern(), System.currentTimeMillis());
            object.put(decodeString(CONST_T).intern(), 2);
            object.put(decodeString(CONST_V).intern(), event);
            object.put(decodeString(CONST_W).intern(), idProvider.c());
            UMWorkDispatch.sendEvent(
                    appContext, 4106, CoreProtocol.getInstance(appContext), object);
        } catch (Throwable t) {
            if (MLog.DEBUG) {
                MLog.e(t);
            }
        }
    }

    /**
     * Turns the throwable into text with DataHelper.convertExceptionToString and sends it through
     * trackCustomEvent, which repeats the process check; a null context or throwable logs and
     * returns.
     */
    public void reportError(Context context, Throwable throwable) {
        if (context == null || throwable == null) {
            UMLog.aq(h.y, 0, decodeString(CONST_H).intern());
            return;
        }

        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
            MLog.e(decodeString(CONST_S).intern());
            return;
        }
        try {
            if (!initialized || !sdkReady) {
                initialize(appContext);
            }
            trackCustomEvent(appContext, DataHelper.convertExceptionToString(throwable));
        } catch (Exception e) {
            if (MLog.DEBUG) {
                MLog.e(e);
            }
        }
    }
    /**
     *session开始
     */
    public void sendSessionStart() {
        try {
            if (appContext != null) {
                if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
                    MLog.e(decodeString(CONST_S).intern());
                    return;
                }
                long time = System.currentTimeMillis();
                UMWorkDispatch.sendEvent(
                        appContext, 4352, CoreProtocol.getInstance(appContext), time);
                UMWorkDispatch.sendEvent(
                        appContext, 4103, CoreProtocol.getInstance(appContext), time);
            }

            if (sessionListener != null) {
                sessionListener.a();
            }

        } catch (Throwable t) {

        }
    }
    /**
     *session结束
     */
    public void sendSessionEnd() {
        // Posts 4104 with the current time, then 4100, 4099 and 4105 with no payload, in that
        // order. The listener's b() sits outside the try, so it runs even if posting threw, but
        // the early return for a non-main process skips it; an exception from b() reaches the
        // caller, which in onPause is caught.
        try {
            if (appContext != null) {
                if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
                    MLog.e(decodeString(CONST_S).intern());
                    return;
                }
                UMWorkDispatch.sendEvent(
                        appContext, 4104, CoreProtocol.getInstance(appContext),
                        System.currentTimeMillis());
                UMWorkDispatch.sendEvent(
                        appContext, 4100, CoreProtocol.getInstance(appContext), null);
                UMWorkDispatch.sendEvent(
                        appContext, 4099, CoreProtocol.getInstance(appContext), null);
                UMWorkDispatch.sendEvent(appContext, 4105, CoreProtocol.getInstance(appContext),
                        null);
            }
        } catch (Throwable t) {
        }

        if (sessionListener != null) {
            sessionListener.b();
        }
    }

    /***
     *标签形事件
     */
    public void trackEventWithLabel(Context context, String label) {
        String str = decodeString(CONST_H).intern();
        try {
            if (context == null) {
                UMLog.aq(decodeString(CONST_S).intern(), 0, str);
                return;
            }

            if (appContext == null) {
                appContext = context.getApplicationContext();
            }

            if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
                MLog.e(decodeString(CONST_S).intern());
                return;
            }

            if (!initialized || !sdkReady) {
                initialize(appContext);
            }
            if (!TextUtils.isEmpty(label)) {
                Map<String, Object> value = new HashMap<String, Object>();
                // The map key and the event name both come from decoded CONST_S.
                value.put(decodeString(CONST_S).intern(), label);
                saveEvent(appContext, decodeString(CONST_S).intern(), value, -1);
            } else {
                UMLog.aq(decodeString(CONST_S).intern(), 0, str);
            }
        } catch (Throwable t) {
            if (MLog.DEBUG) {
                MLog.e(t);
            }
        }
    }
    // 是否被过滤掉
    private boolean isEventBlocked(String event) {
        if (eventBlacklist.enabled()) {
            if (eventBlacklist.matchHit(event)) {
                return true;
            }
        }

        if (eventWhitelist.enabled()) {
            if (eventWhitelist.matchHit(event)) {
                // Logs whitelisted events through UMRTLog rather than MLog.
                String logStr = decodeString(CONST_S).intern() + event;
                UMRTLog.i(decodeString(CONST_T).intern(), logStr);
                return false;
            }
            return true;
        }

        return false;
    }

    // 持续时间事件
    public void trackEventWithDuration(Context context, String event, String label, long duration, int counter) {
        if (context == null) {
            return;
        }

        try {
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }

            if (!initialized || !sdkReady) {
                initialize(appContext);
            }

            if (isEventBlocked(event)) {
                UMRTLog.i(
                        decodeString(CONST_V).intern(),
                        decodeString(CONST_W).intern() + event + decodeString(CONST_Y).intern());
                return;
            }

            String tmpPropStr = CONST_V;
            if (null == customProperties) {
                customProperties = new JSONObject();
            } else {
                tmpPropStr = customProperties.toString();
            }
            // Uses the five-argument o.a overload; saveEvent uses the four-argument map overload.
            o.a(appContext).a(event, label, duration, counter, tmpPropStr);
        } catch (Throwable t) {
            if (MLog.DEBUG) {
                MLog.e(t);
            }
        }
    }

    // 有值事件(long)
    public void trackValuedEvent(Context context, String event, Map<String, Object> value, long valueLong) {
        String str = decodeString(CONST_H).intern();
        try {
            if (TextUtils.isEmpty(event)) {
                UMLog.aq(h.c, 0, str);
                return;
            }

            // Arrays.asList builds a list view of b.aC on each call; contains compares with
            // equals, so matches are exact and case-sensitive.
            if (Arrays.asList(com.umeng.analytics.pro.b.aC).contains(event)) {
                UMLog.aq(h.b, 0, str);
                return;
            }

            if (value.isEmpty()) {
                UMLog.aq(h.d, 0, str);
                return;
            }

            for (Map.Entry<String, Object> entry : value.entrySet()) {
                if (Arrays.asList(com.umeng.analytics.pro.b.aC).contains(entry.getKey())) {
                    UMLog.aq(h.e, 0, str);
                    return;
                }
            }

        } catch (Throwable t) {
            if (MLog.DEBUG) {
                MLog.e(t);
            }
        }

        saveEvent(context, event, value, valueLong);
    }

    /**
     * Common sink for labeled and valued events: captures the context, initializes if needed,
     * drops blocked events with a realtime log, then passes name, map, du and a customProperties
     * snapshot to o.a(appContext).
     */
    private void saveEvent(Context context, String event, Map<String, Object> value, long du) {
        try {
            if (context == null) {
                MLog.e(decodeString(CONST_S).intern());
                return;
            }

            if (appContext == null) {
                appContext = context.getApplicationContext();
            }

            if (!initialized || !sdkReady) {
                initialize(appContext);
            }

            if (isEventBlocked(event)) {
                UMRTLog.i(
                        decodeString(CONST_V).intern(),
                        decodeString(CONST_W).intern() + event + decodeString(CONST_Y).intern());
                return;
            }

            String tmpPropStr = CONST_V;
            if (null == customProperties) {
                customProperties = new JSONObject();
            } else {
                tmpPropStr = customProperties.toString();
            }

            // The snapshot string is taken here, after filtering, so a blocked event costs no
            // serialization.
            o.a(appContext).a(event, value, du, tmpPropStr);
        } catch (Throwable t) {
            if (MLog.DEBUG) {
                MLog.e(t);
            }
        }
    }

    /**
     * Shutdown sequence: stop the session timer, then the activity and page trackers, record the
     * exit time on idProvider, call the k, r and j hooks, commit default preferences, and quit the
     * dispatcher. The timer, trackers, context and idProvider are null-checked; any Throwable
     * stops the remaining steps without a log.
     */
    public void onAppExit(Context context) {
        if (context == null) {
            return;
        }

        try {
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
                MLog.e(decodeString(CONST_S).intern());
                return;
            }

            if (sessionTimer != null) {
                sessionTimer.c();
            }

            if (activityTracker != null) {
                activityTracker.b();
            }

            if (pageTracker != null) {
                pageTracker.b();
            }

            if (appContext != null) {
                if (idProvider != null) {
                    idProvider.c(appContext, Long.valueOf(System.currentTimeMillis()));
                }
                k.a(appContext).d();
                r.a(appContext);
                j.a(appContext);
                // Commits an editor with no changes; the commit is synchronous and happens before
                // UMWorkDispatch.Quit.
                PreferenceWrapper.getDefault(appContext).edit().commit();
            }

            UMWorkDispatch.Quit();
        } catch (Throwable t) {

        }
    }

    /**
     * Override of p's callback. Outside the main process it only quits the dispatcher. In the main
     * process it stops the page tracker, activity tracker and timer (the reverse of onAppExit's
     * order), records the exit time, and for a non-null throwable writes a record of time, type 1
     * and stringified throwable straight through g.a(appContext).a(...) with idProvider.c() and 1,
     * not through the dispatcher. It then runs the same k, r, j and preference steps as onAppExit
     * and quits.
     */
    @Override
    public void a(Throwable throwable) {
        try {
            if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
                MLog.e(decodeString(CONST_S).intern());
                UMWorkDispatch.Quit();
                return;
            }
            if (pageTracker != null) {
                pageTracker.b();
            }

            if (activityTracker != null) {
                activityTracker.b();
            }

            if (sessionTimer != null) {
                sessionTimer.c();
            }
            if (appContext != null) {
                if (idProvider != null) {
                    idProvider.c(appContext, Long.valueOf(System.currentTimeMillis()));
                }

                if (throwable != null) {
                    JSONObject object = new JSONObject();
                    object.put(decodeString(CONST_S).intern(), System.currentTimeMillis());
                    object.put(decodeString(CONST_T).intern(), 1);
                    object.put(decodeString(CONST_V).intern(), DataHelper.convertExceptionToString(throwable));
                    // The record is serialized to a string here; only Exception, not Error, is
                    // caught around this method.
                    g.a(appContext).a(idProvider.c(), object.toString(), 1);
                }

                k.a(appContext).d();
                r.a(appContext);
                j.a(appContext);
                PreferenceWrapper.getDefault(appContext).edit().commit();
            }
            UMWorkDispatch.Quit();
        } catch (Exception e) {
            if (MLog.DEBUG) {
                MLog.e(decodeString(CONST_S).intern(), e);
            }
        }
    }

    /***
     * 用户行为事件
     */
    public void trackUserAction(String userActionID, String userActionValue) {
        try {
            if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
                MLog.e(decodeString(CONST_S).intern());
                return;
            }

            long time = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            object.put(decodeString(CONST_S).intern(), userActionID);
            object.put(decodeString(CONST_T).intern(), userActionValue);
            object.put(decodeString(CONST_V).intern(), time);
            // Runs before the post, so the k call completes on this thread before the event is
            // queued.
            k.a(appContext).a(null, true);
            UMWorkDispatch
                .sendEvent(appContext, 4101, CoreProtocol.getInstance(appContext), object);
        } catch (Throwable t) {
            if (MLog.DEBUG) {
                MLog.e(decodeString(CONST_S).intern(), t);
            }
        }
    }

    // checkpoint
    public void trackCheckpoint() {
        try {
            if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
                MLog.e(decodeString(CONST_S).intern());
                return;
            }

            long time = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            object.put(decodeString(CONST_S).intern(), time);
            k.a(appContext).a(null, true);
            UMWorkDispatch
                .sendEvent(appContext, 4102, CoreProtocol.getInstance(appContext), object);
        } catch (Throwable t) {
            if (MLog.DEBUG) {
                MLog.e(decodeString(CONST_S).intern(), t);
            }
        }
    }

    /**
     * Updates AnalyticsConfig.CATCH_EXCEPTION only when CHANGE_CATCH_EXCEPTION_NOTALLOW is false;
     * otherwise the request is ignored without a log.
     */
    public void setCatchUncaughtExceptions(boolean catchExceptions) {
        if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
            MLog.e(decodeString(CONST_S).intern());
            return;
        }
        if (!AnalyticsConfig.CHANGE_CATCH_EXCEPTION_NOTALLOW) {
            AnalyticsConfig.CATCH_EXCEPTION = catchExceptions;
        }
    }
    /**
     * Has no process check. Stores UMUtils.getGPU's result only when it has exactly two entries,
     * vendor at index 0 and renderer at index 1; any other length leaves the stored values as they
     * were.
     */
    public void setGpuInfo(GL10 gl10) {
        String[] gpuInfo = UMUtils.getGPU(gl10);
        if (gpuInfo.length == 2) {
            AnalyticsConfig.GPU_VENDER = gpuInfo[0];
            AnalyticsConfig.GPU_RENDERER = gpuInfo[1];
        }
    }

    /**
     * Replaces the global page mode that onPageStart, onPageEnd, onResume and onPause read on each
     * call.
     */
    public void setPageCollectionMode(MobclickAgent.PageMode mode) {
        if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
            MLog.e(decodeString(CONST_S).intern());
            return;
        }
        AnalyticsConfig.AUTO_ACTIVITY_PAGE_COLLECTION = mode;
    }

    /**
     * Allocates the shared two-slot array on first use, then overwrites it in place, latitude at
     * index 0 and longitude at index 1; code holding the array sees the new values.
     */
    public void setLocation(double latitude, double longitude) {
        if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
            MLog.e(decodeString(CONST_S).intern());
            return;
        }

        if (AnalyticsConfig.a == null) {
            AnalyticsConfig.a = new double[2];
        }
        AnalyticsConfig.a[0] = latitude;
        AnalyticsConfig.a[1] = longitude;
    }

    /***
     *	设置客户端场景类型
     */
    public void setScenarioType(Context context, MobclickAgent.EScenarioType eType) {
        if (context == null) {
            MLog.e(decodeString(CONST_S).intern());
            return;
        }
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
            MLog.e(decodeString(CONST_S).intern());
            return;
        }
        if (null != eType) {
            int type = eType.toValue();
            // Converts the enum to its integer with toValue() and stores it as the report policy
            // mode.
            setReportPolicyMode(appContext, type);
        }

        if (!initialized || !sdkReady) {
            initialize(appContext);
        }
    }

    // 设置channel
    public void setChannel(Context context, String channel) {
        String str = decodeString(CONST_H).intern();
        if (context == null) {
            UMLog.aq(decodeString(CONST_S).intern(), 0, str);
            return;
        }

        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
            MLog.e(decodeString(CONST_S).intern());
            return;
        }
        if (!initialized || !sdkReady) {
            initialize(appContext);
        }

        AnalyticsConfig.a(appContext, channel);
    }

    /**
     * Stores the interval in AnalyticsConfig.kContinueSessionMillis and passes the same value to
     * u.a(); there is no range check, so zero or negative values go through.
     */
    public void setSessionContinueMillis(long interval) {
        if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
            MLog.e(decodeString(CONST_S).intern());
            return;
        }

        AnalyticsConfig.kContinueSessionMillis = interval;
        u.a().a(AnalyticsConfig.kContinueSessionMillis);
    }
    /**
     * 自定义属性
     */
    public synchronized void setCustomProperty(Context context, String property, Object value) {
        try {
            if (context == null) {
                UMLog.aq(h.ae, 0, decodeString(CONST_H).intern());
                return;
            }

            if (appContext == null) {
                appContext = context.getApplicationContext();
            }

            if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
                MLog.e(decodeString(CONST_S).intern());
                return;
            }

            if (!initialized || !sdkReady) {
                initialize(appContext);
            }

            if (TextUtils.isEmpty(property) || value == null) {
                UMLog.aq(h.af, 0, decodeString(CONST_H).intern());
                return;
            }

            // A name matching none of the five decoded constants is logged and rejected; the
            // comparison is exact.
            if (!property.equals(decodeString(CONST_I).intern())
                && !property.equals(decodeString(CONST_S).intern())
                && !property.equals(decodeString(CONST_A).intern())
                && !property.equals(decodeString(CONST_B).intern())
                && !property.equals(decodeString(CONST_C).intern())) {

                MLog.e(decodeString(CONST_S).intern() + property + decodeString(CONST_T).intern());
                return;
            }

            // Scalar strings are length-checked here, before the type branches; array strings are
            // checked per element below.
            if (value instanceof String) {
                if (!HelperUtils.checkStrLen(value.toString(), MAX_VALUE_BYTES)) {
                    MLog.e(decodeString(CONST_S).intern() + value + decodeString(CONST_T).intern());
                    return;
                }
            }

            try {
                if (customProperties == null) {
                    customProperties = new JSONObject();
                }

                JSONObject customPropValue = new JSONObject();
                // An array of any other component type, such as boolean[] or Object[], falls to
                // the final else and is rejected.
                if (value.getClass().isArray()) {
                    if (value instanceof String[]) {
                        String[] strva = (String[]) value;
                        // Example: a String[] of 11 elements is rejected whole; one of 10 passes
                        // if each element is non-null and within 256 bytes.
                        if (strva.length > MAX_VALUE_COUNT_PER_KEY) {
                            MLog.e(decodeString(CONST_S).intern() + strva.length + decodeString(CONST_T).intern());
                            return;
                        }
                        JSONArray array = new JSONArray();

                        for (int s = 0; s < strva.length; s++) {
                            // One bad element aborts the whole property; nothing is stored,
                            // because the put comes after the loop.
                            if (strva[s] == null || !HelperUtils.checkStrLen(strva[s], MAX_VALUE_BYTES)) {
                                MLog.e(
                                        decodeString(CONST_S).intern() + (strva[s] == null ? 0 : strva[s].length())
                                            + decodeString(CONST_T).intern());
                                return;
                            }
                            array.put(strva[s]);
                        }
                        customProperties.put(property, array);
                    } else if (value instanceof long[]) {
                        long[] longva = (long[]) value;
                        if (longva.length > MAX_VALUE_COUNT_PER_KEY) {
                            MLog.e(decodeString(CONST_S).intern() + longva.length + decodeString(CONST_T).intern());
                            return;
                        }
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < longva.length; i++) {
                            array.put(longva[i]);
                        }
                        customProperties.put(property, array);
                    } else if (value instanceof int[]) {
                        int[] intva = (int[]) value;
                        if (intva.length > MAX_VALUE_COUNT_PER_KEY) {
                            MLog.e(decodeString(CONST_S).intern() + intva.length + decodeString(CONST_T).intern());
                            return;
                        }
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < intva.length; i++) {
                            array.put(intva[i]);
                        }                        customProperties.put(property, array);                    } else if (value instanceof float[]) {
                        float[] floatva = (float[]) value;
                        if (floatva.length > MAX_VALUE_COUNT_PER_KEY) {
                            MLog.e(
                                    decodeString(CONST_S).intern() + floatva.length + decodeString(CONST_T).intern());
                            return;
                        }
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < floatva.length; i++) {
                            array.put(floatva[i]);
                        }                        customProperties.put(property, array);                    } else if (value instanceof double[]) {
                        double[] doubleva = (double[]) value;
                        if (doubleva.length > MAX_VALUE_COUNT_PER_KEY) {
                            MLog.e(
                                    decodeString(CONST_S).intern() + doubleva.length + decodeString(CONST_T)
                                        .intern());
                            return;
                        }
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < doubleva.length; i++) {
                            array.put(doubleva[i]);
                        }                        customProperties.put(property, array);                    } else if (value instanceof short[]) {
                        short[] shortva = (short[]) value;
                        if (shortva.length > MAX_VALUE_COUNT_PER_KEY) {
                            MLog.e(
                                    decodeString(CONST_S).intern() + shortva.length + decodeString(CONST_T).intern());
                            return;
                        }
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < shortva.length; i++) {
                            array.put(shortva[i]);
                        }
                        customProperties.put(property, array);
                    } else {
                        MLog.e(decodeString(CONST_S).intern());
                        return;
                    }                } else if (value instanceof String || value instanceof Long || value instanceof Integer || value instanceof Float || value instanceof Double || value instanceof Short) {
                    customProperties.put(property, value);
                } else {
                    MLog.e(decodeString(CONST_S).intern());
                    return;
                }
            } catch (Throwable e) {
            }
            UMWorkDispatch.sendEvent(
                    appContext, 8195, CoreProtocol.getInstance(appContext),
                    customProperties.toString());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Lenient variant of the conversion in setCustomProperty: it logs nothing, ignores unsupported
     * types without storing, and also accepts a List. Only String[] is capped at 10 elements;
     * primitive arrays and lists have no length limit here.
     */
    private void putJsonValue(String property, Object value) {
        try {
            if (customProperties == null) {
                customProperties = new JSONObject();
            }

            JSONObject customPropValue = new JSONObject();
            if (value.getClass().isArray()) {
                if (value instanceof String[]) {
                    String[] strva = (String[]) value;
                    if (strva.length > MAX_VALUE_COUNT_PER_KEY) {
                        return;
                    }
                    JSONArray array = new JSONArray();
                    for (int s = 0; s < strva.length; s++) {
                        if (strva[s] == null) {
                            continue;
                        } else if (HelperUtils.checkStrLen(strva[s], MAX_VALUE_BYTES)) {
                            continue;
                        }
                        array.put(strva[s]);
                    }
                    customProperties.put(property, array);
                } else if (value instanceof long[]) {
                    long[] longva = (long[]) value;
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < longva.length; i++) {
                        array.put(longva[i]);
                    }
                    customProperties.put(property, array);
                } else if (value instanceof int[]) {
                    int[] intva = (int[]) value;
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < intva.length; i++) {
                        array.put(intva[i]);
                    }
                    customProperties.put(property, array);
                } else if (value instanceof float[]) {
                    float[] floatva = (float[]) value;
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < floatva.length; i++) {
                        array.put(floatva[i]);
                    }
                    customProperties.put(property, array);
                } else if (value instanceof double[]) {
                    double[] doubleva = (double[]) value;
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < doubleva.length; i++) {
                        array.put(doubleva[i]);
                    }
                    customProperties.put(property, array);
                } else if (value instanceof short[]) {
                    short[] shortva = (short[]) value;
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < shortva.length; i++) {
                        array.put(shortva[i]);
                    }
                    customProperties.put(property, array);
                }            } else if (value instanceof List) {
                // List items of any other type are dropped, so the array can be shorter than the
                // list; list.get is called twice for kept items.
                List list = (List) value;
                JSONArray array = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    Object v = list.get(i);
                    if (v instanceof String || v instanceof Long || v instanceof Integer || v instanceof Float || v instanceof Double || v instanceof Short) {
                        array.put(list.get(i));
                    }                }
                customProperties.put(property, array);
            } else if (value instanceof String || value instanceof Long || value instanceof Integer || value instanceof Float || value instanceof Double || value instanceof Short) {
                customProperties.put(property, value);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Uses the argument only as a trigger: it must be a non-empty String (anything else throws
     * ClassCastException, which is swallowed), and what is written under the decoded CONST_T key
     * is customProperties.toString(), not the argument.
     */
    public synchronized void saveProperties(Object obj) {
        try {
            if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
                MLog.e(decodeString(CONST_S).intern());
                return;
            }
            if (obj == null || appContext == null) {
                return;
            }
            // Unchecked cast; a non-String argument ends the method in the catch.
            String str = (String) obj;
            SharedPreferences preferences = PreferenceWrapper.getDefault(appContext);
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null && !TextUtils.isEmpty(str)) {
                editor.putString(decodeString(CONST_T).intern(), customProperties.toString()).commit();
            }
        } catch (Throwable t) {
        }
    }

    // 删除特定property
    public synchronized void removeCustomProperty(Context context, String property) {
        try {
            if (context == null) {
                UMLog.aq(h.ag, 0, decodeString(CONST_H).intern());
                return;
            }

            if (appContext == null) {
                appContext = context.getApplicationContext();
            }

            if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
                MLog.e(decodeString(CONST_S).intern());
                return;
            }

            if (!initialized || !sdkReady) {
                initialize(appContext);
            }

            if (TextUtils.isEmpty(property)) {
                UMLog.aq(h.af, 0, decodeString(CONST_H).intern());
                return;
            }

            if (!property.equals(decodeString(CONST_I).intern())
                && !property.equals(decodeString(CONST_S).intern())
                && !property.equals(decodeString(CONST_A).intern())
                && !property.equals(decodeString(CONST_B).intern())
                && !property.equals(decodeString(CONST_C).intern())) {
                MLog.e(decodeString(CONST_S).intern());
                return;
            }

            if (customProperties == null) {
                customProperties = new JSONObject();
            }

            // The has check keeps event 8197 from being posted for names that were never set.
            if (customProperties.has(property)) {
                customProperties.remove(property);
                UMWorkDispatch.sendEvent(
                        appContext, 8197, CoreProtocol.getInstance(appContext),
                        property);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // 持久化属性
    public synchronized void persistProperties() {
        try {
            if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
                MLog.e(decodeString(CONST_S).intern());
                return;
            }
            if (null == customProperties || appContext == null) {
                // Resets customProperties to a new empty object even when only appContext was
                // missing, dropping any values it held.
                customProperties = new JSONObject();
                return;
            }
            SharedPreferences preferences = PreferenceWrapper.getDefault(appContext);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(decodeString(CONST_T).intern(), customProperties.toString());
            editor.commit();
        } catch (Throwable t) {
        }
    }

    // 获取property的值
    public synchronized Object getCustomProperty(Context context, String property) {
        try {
            if (context == null) {
                UMLog.aq(h.ah, 0, decodeString(CONST_H).intern());
                return null;
            }

            if (appContext == null) {
                appContext = context.getApplicationContext();
            }

            if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
                MLog.e(decodeString(CONST_S).intern());
                return null;
            }

            if (TextUtils.isEmpty(property)) {
                UMLog.aq(h.af, 0, decodeString(CONST_H).intern());
                return null;
            }
            if (!property.equals(decodeString(CONST_I).intern())
                && !property.equals(decodeString(CONST_S).intern())
                && !property.equals(decodeString(CONST_A).intern())
                && !property.equals(decodeString(CONST_B).intern())
                && !property.equals(decodeString(CONST_C).intern())) {

                MLog.e(decodeString(CONST_S).intern());
                return null;
            }
            if (customProperties != null) {
                if (customProperties.has(property)) {
                    return customProperties.opt(property);
                } else {
                    return null;
                }
            } else {
                customProperties = new JSONObject();
                return null;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }


    // 获取customProperties
    public synchronized String getCustomPropertiesString(Context context) {
        try {
            if (context == null) {
                UMLog.aq(h.ah, 0, decodeString(CONST_H).intern());
                return null;
            }

            if (appContext == null) {
                appContext = context.getApplicationContext();
            }

            if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
                MLog.e(decodeString(CONST_S).intern());
                return null;
            }

            if (customProperties != null) {
                return customProperties.toString();
            } else {
                customProperties = new JSONObject();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the live object and creates it if null; outside the main process returns null, and
     * after a caught exception returns the field as it stands.
     */
    public synchronized JSONObject getCustomPropertiesJson() {
        try {
            if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
                MLog.e(decodeString(CONST_S).intern());
                return null;
            }

            if (customProperties == null) {
                customProperties = new JSONObject();
            }
        } catch (Throwable t) {
        }
        return customProperties;
    }

    // 清空p roperties
    public synchronized void clearCustomProperties(Context context) {
        if (context == null) {
            UMLog.aq(h.ag, 0, decodeString(CONST_H).intern());
            return;
        }
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
            MLog.e(decodeString(CONST_S).intern());
            return;
        }

        if (!initialized || !sdkReady) {
            initialize(appContext);
        }

        customProperties = new JSONObject();
        UMWorkDispatch.sendEvent(
                appContext, 8196, CoreProtocol.getInstance(appContext), null);
    }

    // 删除已持久化的属性
    public synchronized void removePersistedProperties() {
        try {
            if (appContext != null) {
                if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
                    MLog.e(decodeString(CONST_S).intern());
                    return;
                }
                SharedPreferences.Editor editor = PreferenceWrapper.getDefault(appContext).edit();
                editor.remove(decodeString(CONST_T).intern());
                editor.commit();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // id标签
    public synchronized void setIdTags(Context context, List<String> tagList) {

        try {
            if (context == null) {
                UMLog.aq(h.ai, 0, decodeString(CONST_H).intern());
                return;
            }

            if (appContext == null) {
                appContext = context.getApplicationContext();
            }

            if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
                MLog.e(decodeString(CONST_S).intern());
                return;
            }

            if (!initialized || !sdkReady) {
                initialize(appContext);
            }

            o.a(appContext).a(tagList);
        } catch (Throwable t) {
            MLog.e(t);
        }
    }

    // 设置Profile属性
    public synchronized void setProfileProperties(Context context, JSONObject properties) {
        if (context == null) {
            UMLog.aq(h.ak, 0, decodeString(CONST_H).intern());
            return;
        }
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
            MLog.e(decodeString(CONST_S).intern());
            return;
        }

        if (!initialized || !sdkReady) {
            initialize(appContext);
        }

        if (null == profileProperties) {
            profileProperties = new JSONObject();
        }

        // A null or empty argument is only logged; nothing is merged or posted.
        if (null == properties || properties.length() <= 0) {
            UMLog.aq(h.al, 0, decodeString(CONST_H).intern());
        } else {
        	 JSONObject temp = null;
            try {
                // Copies by serializing and reparsing so a failed merge never touches the live
                // object.
                temp = new JSONObject(profileProperties.toString());
            } catch (Exception e) {
            }

            if (null == temp) {
                temp = new JSONObject();
            }

             Iterator properIter = properties.keys();
            if (properIter != null) {
                while (properIter.hasNext()) {
                    try {
                         String key = properIter.next().toString();
                         Object value = properties.get(key);

                        // Any invalid key or value returns at once, discarding the keys already
                        // merged into temp.
                        if (isValidProperty(key, value)) {
                            temp.put(key, value);
                        } else {
                            return;
                        }

                        // The count is checked after each put, so overwriting an existing key does
                        // not raise it.
                        if (temp.length() > MAX_VALUE_COUNT_PER_KEY) {
                            MLog.e(decodeString(CONST_S).intern());
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
            }

            profileProperties = temp;

            if (profileProperties.length() > 0) {
                UMWorkDispatch.sendEvent(
                        appContext, 8199, CoreProtocol.getInstance(appContext),
                        profileProperties.toString());
            }
        }
    }

    // 删除指定Profile属性
    public synchronized void removeProfileProperty(Context context, String property) {
        if (context == null) {
            UMLog.aq(h.am, 0, decodeString(CONST_H).intern());
            return;
        }
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
            MLog.e(decodeString(CONST_S).intern());
            return;
        }

        if (!initialized || !sdkReady) {
            initialize(appContext);
        }

        if (null == profileProperties) {
            profileProperties = new JSONObject();
        }

        if (null == property || property.length() <= 0) {
            MLog.e(decodeString(CONST_S).intern());
        } else if (profileProperties.has(property)) {
            profileProperties.remove(property);

            UMWorkDispatch.sendEvent(
                    appContext, 8200, CoreProtocol.getInstance(appContext),
                    profileProperties.toString());
        } else {
            if (UMConfigure.isDebugLog()) {
                UMLog.aq(h.an, 0, decodeString(CONST_H).intern());
            }
        }
    }

    // 清空Profile属性
    public synchronized void clearProfileProperties(Context context) {
        if (context == null) {
            UMLog.aq(h.ao, 0, decodeString(CONST_H).intern());
            return;
        }
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
            MLog.e(decodeString(CONST_S).intern());
            return;
        }

        if (!initialized || !sdkReady) {
            initialize(appContext);
        }

        if (profileProperties.length() > 0) {
            UMWorkDispatch.sendEvent(
                    appContext, 8201, CoreProtocol.getInstance(appContext), null);
        }

        profileProperties = new JSONObject();
    }

    // 获取Profile属性
    public synchronized JSONObject getProfileSnapshot(Context context) {
        if (context == null) {
            UMLog.aq(h.ap, 0, decodeString(CONST_H).intern());
            return null;
        }
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
            MLog.e(decodeString(CONST_S).intern());
            return null;
        }

        if (!initialized || !sdkReady) {
            initialize(appContext);
        }

        if (null == profileProperties) {
            profileProperties = new JSONObject();
        }

        JSONObject temp = new JSONObject();

        if (profileProperties.length() > 0) {
            try {
                temp = new JSONObject(profileProperties.toString());
            } catch (JSONException e) {
            }
        }

        return temp;
    }

    /**
     * A non-empty String is written under the decoded CONST_V key and null removes that key, each
     * with a synchronous commit; an empty string writes nothing, and a non-String argument throws
     * ClassCastException, which is swallowed.
     */
    public synchronized void saveStoredString(Object object) {
        try {
            if (!UMGlobalContext.getInstance().isMainProcess(appContext)) {
                MLog.e(decodeString(CONST_S).intern());
                return;
            }
             SharedPreferences preferences = PreferenceWrapper.getDefault(appContext);
             SharedPreferences.Editor editor = preferences.edit();
            if (object != null) {
                 String value = (String) object;

                if (editor != null && !TextUtils.isEmpty(value)) {
                    editor.putString(decodeString(CONST_V).intern(), value).commit();
                }
            } else {
                if (editor != null) {
                    editor.remove(decodeString(CONST_V).intern()).commit();
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Used by setProfileProperties. Keys must be non-empty and at most 128 bytes, String values at
     * most 256 bytes; Integer, Long, Double and Float values pass unchecked, and any other type,
     * including Short, Boolean and nested JSON, is rejected with a log. Byte lengths use getBytes
     * with the charset named by decoded CONST_H. If that name is unsupported, the key length stays
     * 0 and passes, while a String value's getBytes throws into the outer catch and returns false.
     */
    private boolean isValidProperty(String key, Object value) {
        String str = decodeString(CONST_H).intern();
        try {
            if (TextUtils.isEmpty(key)) {
                MLog.e(decodeString(CONST_S).intern() + key + decodeString(CONST_T).intern());
                return false;
            } else {
                 int keyLen = 0;
                try {
                    keyLen = key.getBytes(str).length;
                } catch (UnsupportedEncodingException e) {
                }

                if (keyLen > MAX_KEY_BYTES) {
                    MLog.e(decodeString(CONST_S).intern() + keyLen + decodeString(CONST_T).intern());
                    return false;
                }
            }

            if (value instanceof String) {
                 // Measured in encoded bytes, not characters, so multi-byte text reaches the 256
                 // limit with fewer characters.
                 long valueLen = ((String) value).getBytes(str).length;

                if (valueLen > MAX_VALUE_BYTES) {
                    MLog.e(
                            decodeString(CONST_S).intern() + ((String) value).getBytes(str).length + decodeString(
                                CONST_T).intern());
                    return false;
                }
            } else if (value instanceof Integer) {
            } else if (value instanceof Long) {
            } else if (value instanceof Double) {
            } else if (value instanceof Float) {
            } else {
                MLog.e(decodeString(CONST_S).intern() + value + decodeString(CONST_T).intern());
                return false;
            }
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
    /**
     * 字符串译码
     *
     */
    private static String decodeString(final String str) {
        char[] chars = str.toCharArray();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x0003EA42));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x585686A3));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x43290F1D));
                    break;
                default:
                    builder.append((char) (~chars[i]));
                    break;
            }
        }
        return builder.toString();
    }
}
