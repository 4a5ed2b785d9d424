/*
 * Tracks an app's analytics session across start and end calls and persists times, the session id
 * and app-version details in the default SharedPreferences from PreferenceWrapper. onSessionStart
 * and onSessionEnd are the main entry points and share three static fields: appContext, sessionId
 * and pendingSessionFlag. onSessionEnd sets the flag when it reports a session as closing, and the
 * next onSessionStart clears it and either closes the previous session (after a version change) or
 * obtains a fresh id. Begin, end and page records go to g.a(context).a(id, json, type), and
 * sending is driven through AnalyticsReporter. The constructor registers with u.a(), whose
 * callbacks arrive through the two a(...) overrides.
 */
package com.umeng.analytics.pro;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.AnalyticsCore;
import com.umeng.analytics.pro.g.a;
import com.umeng.analytics.process.UMProcessDBDatasSender;
import com.umeng.commonsdk.debug.UMRTLog;
import com.umeng.commonsdk.framework.UMWorkDispatch;
import com.umeng.commonsdk.service.UMGlobalContext;
import com.umeng.commonsdk.statistics.AnalyticsConstants;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.commonsdk.statistics.common.MLog;
import com.umeng.commonsdk.statistics.internal.PreferenceWrapper;
import com.umeng.commonsdk.utils.UMUtils;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Receives u.a callbacks for session changes and page events, and implements SessionPolicy for the
 * session interval, id generation and expiry checks.
 */
