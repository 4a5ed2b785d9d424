/*
 * Runs an authorization request from an Activity and returns its result, either as a raw string
 * from auth or as a map from authV2. innerAuth optionally shows a loading dialog, then
 * authViaAppOrH5 checks whether any configured app is installed; if so it passes the tagged
 * request to AlipayRemotePay, and otherwise falls back to authViaH5. authViaH5 asks the server for
 * a list of actions and launches H5AuthActivity for the first H5 one. startH5Auth then blocks the
 * calling thread on the static waitLock until H5AuthActivity's notifyWaiter wakes it. After every
 * run the task logs timing and result fields, may fetch config, dismisses the dialog and sends
 * cached logs.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import unnamed.AlipayRemotePay;
import unnamed.AppUtils;
import unnamed.AuthCallback;
import unnamed.CacheLogger;
import unnamed.ClientInfo;
import unnamed.ConfigManager;
import unnamed.DeviceContext;
import unnamed.PayStatus;
import unnamed.JsonBuilder;
import unnamed.Logger;
import unnamed.ParamParser;
import unnamed.ParsedAction;
import unnamed.ActionType;
import unnamed.PayConfig;
import unnamed.TrackingSession;
import unnamed.DialogHost;

public class AuthTask {
    // Lock the caller waits on until H5AuthActivity reports a result
    public static final Object waitLock = AlipayRemotePay.class;
    // Activity the auth flow runs from
    public Activity activity;
    // Loading dialog shown while the flow runs
    public DialogHost loading;

    // Dismisses the loading dialog of the given task
    public static void dismissLoading(AuthTask task) {
        task.c();
    }

    public AuthTask(Activity activity) {
        this.activity = activity;
        // The device context is initialized with this activity at construction, and innerAuth
        // initializes it again before each run.
        DeviceContext.getInstance().init(this.activity);
        // Both b and c null-check this dialog before showing or dismissing it.
        this.loading = new DialogHost(activity, "".intern());
    }

    // Callback handed to the payer
    public final AlipayRemotePay.PayCallback a() {
        return new AuthCallback(this);
    }

    // Shows the loading dialog
    public final void b() {
        DialogHost dialog = this.loading;
        if (dialog != null) {
            dialog.show();
        }
    }

    // Dismisses the loading dialog
    public final void c() {
        DialogHost dialog = this.loading;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public synchronized Map<String, String> authV2(String authInfo, boolean showLoading) {
        // The session gets a label and the raw result is parsed into a map; auth below uses an
        // empty label and returns the string unchanged.
        TrackingSession session = new TrackingSession(this.activity, authInfo, decodeString("\u5a9d\u93aa\u305c\uff97\u5aaa\u93ed").intern());
        String result = this.innerAuth(session, authInfo, showLoading);
        return ParamParser.parseSafely(session, result);
    }

    public synchronized String auth(String authInfo, boolean showLoading) {
        TrackingSession session = new TrackingSession(this.activity, authInfo, "".intern());
        return this.innerAuth(session, authInfo, showLoading);
    }

    /**
     * All three entry points are synchronized on the instance, so a task runs at most one
     * authorization at a time.
     */
    public synchronized String innerAuth(TrackingSession session, String authInfo, boolean showLoading) {
        if (showLoading) {
            this.b();
        }

        DeviceContext.getInstance().init(this.activity);
        // This default stays the result if authViaAppOrH5 throws an Exception, which is logged and
        // swallowed.
        String result = ClientInfo.getPayInfo();
        PayConfig.setScheme("");

        try {
            // The inner catch absorbs every Exception, so the outer catch only sees Errors and
            // other Throwables; it runs the same logging and cleanup and then rethrows.
            try {
                result = this.authViaAppOrH5(this.activity, authInfo, session);
            } catch (Exception e) {
                Logger.logException(e);
            }
        } catch (Throwable t) {
            CacheLogger.logWarning(session, "".intern(), decodeString("\u5aac\u93b8\u307a\uff9a\u5a88\u93aa\u305a\uff91").intern(), "" + SystemClock.elapsedRealtime());
            // Records the elapsed realtime and two fields matched out of the result string.
            CacheLogger.logWarning(session, "".intern(), decodeString("\u5aac\u93b8\u307a\uff9a\u5a88\u93aa\u305a\uff91\u5aaa").intern(), ParamParser.matchValue(result, decodeString("\u5a8e\u93ba\u305b\uff8a\u5a90\u93ab\u307b\uff8b\u5a9d\u93ab\u305d\uff8c").intern()) + "".intern() + ParamParser.matchValue(result, "".intern()));
            // Config is fetched asynchronously only when strict mode is off.
            if (!ConfigManager.getInstance().getStrictMode()) {
                ConfigManager.getInstance().fetchConfigAsync(session, this.activity);
            }

            this.c();
            // Cached logs are sent under the session id after the dialog is dismissed.
            CacheLogger.sendCached(this.activity, session, authInfo, session.sessionId);
            throw t;
        }

        CacheLogger.logWarning(session, "".intern(), decodeString("\u5aac\u93b8\u307a\uff9a\u5a88\u93aa\u305a\uff91").intern(), "" + SystemClock.elapsedRealtime());
        CacheLogger.logWarning(session, "".intern(), decodeString("\u5aac\u93b8\u307a\uff9a\u5a88\u93aa\u305a\uff91\u5aaa").intern(), ParamParser.matchValue(result, decodeString("\u5a8e\u93ba\u305b\uff8a\u5a90\u93ab\u307b\uff8b\u5a9d\u93ab\u305d\uff8c").intern()) + "".intern() + ParamParser.matchValue(result, "".intern()));
        if (!ConfigManager.getInstance().getStrictMode()) {
            ConfigManager.getInstance().fetchConfigAsync(session, this.activity);
        }

        this.c();
        CacheLogger.sendCached(this.activity, session, authInfo, session.sessionId);
        return result;
    }

    // Tries the installed app first, otherwise falls back to the H5 flow
    public final String authViaAppOrH5(Activity activity, String authInfo, TrackingSession session) {
        // Both the app path and the H5 path receive the session-tagged info.
        String taggedInfo = session.attachTag(authInfo);
        List<ConfigManager.Rule> rules = ConfigManager.getInstance().getRules();
        // Server rules are used only when the config is enabled and the list is non-null;
        // otherwise the static activeConfigs apply.
        List<ConfigManager.Rule> activeRules = !ConfigManager.getInstance().enabled || rules == null ? PayConfig.activeConfigs : rules;
        boolean installed = AppUtils.isAnyInstalled(session, this.activity, activeRules);
        String emptyTag = "".intern();
        if (installed) {
            AlipayRemotePay payer = new AlipayRemotePay(activity, session, this.a());
            String payResult = payer.pay(taggedInfo);
            // Two specific result values send the flow to H5. Any other result is returned as is,
            // except that a null or empty one is replaced by getPayInfo.
            if (!TextUtils.equals(payResult, decodeString("\u5a9a\u93be\u3041\uff93\u5a99\u93bb").intern()) && !TextUtils.equals(payResult, decodeString("\u5a8f\u93bc\u3040\uff9a\u5a91\u93ba\u3077\uff99\u5a9d\u93b6\u3044\uff9a\u5a98").intern())) {
                return !TextUtils.isEmpty(payResult) ? payResult : ClientInfo.getPayInfo();
            } else {
                // The two log labels tell the fallback-after-app case apart from the
                // app-not-installed case.
                CacheLogger.logInfo(session, emptyTag, decodeString("\u5ab0\u93b0\u304f\uffbd\u5a95\u93b1\u304c\uffbc\u5a9d\u93b3\u3044\uff9a\u5a98\u9397\u301d").intern());
                return this.authViaH5(activity, taggedInfo, session);
            }
        } else {
            CacheLogger.logInfo(session, emptyTag, decodeString("\u5ab0\u93b0\u304f\uffbc\u5a9d\u93b3\u3044\uff9a\u5a98\u9397\u301d").intern());
            return this.authViaH5(activity, taggedInfo, session);
        }
    }

    // Requests the auth actions from the server and runs the H5 one
    public final String authViaH5(Activity activity, String authInfo, TrackingSession session) {
        // The dialog stays up during the server request. It is dismissed once the actions are
        // parsed and again in finally, which is harmless because c only calls dismiss.
        this.b();
        PayStatus status = null;

        String result;
        try {
            // If either nested optJSONObject lookup returns null, the chained call throws, and the
            // Throwable catch turns that into a FAILED result.
            List<ParsedAction> actions = ParsedAction.parseActions((new JsonBuilder()).build(session, activity, authInfo).getResult().optJSONObject("".intern()).optJSONObject(decodeString("\u5a93\u93b1\u3044\uff90\u5a9d\u93bb").intern()));
            this.c();
            int index = 0;

            while (true) {
                // Only the first H5 action is run. If there is none, the loop ends with status
                // still null, and the result becomes FAILED.
                if (index >= actions.size()) {
                    break;
                }

                if (actions.get(index).getType() == ActionType.H5) {
                    String h5Result = this.startH5Auth(session, actions.get(index));
                    return h5Result;
                }

                ++index;
            }
        } catch (IOException e) {
            // An IOException maps to NETWORK_ERROR, while every other Throwable leaves status null
            // and falls to FAILED.
            status = PayStatus.fromCode(PayStatus.NETWORK_ERROR.getCode());
            CacheLogger.logThrowable(session, "".intern(), e);
        } catch (Throwable t) {
            CacheLogger.logError(session, "".intern(), decodeString("\u5ab4\u93ea\u3069\uff8a\u5a88\u93b7\u306c\uff9e\u5a88\u93be\u3069\uff91\u5a9d\u93b3\u3051\uff8c\u5a95\u93ac\u306d\uff8d\u5a8e\u93b0\u305a").intern(), t);
        } finally {
            this.c();
        }

        if (status == null) {
            status = PayStatus.fromCode(PayStatus.FAILED.getCode());
        }

        // The failure result string is built from the status code and message, with an empty third
        // argument.
        result = ClientInfo.formatInfo(status.getCode(), status.getMessage(), "");
        return result;
    }

    // Starts H5AuthActivity and blocks until it notifies the lock
    public final String startH5Auth(TrackingSession session, ParsedAction action) {
        // The first argument is used as the URL. An action with no arguments throws here, and
        // authViaH5 reports that as FAILED.
        String[] args = action.getArgs();
        Bundle extras = new Bundle();
        String url = args[0];
        extras.putString("".intern(), url);
        Intent intent = new Intent(this.activity, H5AuthActivity.class);
        intent.putExtras(extras);
        // Registering the session in the intent lets the started activity retrieve it.
        TrackingSession.SessionRegistry.putInIntent(session, intent);
        this.activity.startActivity(intent);
        synchronized(waitLock) {
            try {
                // There is no timeout, so this returns on a notify from H5AuthActivity or on an
                // interrupt; an interrupt yields the getPayInfo default.
                waitLock.wait();
            } catch (InterruptedException e) {
                return ClientInfo.getPayInfo();
            }
        }

        // After wakeup the result is read from getDeviceId, and an empty value falls back to
        // getPayInfo.
        String result = ClientInfo.getDeviceId();
        return TextUtils.isEmpty(result) ? ClientInfo.getPayInfo() : result;
    }

    /**
     * Each char is transformed by its position mod 4: the first three positions are XORed with
     * fixed keys and the fourth is bitwise complemented, and each result is cast back to a 16-bit
     * char.
     */
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x35afc));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x581f93df));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0x1f803028));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