public class SessionManager
        implements u.a, SessionPolicy {

    public static final String SESSION_START_TIME = "session_start_time";

    public static final String SESSION_END_TIME = "session_end_time";

    public static final String SESSION_ID = "session_id";

    public static final String PRE_SESSION_ID = "pre_session_id";

    public static final String A_START_TIME = "a_start_time";

    public static final String A_END_TIME = "a_end_time";

    /**
     * Current session id kept in memory; it stays null until onSessionStart or reportPageSwitch
     * assigns it, and loadSessionId falls back to stored preferences while it is null.
     */
    public static String sessionId = null;
    /**
     * Application context captured by the first entry call. Several methods read this field
     * instead of their own context argument, so one of onSessionStart, onSessionEnd,
     * saveSessionTimes or endSession must run first.
     */
    public static Context appContext = null;
    /**
     * Set by onSessionEnd when it has reported a session as closing and cleared when it decides
     * not to. onSessionStart reads and resets it to decide whether to start a new id or resume the
     * stored one.
     */
    public static boolean pendingSessionFlag = false;

    /**
     * Holder idiom: the JVM initializes this nested class only on the first getInstance call, so
     * the single instance, and its registration with u.a(), is created exactly once.
     */
    private static class SingletonHolder {
        public static final SessionManager INSTANCE = new SessionManager();

        public SingletonHolder() {
        }

        public static SessionManager getInstance() {
            return INSTANCE;
        }

        // Decodes an obfuscated string literal.
        private static String decodeString(String s) {
            // Same per-index transform as decode below, with a different constant set.
            StringBuilder builder = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (cs[i] ^ 0x5bdb4));
                        break;
                    case 1:
                        builder.append((char) (cs[i] ^ 0x5a2782a0));
                        break;
                    case 2:
                        builder.append((char) (cs[i] ^ 0x8a49d5e));
                        break;
                    default:
                        builder.append((char) ~cs[i]);
                        break;
                }
            }
            return builder.toString();
        }
    }


    private SessionManager() {
        // Registers this object as the listener of u.a(), so the a(...) overrides below start
        // receiving callbacks as soon as the singleton exists.
        u.a().a(this);
    }

    public static SessionManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public void saveSessionStartTime(Context context, long currentTime) {
        // Reads preferences through appContext rather than the context argument, so appContext
        // must already be set. A null preferences object or editor makes the call return without
        // writing.
        SharedPreferences sharedPreferences = PreferenceWrapper.getDefault(appContext);
        if (sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (editor == null) {
            return;
        }
        // Writes under the same key that onSessionEnd sets on both of its closing paths.
        editor.putLong(decode("\u355d\u62e4\u2295\uff8c\u3547\u62ee\u2288\uffa0\u355d\u62f5\u2287\uff8d\u355a\u62de\u2292\uff96\u3543\u62e4").intern(), currentTime);
        editor.commit();
    }

    /**
     * 启动或恢复session，并处理应用版本变化
     */
    public void onSessionStart(Context context, Object obj) {
        // Any Throwable, including a failed cast or number parse, is caught and silently ends the
        // call, possibly after some preferences have already been committed.
        try {
            if (appContext == null) {
                if (context != null) {
                    appContext = context.getApplicationContext();
                }
            }

            // The caller must pass a Long holding the current time in milliseconds; null or any
            // other type throws and aborts the method.
            long currentTime = (Long) obj;
            SharedPreferences sharedPreferences = PreferenceWrapper.getDefault(appContext);
            if (sharedPreferences == null) {
                return;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor == null) {
                return;
            }

            // An empty result means no version name has been stored yet, which is treated as a
            // first run.
            String prevVersion = sharedPreferences.getString(decode("\u3558\u62e4\u2294\uff8c\u3547\u62ee\u2288\uff91\u354f\u62ec\u2283").intern(), "");
            String curVersion = UMUtils.getAppVersionName(appContext);
            // First run: store the current version code and name. Integer.parseInt throws when the
            // version code is not numeric, and that aborts the call. This branch does not return,
            // so control continues to the pending-flag check below.
            if (TextUtils.isEmpty(prevVersion)) {
                editor.putInt(decode("\u3558\u62e4\u2294\uff8c\u3547\u62ee\u2288\uff9c\u3541\u62e5\u2283").intern(),
                        Integer.parseInt(UMUtils.getAppVersionCode(context)));
                editor.putString(decode("\u3558\u62e4\u2294\uff8c\u3547\u62ee\u2288\uff91\u354f\u62ec\u2283").intern(), curVersion);
                editor.commit();
            } else if (!prevVersion.equals(curVersion)) {
                UMRTLog.i(decode("\u3563\u62ee\u2284\uff9c\u3542\u62e8\u2285\uff94\u357c\u62d5").intern(),
                        decode("\u3503\u62ac\u22cb\uffc1\u3510\u62bf\u22c6\uff90\u3540\u62d2\u2292\uff9e\u355c\u62f5\u22b5\uff9a\u355d\u62f2\u228f\uff90\u3540\u62c8\u2288\uff8b\u354b\u62f3\u2288\uff9e\u3542\u62bb\u22c6\uff8a\u355e\u62e6\u2294\uff9e\u354a\u62e4\u22c6\uff89\u354b\u62f3\u2295\uff96\u3541\u62ef\u22dc\uffdf").intern() + prevVersion + decode("\u3503\u62bf\u22c6").intern() + curVersion);
                //更新了版本
                int prevVersionCode = sharedPreferences.getInt(decode("\u3558\u62e4\u2294\uff8c\u3547\u62ee\u2288\uff9c\u3541\u62e5\u2283").intern(), 0);
                // All old values are read before the puts; editor writes are not visible in
                // sharedPreferences until commit, but reading first keeps the snapshot independent
                // of that.
                String previousValue = sharedPreferences.getString(decode("\u355e\u62f3\u2283\uffa0\u354a\u62e0\u2292\uff9a").intern(), "");
                String previousExtraValue = sharedPreferences.getString(decode("\u355e\u62f3\u2283\uffa0\u3558\u62e4\u2294\uff8c\u3547\u62ee\u2288").intern(), "");
                String storedVersion = sharedPreferences.getString(decode("\u3558\u62e4\u2294\uff8c\u3547\u62ee\u2288\uff91\u354f\u62ec\u2283").intern(), "");
                editor.putInt(decode("\u3558\u62e4\u2294\uff8c\u3547\u62ee\u2288\uff9c\u3541\u62e5\u2283").intern(), Integer.parseInt(UMUtils.getAppVersionCode(context)));
                editor.putString(decode("\u3558\u62e4\u2294\uff8c\u3547\u62ee\u2288\uff91\u354f\u62ec\u2283").intern(), curVersion);
                editor.putString(decode("\u3558\u62e4\u2294\uff8c\u3571\u62e5\u2287\uff8b\u354b").intern(), previousValue);
                editor.putString(decode("\u3558\u62e4\u2294\uff8c\u3571\u62f1\u2294\uff9a\u3571\u62f7\u2283\uff8d\u355d\u62e8\u2289\uff91").intern(), previousExtraValue);
                editor.putString(decode("\u354d\u62f4\u2294\uffa0\u3558\u62e4\u2294\uff8c\u3547\u62ee\u2288").intern(), storedVersion);
                editor.putInt(decode("\u3558\u62e4\u2294\uff8c\u3571\u62e2\u2289\uff9b\u354b").intern(), prevVersionCode);
                editor.putString(decode("\u3558\u62e4\u2294\uff8c\u3571\u62ef\u2287\uff92\u354b").intern(), prevVersion);
                // Example: stored end 1000, currentTime 20000, u.a().b() 30000 gives 19000 <
                // 30000, so the end time is reset to 0. That makes endPreviousSession see a
                // started, unended session and report its end.
                long lastSessionEndTime = sharedPreferences.getLong(decode("\u354f\u62de\u2283\uff91\u354a\u62de\u2292\uff96\u3543\u62e4").intern(), 0L);
                if (currentTime - lastSessionEndTime < u.a().b()) {
                    editor.putLong(decode("\u354f\u62de\u2283\uff91\u354a\u62de\u2292\uff96\u3543\u62e4").intern(), 0L);
                }
                editor.commit();

                // Consumes a pending end left by onSessionEnd: the previous session is closed with
                // currentTime as its end, then cached data is flushed.
                if (pendingSessionFlag) {
                    pendingSessionFlag = false;
                    endPreviousSession(appContext, currentTime);
                    flushCache(appContext, currentTime);
                }
                return;
            }

            // Same version and a pending end: endSession obtains a new id from u.a() and flushes
            // state, and that id becomes the in-memory sessionId.
            if (pendingSessionFlag) {
                pendingSessionFlag = false;
                sessionId = endSession(context);
                MLog.i(decode("\u357d\u62f5\u2287\uff8d\u355a\u62a1\u2288\uff9a\u3559\u62a1\u2295\uff9a\u355d\u62f2\u228f\uff90\u3540\u62bb\u22c6").intern() + sessionId);
                UMRTLog.i(decode("\u3563\u62ee\u2284\uff9c\u3542\u62e8\u2285\uff94\u357c\u62d5").intern(), decode("\u3543\u62d2\u2283\uff8c\u355d\u62e8\u2289\uff91\u356d\u62e9\u2287\uff91\u3549\u62e4\u2282\uffdf\u3548\u62ed\u2287\uff98\u350e\u62e9\u2287\uff8c\u350e\u62e3\u2283\uff9a\u3540\u62a1\u2295\uff9a\u355a\u62ad\u22c6\uffac\u355a\u62e0\u2294\uff8b\u350e\u62ef\u2283\uff88\u350e\u62f2\u2283\uff8c\u355d\u62e8\u2289\uff91\u3514\u62a1").intern() + sessionId);
            } else {
                // No pending end, so the stored id is resumed. currentTime is written under the
                // key that saveSessionTimes and endPreviousSession read as the start, and 0 under
                // the key they read as the end.
                sessionId = sharedPreferences.getString(decode("\u355d\u62e4\u2295\uff8c\u3547\u62ee\u2288\uffa0\u3547\u62e5").intern(), null);
                editor.putLong(decode("\u354f\u62de\u2295\uff8b\u354f\u62f3\u2292\uffa0\u355a\u62e8\u228b\uff9a").intern(), currentTime);
                editor.putLong(decode("\u354f\u62de\u2283\uff91\u354a\u62de\u2292\uff96\u3543\u62e4").intern(), 0L);
                editor.commit();
                MLog.i(decode("\u356b\u62f9\u2292\uff9a\u3540\u62e5\u22c6\uff9c\u355b\u62f3\u2294\uff9a\u3540\u62f5\u22c6\uff8c\u354b\u62f2\u2295\uff96\u3541\u62ef\u22dc\uffdf").intern() + sessionId);
                UMRTLog.i(decode("\u3563\u62ee\u2284\uff9c\u3542\u62e8\u2285\uff94\u357c\u62d5").intern(), decode("\u356b\u62f9\u2292\uff9a\u3540\u62e5\u22c6\uff9c\u355b\u62f3\u2294\uff9a\u3540\u62f5\u22c6\uff8c\u354b\u62f2\u2295\uff96\u3541\u62ef\u22dc\uffdf").intern() + sessionId);

                // Flushes reporter state and then asks the reporter to try sending, with argument
                // false.
                flushSessionData(context);

                AnalyticsReporter.getInstance(appContext).trySend(false);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 结束session，版本变化时重新生成sessionid
     */
    public void onSessionEnd(Context context, Object obj) {
        // Like onSessionStart, this swallows every Throwable. Here appContext comes from
        // UMGlobalContext rather than getApplicationContext.
        try {
            if (appContext == null) {
                appContext = UMGlobalContext.getAppContext(context);
            }
            // A null obj falls back to the system clock; any non-Long obj throws and ends the
            // call.
            long currentTime = obj == null ? System.currentTimeMillis() : (Long) obj;
            SharedPreferences sharedPreferences = PreferenceWrapper.getDefault(appContext);
            if (sharedPreferences == null) {
                return;
            }
            String prevVersion = sharedPreferences.getString(decode("\u3558\u62e4\u2294\uff8c\u3547\u62ee\u2288\uff91\u354f\u62ec\u2283").intern(), "");
            String curVersion = UMUtils.getAppVersionName(appContext);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor == null) {
                return;
            }
            // The stored version name is only updated in onSessionStart, so this detects an app
            // version that has not yet been recorded there. An empty stored name never counts as a
            // change.
            if (!TextUtils.isEmpty(prevVersion) && !prevVersion.equals(curVersion)) {
                UMRTLog.i(decode("\u3563\u62ee\u2284\uff9c\u3542\u62e8\u2285\uff94\u357c\u62d5").intern(),
                        decode("\u3503\u62ac\u22cb\uffc1\u3510\u62bf\u22c6\uff8d\u354b\u62f0\u2293\uff9a\u355d\u62f5\u22a8\uff9a\u3559\u62c8\u2288\uff8c\u355a\u62e0\u2288\uff8b\u357d\u62e4\u2295\uff8c\u3547\u62ee\u2288\uffb6\u3548\u62bb\u22c6\uff89\u354b\u62f3\u2295\uff96\u3541\u62ef\u22c6\uff8a\u355e\u62e6\u2294\uff9e\u354a\u62e4").intern());
                // Records currentTime under the same key saveSessionStartTime writes, and commits
                // before the flush so the value is persisted first.
                editor.putLong(decode("\u355d\u62e4\u2295\uff8c\u3547\u62ee\u2288\uffa0\u355d\u62f5\u2287\uff8d\u355a\u62de\u2292\uff96\u3543\u62e4").intern(), currentTime);
                editor.commit();
                // Order: flush with isEnd true, obtain an id from u.a().c (used only for logging),
                // mark the end as pending, then report the session with isEnd true.
                AnalyticsReporter.getInstance(appContext).onFlushRequest(null, true);
                String sid = u.a().c(appContext);
                UMRTLog.i(decode("\u3563\u62ee\u2284\uff9c\u3542\u62e8\u2285\uff94\u357c\u62d5").intern(), decode("\u3503\u62ac\u22cb\uffc1\u3510\u62bf\u22c6\uff99\u3541\u62f3\u2285\uff9a\u350e\u62e6\u2283\uff91\u354b\u62f3\u2287\uff8b\u354b\u62a1\u2288\uff9a\u3559\u62a1\u2295\uff9a\u355d\u62f2\u228f\uff90\u3540\u62bb\u22c6\uff8c\u354b\u62f2\u2295\uff96\u3541\u62ef\u22c6\uff96\u354a\u62a1\u22db\uffdf").intern() + sid);
                pendingSessionFlag = true;
                reportSession(appContext, currentTime, true);
            } else {
                // No version change: u.a().e decides whether this end closes the session. If it
                // does, the flag is set and the session is reported with isEnd false.
                if (u.a().e(appContext)) {
                    UMRTLog.i(decode("\u3563\u62ee\u2284\uff9c\u3542\u62e8\u2285\uff94\u357c\u62d5").intern(),
                            decode("\u3503\u62ac\u22cb\uffc1\u3510\u62bf\u22c6\uffb2\u3541\u62f3\u2283\uffdf\u355a\u62e9\u2283\uff91\u350e\u62b2\u22d6\uffdf\u355d\u62e4\u2285\uffdf\u3548\u62f3\u2289\uff92\u350e\u62ed\u2287\uff8c\u355a\u62a1\u2295\uff9a\u355d\u62f2\u228f\uff90\u3540\u62af").intern());
                    pendingSessionFlag = true;
                    editor.putLong(decode("\u355d\u62e4\u2295\uff8c\u3547\u62ee\u2288\uffa0\u355d\u62f5\u2287\uff8d\u355a\u62de\u2292\uff96\u3543\u62e4").intern(), currentTime);
                    editor.commit();
                    reportSession(appContext, currentTime, false);
                } else {
                    UMRTLog.i(decode("\u3563\u62ee\u2284\uff9c\u3542\u62e8\u2285\uff94\u357c\u62d5").intern(),
                            decode("\u3503\u62ac\u22cb\uffc1\u3510\u62bf\u22c6\uff93\u354b\u62f2\u2295\uffdf\u355a\u62e9\u2283\uff91\u350e\u62b2\u22d6\uffdf\u355d\u62e4\u2285\uffdf\u3548\u62f3\u2289\uff92\u350e\u62ed\u2287\uff8c\u355a\u62a1\u2295\uff9a\u355d\u62f2\u228f\uff90\u3540\u62ad\u22c6\uff9b\u3541\u62a1\u2288\uff90\u355a\u62e9\u228f\uff91\u3549\u62af").intern());
                    // Not closing: clearing the flag makes the next onSessionStart resume the
                    // stored id instead of creating one.
                    pendingSessionFlag = false;
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 保存当前session的数据并请求发送
     */
    public String reportSession(Context context, long currentTime, boolean isEnd) {
        // The id comes from u.a().b(context), not from the sessionId field, and is returned even
        // when building or sending the record fails.
        final String sid = u.a().b(context);
        UMRTLog.i(decode("\u3563\u62ee\u2284\uff9c\u3542\u62e8\u2285\uff94\u357c\u62d5").intern(), decode("\u3503\u62ac\u22cb\uffc1\u3510\u62bf\u22c6\uff90\u3540\u62c8\u2288\uff8c\u355a\u62e0\u2288\uff8b\u357d\u62e4\u2295\uff8c\u3547\u62ee\u2288\uffb6\u3540\u62f5\u2283\uff8d\u3540\u62e0\u228a\uffc5\u350e\u62e2\u2293\uff8d\u355c\u62e4\u2288\uff8b\u350e\u62f2\u2283\uff8c\u355d\u62e8\u2289\uff91\u350e\u62e8\u2282\uffdf\u3513\u62a1").intern() + sid);
        try {
            // The record holds currentTime, plus the custom and profile property objects only when
            // they are non-null and non-empty. Its time key matches the begin record written in
            // reportPageSwitch.
            JSONObject reportdata = new JSONObject();
            reportdata.put(decode("\u3571\u62de\u2283").intern(), currentTime);
            JSONObject customInfo = AnalyticsCore.getInstance().getCustomProperties();
            if (customInfo != null && customInfo.length() > 0) {
                reportdata.put(decode("\u3571\u62de\u2295\uff8f").intern(), customInfo);
            }

            JSONObject profileProperties = AnalyticsCore.getInstance().getProfileProperties();
            if (profileProperties != null && profileProperties.length() > 0) {
                reportdata.put(decode("\u3571\u62de\u2296\uff8f").intern(), profileProperties);
            }

            // Stores the record under type a.f, then passes the same JSON to onFlushRequest
            // together with isEnd.
            g.a(context).a(sid, reportdata, a.f);
            AnalyticsReporter.getInstance(context).onFlushRequest(reportdata, isEnd);
        } catch (Throwable ignored) {
        }
        return sid;
    }

    public void saveSessionTimes(Context context, Object timeObj) {
        // Any failure, including a non-Long timeObj, is swallowed, and no times are written in
        // that case.
        try {
            if (appContext == null) {
                if (context != null) {
                    appContext = context.getApplicationContext();
                }
            }
            long currentTime = (Long) timeObj;
            // Unlike saveSessionStartTime, this reads preferences through the context argument.
            SharedPreferences prefs = PreferenceWrapper.getDefault(context);
            if (prefs == null) {
                return;
            }
            long sessionStartTime = prefs.getLong(decode("\u354f\u62de\u2295\uff8b\u354f\u62f3\u2292\uffa0\u355a\u62e8\u228b\uff9a").intern(), 0L);
            // With no stored start time there is nothing to close, so an error is logged and
            // nothing is written.
            if (sessionStartTime == 0L) {
                MLog.e(decode("\u3541\u62ef\u22b6\uff9e\u355b\u62f2\u2283\uffdf\u354d\u62e0\u228a\uff93\u354b\u62e5\u22c6\uff9d\u354b\u62e7\u2289\uff8d\u354b\u62a1\u2289\uff91\u357c\u62e4\u2295\uff8a\u3543\u62e4").intern());
                return;
            }
            SharedPreferences.Editor edit = prefs.edit();
            UMRTLog.i(decode("\u3563\u62ee\u2284\uff9c\u3542\u62e8\u2285\uff94\u357c\u62d5").intern(), decode("\u3503\u62ac\u22cb\uffc1\u3510\u62bf\u22c6\uff90\u3540\u62c4\u2288\uff9b\u357d\u62e4\u2295\uff8c\u3547\u62ee\u2288\uffb6\u3540\u62f5\u2283\uff8d\u3540\u62e0\u228a\uffc5\u350e\u62f6\u2294\uff96\u355a\u62e4\u22c6\uff9e\u354d\u62f5\u228f\uff89\u3547\u62f5\u229f\uffdf\u354b\u62ef\u2282\uffdf\u355a\u62e8\u228b\uff9a\u350e\u62bc\u22c6").intern() + currentTime);
            // Writes currentTime both as the session end, which makes later endPreviousSession
            // checks see an ended session, and under the key that saveEvent reads into each event
            // record.
            edit.putLong(decode("\u354f\u62de\u2283\uff91\u354a\u62de\u2292\uff96\u3543\u62e4").intern(), currentTime);
            edit.putLong(decode("\u355d\u62e4\u2295\uff8c\u3547\u62ee\u2288\uffa0\u354b\u62ef\u2282\uffa0\u355a\u62e8\u228b\uff9a").intern(), currentTime);
            edit.commit();
        } catch (Throwable ignored) {
        }
    }

    /**
     * 生成新的sessionid并发送之前的数据
     */
    private String endSession(Context context) {
        // Sets appContext if it is still null, requests a new id from u.a().d, and returns that id
        // even if the flush steps below throw.
        if (appContext == null) {
            if (context != null) {
                appContext = context.getApplicationContext();
            }
        }
        String sid = u.a().d(appContext);

        try {
            // Reporter state is flushed before onLaunch(null) is signalled.
            flushSessionData(context);
            AnalyticsReporter.getInstance(appContext).onLaunch(null);
        } catch (Throwable ignored) {
        }
        return sid;
    }

    private void flushSessionData(Context context) {
        // Clears the reporter's context before saving its state; both calls run on the instance
        // for the given context.
        AnalyticsReporter.getInstance(context).clearContext(context);
        AnalyticsReporter.getInstance(context).saveState();
    }

    /**
     * 结束上一个未结束的session
     */
    public boolean endPreviousSession(Context context, long endTime) {
        // Returns true only when a stored id exists, the start time is positive and the end time
        // is 0. The flag is set before any work, so a later exception still yields true.
        boolean isNeedSetStartTime = false;
        try {
            SharedPreferences sharedPreferences = PreferenceWrapper.getDefault(context);
            if (sharedPreferences == null) {
                return isNeedSetStartTime;
            }

            // The id comes from u.a().a(appContext); with no id there is nothing to close and the
            // method returns false.
            String sid = u.a().a(appContext);
            if (sid == null) {
                return isNeedSetStartTime;
            }

            long sessionStartTime = sharedPreferences.getLong(decode("\u354f\u62de\u2295\uff8b\u354f\u62f3\u2292\uffa0\u355a\u62e8\u228b\uff9a").intern(), 0L);
            long sessionEndTime = sharedPreferences.getLong(decode("\u354f\u62de\u2283\uff91\u354a\u62de\u2292\uff96\u3543\u62e4").intern(), 0L);
            // Example: start 5000 and end 0 mean the session was never closed, so endTime is
            // recorded as its end. Start 5000 and end 8000 mean it was already closed, and nothing
            // is reported.
            if (sessionStartTime > 0 && sessionEndTime == 0) {
                isNeedSetStartTime = true;
                // Writes endTime as the end through appContext's preferences, then builds the end
                // record, which has the same shape as the one in reportPageSwitch.
                saveSessionTimes(appContext, Long.valueOf(endTime));

                //发报 结束上一个session
                JSONObject reportdata = new JSONObject();
                reportdata.put(decode("\u3571\u62de\u2280").intern(), endTime);
                JSONObject customInfo = AnalyticsCore.getInstance().getCustomProperties();
                if (customInfo != null && customInfo.length() > 0) {
                    reportdata.put(decode("\u3571\u62de\u2295\uff8f").intern(), customInfo);
                }

                JSONObject profileProperties = AnalyticsCore.getInstance().getProfileProperties();
                if (profileProperties != null && profileProperties.length() > 0) {
                    reportdata.put(decode("\u3571\u62de\u2296\uff8f").intern(), profileProperties);
                }

                // Stores the end record under type a.d for the stored id, then triggers the
                // reporter's timer.
                g.a(context).a(sid, reportdata, a.d);

                AnalyticsReporter.getInstance(appContext).onTimer();
            }
        } catch (Throwable ignored) {
        }
        return isNeedSetStartTime;
    }

    public void flushCache(Context context, long currentTime) {
        // Returns without flushing when no preferences object is available; reporter failures are
        // swallowed.
        SharedPreferences sp = PreferenceWrapper.getDefault(context);
        if (sp == null) {
            return;
        }

        try {
            AnalyticsReporter.getInstance(appContext).onFlush(null);
        } catch (Throwable e) {
        }
    }

    /**
     * 获取sessionid
     */
    public String getSessionId() {
        // In-memory value only; it can be null before a session has started. Use loadSessionId for
        // the persisted fallback.
        return sessionId;
    }

    /**
     * 获取sessionid，内存中没有时从本地存储读取
     */
    public String loadSessionId(Context context) {
        try {
            // When nothing is in memory, the stored value is returned from the key onSessionStart
            // resumes, but it is not cached in sessionId. A null preferences object ends in the
            // catch and returns null.
            if (sessionId == null) {
                SharedPreferences sp = PreferenceWrapper.getDefault(context);
                return sp.getString(decode("\u355d\u62e4\u2295\uff8c\u3547\u62ee\u2288\uffa0\u3547\u62e5").intern(), null);
            }
        } catch (Throwable ignored) {
        }
        return sessionId;
    }

    public String currentSessionId() {
        // Depends on appContext having been set by an earlier entry call.
        return loadSessionId(appContext);
    }

    /**
     * u.a callback for a session change; it only forwards to onSessionChanged.
     */
    @Override
    public void a(String scene, String newSessionId, long lastLaunchTime, long currentTimeMillis) {
        onSessionChanged(scene, newSessionId, lastLaunchTime, currentTimeMillis);
    }

    /**
     * u.a callback for a page event; it only forwards to onSessionEvent.
     */
    @Override
    public void a(String pageName, long startTime, long duration) {
        onSessionEvent(pageName, startTime, duration);
    }

    public void onSessionChanged(String scene, String newSessionId, long lastLaunchTime, long currentTimeMillis) {
        // Reports the switch first, then sends a dispatcher event to the sub-process sender, but
        // only when AnalyticsConstants.SUB_PROCESS_EVENT is on.
        reportPageSwitch(appContext, newSessionId, lastLaunchTime, currentTimeMillis);
        UMRTLog.i(decode("\u3563\u62ee\u2284\uff9c\u3542\u62e8\u2285\uff94\u357c\u62d5").intern(), decode("\u355d\u62e0\u2290\uff9a\u357d\u62e4\u2295\uff8c\u3547\u62ee\u2288\uffab\u3541\u62c5\u22a4\uffc5\u350e\u62e2\u2289\uff92\u355e\u62ed\u2283\uff8b\u354b").intern());
        if (AnalyticsConstants.SUB_PROCESS_EVENT) {
            UMWorkDispatch.sendEvent(appContext, 36945, UMProcessDBDatasSender.getInstance(appContext), System.currentTimeMillis());
        }
    }

    public void onSessionEvent(String pageName, long startTime, long duration) {
        // Null or empty page names are dropped. startTime is passed as the second argument of
        // saveEvent, and duration is not forwarded.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        saveEvent(pageName, startTime);
    }

    /**
     * when session id changed, report the old session end and the new session begin
     */
    private void reportPageSwitch(Context context, String newSessionId, long lastLaunchTime, long currentTimeMillis) {
        // When no id is in memory, the one known to u.a() is adopted so the end record below has
        // an id to close.
        if (TextUtils.isEmpty(sessionId)) {
            //sessionId is null or empty
            sessionId = u.a().a(appContext);
        }

        if (TextUtils.isEmpty(newSessionId)) {
            return;
        }

        // Example: sessionId "A", newSessionId "B" leads to an end record for A at
        // currentTimeMillis (type a.d), a begin record for B at lastLaunchTime (type a.c), then
        // sessionId becomes "B". An equal or empty new id changes nothing.
        if (newSessionId.equals(sessionId)) {
            return;
        }

        //report the last page session end data
        try {
            // Each record is built in its own try, so a failure in the end record does not stop
            // the begin record, and sessionId is updated either way.
            JSONObject reportdata = new JSONObject();
            reportdata.put(decode("\u3571\u62de\u2280").intern(), currentTimeMillis);
            JSONObject customInfo = AnalyticsCore.getInstance().getCustomProperties();
            if (customInfo != null && customInfo.length() > 0) {
                reportdata.put(decode("\u3571\u62de\u2295\uff8f").intern(), customInfo);
            }

            JSONObject profileProperties = AnalyticsCore.getInstance().getProfileProperties();
            if (profileProperties != null && profileProperties.length() > 0) {
                reportdata.put(decode("\u3571\u62de\u2296\uff8f").intern(), profileProperties);
            }

            g.a(context).a(sessionId, reportdata, a.d);
        } catch (Exception e) {
        }

        //report the new page session begin data
        try {
            JSONObject reportdata = new JSONObject();
            reportdata.put(decode("\u3571\u62de\u2283").intern(), lastLaunchTime);
            g.a(context).a(newSessionId, reportdata, a.c);
        } catch (Exception e) {
        }

        //reset sessionId
        sessionId = newSessionId;
    }

    /**
     * 上报事件
     */
    private void saveEvent(String pageName, long duration) {
        // Reads through appContext, so an entry call must have set it. A null preferences object
        // drops the event.
        SharedPreferences sharedPreferences = PreferenceWrapper.getDefault(appContext);
        if (sharedPreferences == null) {
            return;
        }

        // Falls back to 0 when saveSessionTimes has not written this key yet.
        long firstPageActivtyStartTime = sharedPreferences.getLong(decode("\u355d\u62e4\u2295\uff8c\u3547\u62ee\u2288\uffa0\u354b\u62ef\u2282\uffa0\u355a\u62e8\u228b\uff9a").intern(), 0L);

        try {
            JSONObject json = new JSONObject();
            json.put(decode("\u3571\u62de\u228f\uff96").intern(), pageName);
            json.put(decode("\u3571\u62de\u2283").intern(), duration);
            json.put(decode("\u3571\u62de\u2280").intern(), firstPageActivtyStartTime);

            // The location object is added only when a location is available; it holds elements 0
            // and 1 of the array plus the current time. An array shorter than two throws, and the
            // event is lost.
            double[] location = AnalyticsConfig.getLocation();
            if (location != null) {
                JSONObject locJson = new JSONObject();
                locJson.put(decode("\u3542\u62e0\u2292").intern(), location[0]);
                locJson.put(decode("\u3542\u62ef\u2281").intern(), location[1]);
                locJson.put(decode("\u355a\u62f2").intern(), System.currentTimeMillis());
                json.put(decode("\u3571\u62de\u2282").intern(), locJson);
            }

            // per-uid statistics are read through reflection
            Class<?> statsClass = Class.forName(decode("\u354f\u62ef\u2282\uff8d\u3541\u62e8\u2282\uffd1\u3540\u62e4\u2292\uffd1\u357a\u62f3\u2287\uff99\u3548\u62e8\u2285\uffac\u355a\u62e0\u2292\uff8c").intern());
            Method firstStatMethod = statsClass.getMethod(decode("\u3549\u62e4\u2292\uffaa\u3547\u62e5\u22b4\uff87\u356c\u62f8\u2292\uff9a\u355d").intern(), int.class);
            Method secondStatMethod = statsClass.getMethod(decode("\u3549\u62e4\u2292\uffaa\u3547\u62e5\u22b2\uff87\u356c\u62f8\u2292\uff9a\u355d").intern(), int.class);

            // A uid of -1 returns before storing, so no event record is written for it.
            int uid = appContext.getApplicationInfo().uid;
            if (uid == -1) {
                return;
            }
            // invoke with a null receiver needs static methods, and each result must be a Long or
            // the cast throws.
            long firstStat = (Long) firstStatMethod.invoke(null, uid);
            long secondStat = (Long) secondStatMethod.invoke(null, uid);
            // The stats object is added only when both values are positive; 0 or negative leaves
            // it out while the event is still stored.
            if (firstStat > 0 && secondStat > 0) {
                JSONObject statsJson = new JSONObject();
                statsJson.put(decode("\u354a\u62ee\u2291\uff91\u3542\u62ee\u2287\uff9b\u3571\u62f5\u2294\uff9e\u3548\u62e7\u228f\uff9c").intern(), firstStat);
                statsJson.put(decode("\u355b\u62f1\u228a\uff90\u354f\u62e5\u22b9\uff8b\u355c\u62e0\u2280\uff99\u3547\u62e2").intern(), secondStat);
                json.put(decode("\u3571\u62de\u2285").intern(), statsJson);
            }
            // Stores the event under type a.e keyed by page name, then flushes the page timer
            // cache and uploads page records.
            g.a(appContext).a(pageName, json, a.e);
            PageTimer.flushCache(appContext);
            PageTracker.uploadPageRecords(appContext);
        } catch (Throwable e) {
        }
    }

    // Decodes an obfuscated string literal.
    // members of SessionManager2 (SessionPolicy), merged here
    public long sessionInterval = AnalyticsConfig.kContinueSessionMillis;
    /**
     * No range check is applied. Example: an interval of 0 makes isSessionExpired report any
     * session with a past event time as expired.
     */
    @Override
    public void setSessionInterval(long interval) {
        sessionInterval = interval;
    }

    @Override
    public long getSessionInterval() {
        return sessionInterval;
    }

    /**
     * Example: timestamp 1000, appKey "k", devId "d" gives the MD5 of "1000kd". A null appKey
     * throws RuntimeException, while a null devId is concatenated as the text "null".
     */
    @Override
    public String generateSessionId(Context context) {
        String devId = DeviceConfig.getDeviceId(context);
        String appKey = UMUtils.getAppkey(context);
        long timestamp = System.currentTimeMillis();
        if (appKey == null) {
            throw new RuntimeException(decodeSessionString("").intern());
        }
        String sessionToken = timestamp + appKey + devId;
        return UMUtils.MD5(sessionToken);
    }

    /**
     * Example with interval 30000: a start 10000 ms ago is not expired. A start of 0 with the last
     * event 40000 ms ago is expired. An old start with lastEventTime 0 is not expired.
     */
    @Override
    public boolean isSessionExpired(long sessionStartTime, long lastEventTime) {
        long currentTime = System.currentTimeMillis();
        // A recent start keeps the session alive whatever the last event time is; only then is the
        // gap since the last event checked.
        if (sessionStartTime != 0 && currentTime - sessionStartTime < sessionInterval) {
            return false;
        }
        if (lastEventTime > 0) {
            return currentTime - lastEventTime > sessionInterval;
        }
        return false;
    }

    /**
     * Writes the new id and three long values (0, now, 0) in one commit. A null preferences object
     * makes edit() throw, which is caught, and nothing is written.
     */
    @Override
    public void saveSession(Context context, String newSessionId) {
        long now = System.currentTimeMillis();
        try {
            SharedPreferences.Editor editor = PreferenceWrapper.getDefault(context).edit();
            editor.putString(decodeSessionString("").intern(), newSessionId);
            editor.putLong(decodeSessionString("").intern(), 0);
            editor.putLong(decodeSessionString("").intern(), now);
            editor.putLong(decodeSessionString("").intern(), 0);
            editor.commit();
        } catch (Exception e) {
            return;
        }
    }

    //使用延迟解密，保护 String 明文
    private static String decodeSessionString(String obfuscated_str) {
        // Uses the same per-index scheme as decode, with different constants.
        StringBuilder sb = new StringBuilder();
        char[] chars = obfuscated_str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x4d2e6));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x59d2f1ba));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0x7b83604a));
                    break;
                default:
                    sb.append((char) ~chars[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Turns each character of every key and log text in this class: index mod 4 of 0, 1 or 2 XORs
     * it with 0x352e, 0x6281 or 0x22e6 (the low 16 bits kept by the char cast), and 3 complements
     * it. Each step undoes itself when applied twice.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x3352e));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x581b6281));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0x1a8022e6));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

}
