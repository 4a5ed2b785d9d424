/*
 * Runs a payment request against an installed payment app, trying a bound remote service first and
 * a URI launch second. pay picks a target package from configuration rules, may return early when
 * package checks fail, optionally starts an activity in that package, then hands the order to
 * resolvePayResult. resolvePayResult calls payWithService, which starts and binds the target's
 * service, blocks on lock until onServiceConnected publishes service or a configured timeout
 * passes, and calls it with a PayCallback registered so the remote side can ask this app to start
 * activities. When that yields the failure result, resolvePayResult may retry once or fall back to
 * payViaScheme, which launches a URI, blocks on a latch handed to PayResultCallback and then
 * returns the result field. The monitor lock, the volatile service field, result and
 * orientationChanged carry state between the paying thread and binder callbacks.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;
import com.alipay.sdk.app.AlipayResultActivity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class AlipayPayer {
    /**
     * The monitor is the IAlixPay Class object, so every AlipayPayer instance in the same class
     * loader waits and notifies on one shared object; it guards the hand-off of service from
     * onServiceConnected to payWithService.
     */
    public final Object lock = IAlixPay.class;
    /**
     * Written on the binder callback thread and read by the paying thread, hence volatile;
     * payWithService clears it in its finally block so each call needs a fresh connection.
     */
    public volatile IAlixPay service;
    public Activity activity;
    /**
     * Read by payViaScheme right after its latch is released; setResult is the static writer for
     * it.
     */
    public String result = null;
    /**
     * Set when payWithService forces portrait so its finally block knows to put landscape back;
     * reset there afterwards.
     */
    public boolean orientationChanged;
    public PayListener listener;
    public final TrackingSession logContext;

    public AlipayPayer(Activity activity, TrackingSession logContext, PayListener listener) {
        this.activity = activity;
        this.logContext = logContext;
        this.listener = listener;
    }

    /**
     * The early returns skip the service and URI paths entirely, while a failure during package
     * selection still goes on to resolvePayResult with an empty scheme and no package info.
     */
    public String pay(String orderInfo) {
        String usedScheme = "";
        PackageInfo packageInfo = null;

        AppHelper.SignatureCheck signatureCheck;

        try {
            List<ConfigManager.ConfigRule> rules = ConfigManager.getInstance().getRules();
            // The manager's rules are used only while its loading flag is set and it returned a
            // list; in every other case the static PayConfig.activeConfigs list is used.
            if (!ConfigManager.getInstance().loading || rules == null) {
                rules = PayConfig.activeConfigs;
            }
            signatureCheck = AppHelper.findValidPackage(logContext, activity, rules);
        } catch (Throwable ex) {
            CacheLogger.logError(logContext, decode("").intern(), decode("").intern(), ex);
            return resolvePayResult(orderInfo, usedScheme, packageInfo);
        }


        String result = decode("").intern();
        // No matching package: the preset result is returned without contacting any app.
        if (signatureCheck == null) {
            return result;
        }

        try {
            // A true from either check, or from the version-name check below, ends the call with
            // the preset result before any service is bound.
            if (signatureCheck.verifySignatures(logContext) || signatureCheck.isOutdated()) {
                return result;
            }

            if (AppHelper.isVersionNameAllowed(signatureCheck.packageInfo)) {
                return result;
            }

            // The scheme is the package name that payWithService and payViaScheme later target,
            // except when there is no package info or the name equals one fixed value, where
            // AppHelper's stored id is used instead.
            if (signatureCheck.packageInfo == null || decode("").intern().equals(signatureCheck.packageInfo.packageName)) {
                usedScheme = AppHelper.getStoredId();

            } else {
                usedScheme = signatureCheck.packageInfo.packageName;

            }

            packageInfo = signatureCheck.packageInfo;

            // The pre-launch activity is skipped in offline mode; an exception from it, such as an
            // interrupted sleep, lands in the catch below and the order still goes to
            // resolvePayResult with the scheme and package info set so far.
            if (!ConfigManager.getInstance().getOffline()) {
                launchAlipay(signatureCheck);
            }
        } catch (Throwable ex) {
            CacheLogger.logError(logContext, decode("").intern(), decode("").intern(), ex);
        }

        return resolvePayResult(orderInfo, usedScheme, packageInfo);
    }

    /**
     * Starts a fixed activity class inside the chosen package, then pauses 200 ms before paying; a
     * failed start is only logged, and a null check or null package info returns without
     * launching.
     */
    public final void launchAlipay(AppHelper.SignatureCheck signatureCheck) throws InterruptedException {
        if (signatureCheck == null) return;

        PackageInfo packageInfo = signatureCheck.packageInfo;
        if (packageInfo == null) return;

        String packageName = packageInfo.packageName;

        Intent intent = new Intent();
        intent.setClassName(packageName, decode("").intern());

        try {
            activity.startActivity(intent);
        } catch (Throwable ex) {
            CacheLogger.logError(logContext, decode("").intern(), decode("").intern(), ex);
        }

        // Sleeps on the calling thread, so an interrupt here throws InterruptedException up to
        // pay.
        Thread.sleep(200);
    }

    /**
     * Turns a scheme and optional package info into the final result: service call, an optional
     * single retry, then a possible URI fallback.
     */
    public final String resolvePayResult(String orderInfo, String scheme, PackageInfo packageInfo) {
        // Without package info the version code is 0, which never passes the greater-than-125
        // check below, so the URI fallback is then unreachable.
        int versionCode = packageInfo != null ? packageInfo.versionCode : 0;
        String versionName = packageInfo != null ? packageInfo.versionName : "";

        String logTag = decode("").intern();
        Logger.warn(logTag, decode("").intern());
        String separator = decode("").intern();
        String tag = decode("").intern();
        CacheLogger.logWarning(logContext, tag, decode("").intern(), scheme + separator + versionName);

        String failureResult = decode("").intern();
        String result;
        // Devices on the model blacklist skip the service and start from the failure result, so
        // they can still reach the fallback chain below.
        if (AppHelper.isBlacklistedModel()) {
            CacheLogger.logInfo(logContext, tag, decode("").intern());
            result = failureResult;
        } else {

            Pair<String, Boolean> payResult = payWithService(orderInfo, scheme, logContext);
            result = payResult.first;

            try {
                // A second service attempt is made only when the first gave the failure result,
                // the Pair flag says no pay call returned (bind failure, timeout or exception),
                // and sampling is enabled; the retry's own flag is ignored.
                if (failureResult.equals(result) && payResult.second && ConfigManager.getInstance().getSampling()) {
                    CacheLogger.logInfo(logContext, tag, decode("").intern());
                    result = payWithService(orderInfo, scheme, logContext).first;
                }
            } catch (Throwable tr) {
                CacheLogger.logError(logContext, tag, decode("").intern(), tr);
            }
        }

        Logger.warn(logTag, decode("").intern() + result);

        CacheLogger.putCached(activity, logContext, orderInfo, logContext.sessionId);

        // Fallback chain on failure: with networking disabled only a warning is logged; otherwise
        // the scheme must equal one fixed package and its version code exceed 125 (126 passes, 125
        // does not) before anything else is tried.
        if (failureResult.equals(result)) {
            if (!ConfigManager.getInstance().getNetworkEnabled()) {
                CacheLogger.logWarning(logContext, tag, decode("").intern(), "");
            } else if (decode("").intern().equals(scheme) && versionCode > 125) {
                // When uploads are enabled and the session's process id gives a nonzero major
                // version, the failure result is kept and only logged.
                if (ConfigManager.getInstance().getUploadEnabled() && logContext != null && AppHelper.getMajorVersion(logContext.processId) != 0) {
                    CacheLogger.logInfo(logContext, tag, decode("").intern());
                } else if (activity != null && isActivityAvailable(scheme, activity, logContext)) {
                    result = payViaScheme(orderInfo, scheme);
                } else
                    result = decode("").intern();
            } else {
                CacheLogger.logWarning(logContext, tag, decode("").intern(), scheme + separator + versionCode);
            }
        }

        return result;
    }

    /**
     * Rewrites one embedded JSON object in the order, sends the order through a URI launch and
     * blocks until a result arrives; if the rewrite fails the original order is sent.
     */
    public final String payViaScheme(String orderInfo, String scheme) {
        String params1Str = decode("").intern();
        String params2_cmd = decode("").intern();
        CountDownLatch latch = new CountDownLatch(1);
        // A random 32-character key links this launch to its result: it is registered with the
        // session registry, stored next to the latch callback, and sent inside the payload.
        String appKey = AppHelper.randomString(32);
        long startTime = SystemClock.elapsedRealtime();
        String tag = decode("").intern();

        CacheLogger.logWarning(logContext, tag, decode("").intern(), appKey + decode("").intern() + startTime);
        TrackingSession.SessionRegistry.putByName(logContext, appKey);
        AlipayResultActivity.a.put(appKey, new PayResultCallback(this, latch));

        String orderInfoCopy = orderInfo;

        try {
            try {
                JSONObject cmd = null;
                String command = "";
                String prefix = "";
                String suffix = "";

                // A limit of -1 keeps trailing empty parts; because of the break, only the first
                // part starting with the marker is handled.
                String[] parts = orderInfo.split(decode("").intern(), -1);

                for (String part : parts) {
                    if (!part.startsWith(decode("").intern())) {
                        continue;
                    }

                    // The JSON runs from the first opening delimiter to the last closing one
                    // inclusive; for a 20-character part whose JSON starts at index 4 and is 10
                    // long, prefix is characters 0 to 3 and suffix characters 14 to 19, both kept
                    // around the rewritten JSON.
                    String tmp = part.substring(part.indexOf(decode("").intern()),
                            part.lastIndexOf(decode("").intern()) + 1);

                    command = part;
                    int tmpIndex = part.indexOf(tmp);
                    prefix = part.substring(0, tmpIndex);
                    suffix = part.substring(tmpIndex + tmp.length());

                    cmd = new JSONObject(tmp);
                    String orientationStr = cmd.optString(params2_cmd);

                    // The key is always overwritten: one fixed value if it currently equals a
                    // given string, another in every other case, including when it is absent and
                    // optString gives an empty string.
                    if (orientationStr.equals(decode("").intern())) {
                        cmd.put(params2_cmd, decode("").intern());
                    } else {
                        cmd.put(params2_cmd, decode("").intern());
                    }
                    break;
                }

                if (TextUtils.isEmpty(command)) {
                    throw new RuntimeException(decode("").intern());
                }

                // The matched part must occur exactly once in the order string
                if (orderInfoCopy.indexOf(command) != orderInfoCopy.lastIndexOf(command)) {
                    // String.replace swaps every occurrence, so a duplicated part would be
                    // rewritten in places it was not parsed from; this case is rejected and the
                    // order is sent unmodified.
                    throw new RuntimeException(decode("").intern());
                }

                orderInfoCopy = orderInfoCopy.replace(command, prefix + cmd.toString() + suffix);
            } catch (Exception ex) {
                // Any parse or rule failure lands here and is logged with the order as NO_WRAP
                // Base64 (flag 2); execution continues with orderInfoCopy as it was before the
                // failing step.
                CacheLogger.logErrorDetails(logContext, tag, decode("").intern(), ex, Base64.encodeToString(orderInfoCopy.getBytes(), 2));
            }

            JSONObject data = new JSONObject();

            // Binder.getCallingPid returns this process's own pid when the call is not inside a
            // binder transaction.
            data.put(decode("").intern(), Binder.getCallingPid());
            data.put(decode("").intern(), orderInfoCopy);
            data.put(decode("").intern(), activity.getPackageName());
            data.put(decode("").intern(), appKey);

            // The payload is encoded with the named charset and Base64 flag 2 (NO_WRAP) so it
            // forms a single-line query value.
            String payInfoBase64 = Base64.encodeToString(data.toString().getBytes(decode("").intern()), 2);

            Uri.Builder uriBuilder = new Uri.Builder().scheme(decode("").intern()).authority(decode("").intern()).path(decode("").intern());
            uriBuilder.appendQueryParameter(decode("").intern(), decode("").intern());
            uriBuilder.appendQueryParameter(decode("").intern(), payInfoBase64);

            // Trace data is optional: if building it fails, the URI is still sent without that
            // parameter.
            try {
                Map<String, String> traceInfo = TrackingSession.toMap(logContext);

                traceInfo.put(decode("").intern(), String.valueOf(startTime));
                JSONObject traceJson = new JSONObject(traceInfo);
                uriBuilder.appendQueryParameter(decode("").intern(), traceJson.toString());
            } catch (Throwable ex) {
                CacheLogger.logError(logContext, tag, decode("").intern(), ex);
            }

            String schemeUrl = uriBuilder.build().toString();
            Intent intent = new Intent();
            intent.setPackage(scheme);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(268435456);
            intent.setData(Uri.parse(schemeUrl));

            CacheLogger.putCached(activity, logContext, orderInfoCopy, logContext.sessionId);
            activity.startActivity(intent);

            ConfigManager.getInstance().fetchAsync(logContext, activity.getApplicationContext());
            Logger.warn(decode("").intern(), decode("").intern() + schemeUrl);

            // Wait until the result activity delivers the payment result
            latch.await();
            // The await has no timeout, so this thread stays blocked until the latch held by
            // PayResultCallback is counted down; result is then read from the shared field.
            String payResult = result;

            String payResultCmd = decode("").intern();

            try {
                // Parsing only extracts a value for the log line; a missing entry falls back to a
                // fixed string and a parse error is logged, and neither changes what is returned.
                Map<String, String> resultMap = ParamParser.parseParams(logContext, payResult);
                payResultCmd = resultMap.get(decode("").intern());
                if (payResultCmd == null)
                    payResultCmd = decode("").intern();
            } catch (Throwable ex) {
                CacheLogger.logError(logContext, tag, decode("").intern(), ex);
            }

            CacheLogger.logInfo(logContext, tag, decode("").intern() + payResultCmd);

            // A null or empty result is replaced by the preset params1Str.
            if (TextUtils.isEmpty(payResult)) {
                CacheLogger.logInfo(logContext, tag, decode("").intern());
                return params1Str;
            }
            return payResult;
        } catch (InterruptedException ex) {
            CacheLogger.logError(logContext, tag, decode("").intern(), ex);
            return ClientInfo.formatInfo(DeviceInfo.info.getCode(), DeviceInfo.info.getName(), "");
        } catch (Throwable ex) {
            CacheLogger.logError(logContext, tag, decode("").intern(), ex);
            return params1Str;
        }
    }

    /**
     * Returns true only when an explicit intent for a fixed class in the scheme package resolves
     * through the PackageManager; a null resolution or any exception gives false.
     */
    public static boolean isActivityAvailable(String scheme, Context context, TrackingSession logContext) {
        String result = decode("").intern();
        String tag = decode("").intern();

        try {
            Intent intent = new Intent(decode("").intern(), null);
            intent.setClassName(scheme, decode("").intern());

            if (intent.resolveActivityInfo(context.getPackageManager(), 0) == null) {
                CacheLogger.logInfo(logContext, tag, result);
                return false;
            }
        } catch (Throwable ex) {
            CacheLogger.logError(logContext, tag, result, ex);
            return false;
        }

        return true;
    }

    /**
     * The Boolean in the returned Pair is true when no pay call returned (bind failure, connection
     * timeout or exception) and false when the service produced a result; resolvePayResult uses it
     * to decide on a retry.
     */
    public final Pair<String, Boolean> payWithService(String orderInfo, String scheme, TrackingSession logContext) {
        Intent intent = new Intent();
        intent.setPackage(scheme);
        intent.setAction(AppHelper.resolveValue(scheme));

        String procInfo = AppHelper.getProcessSuffix(activity, scheme);
        long startTime = SystemClock.elapsedRealtime();

        CacheLogger.logWarning(logContext, decode("").intern(), decode("").intern(), "" + startTime + decode("").intern() + (orderInfo != null ? orderInfo.length() : 0));
        CacheLogger.putCached(activity, logContext, orderInfo, logContext.sessionId);

        PayCallback payCallback = null;
        AlipayServiceConnection serviceConnection;

        try {
            try {
                // An explicit startService is attempted only when the cache flag is off; its
                // failure is logged and binding still goes ahead.
                if (!ConfigManager.getInstance().getCacheEnabled()) {
                    ComponentName componentName = activity.getApplication().startService(intent);
                    CacheLogger.logWarning(logContext, decode("").intern(), decode("").intern(), componentName != null ? componentName.getPackageName() : decode("").intern());
                } else {
                    CacheLogger.logWarning(logContext, decode("").intern(), decode("").intern(), decode("").intern());
                }
            } catch (Throwable ex) {
                CacheLogger.logError(logContext, decode("").intern(), decode("").intern(), ex);
            }

            serviceConnection = new AlipayServiceConnection();
            // 1 is Context.BIND_AUTO_CREATE; 65 adds BIND_IMPORTANT (64) in verbose mode.
            int bindFlags = 1;

            if (ConfigManager.getInstance().getVerbose()) {
                bindFlags = 65;
                CacheLogger.logWarning(logContext, decode("").intern(), decode("").intern(), decode("").intern());
            }

            // bindService returning false means the service could not be bound, so the call ends
            // with the retryable failure.
            if (!activity.getApplicationContext().bindService(intent, serviceConnection, bindFlags)) {
                throw new Throwable(decode("").intern());
            }
        } catch (Throwable ex) {
            CacheLogger.logError(logContext, decode("").intern(), decode("").intern(), ex);
            return new Pair<>(decode("").intern(), true);
        }

        // service is checked under the lock so a connection that arrived before this point is not
        // missed; otherwise the thread waits up to the clamped timeout, and an interrupt only ends
        // the wait early.
        synchronized (lock) {
            if (service == null) {
                try {
                    lock.wait(ConfigManager.getInstance().clampTimeout());
                } catch (InterruptedException ex) {
                    CacheLogger.logError(logContext, decode("").intern(), decode("").intern(), ex);
                }
            }
        }

        IAlixPay payService = service;
        try {
            // Still null after the wait: the connection never arrived, and process info from
            // before and after is logged for comparison.
            if (payService == null) {
                String currentProcInfo = AppHelper.getProcessSuffix(activity, scheme);
                CacheLogger.logErrorMessage(logContext, decode("").intern(), decode("").intern(), procInfo + decode("").intern() + currentProcInfo);
                return new Pair<>(decode("").intern(), true);
            }

            long currTime = SystemClock.elapsedRealtime();
            CacheLogger.logWarning(logContext, decode("").intern(), decode("").intern(), "" + currTime);

            if (listener != null) {
                listener.onPayStart();
            }

            // 0 and 1 are SCREEN_ORIENTATION_LANDSCAPE and SCREEN_ORIENTATION_PORTRAIT; a
            // landscape request is switched to portrait for the payment and restored in finally.
            if (activity.getRequestedOrientation() == 0) {
                activity.setRequestedOrientation(1);
                orientationChanged = true;
            }

            // If getVersion throws, version stays 0 and the oldest calls are used; version 3 or
            // more uses registerCallback03 and r03, version 2 or more pays through pay02 with
            // timing data, so version 2 registers with registerCallback but pays through pay02.
            int version = 0;
            try {
                version = payService.getVersion();
            } catch (Throwable tr) {
                Logger.logThrowable(tr);
            }

            payCallback = new PayCallback();
            if (version >= 3) {
                payService.registerCallback03(payCallback, orderInfo, null);
            } else {
                payService.registerCallback(payCallback);
            }

            long callbackRegisterTime = SystemClock.elapsedRealtime();
            CacheLogger.logWarning(logContext, decode("").intern(), decode("").intern(), "" + callbackRegisterTime);

            if (version >= 3) {
                payService.r03(decode("").intern(), decode("").intern(), null);
            }

            String result;
            try {
                if (version >= 2) {
                    Map<String, String> orderData = TrackingSession.toMap(logContext);
                    orderData.put(decode("").intern(), String.valueOf(startTime));
                    orderData.put(decode("").intern(), String.valueOf(currTime));
                    orderData.put(decode("").intern(), String.valueOf(callbackRegisterTime));
                    result = payService.pay02(orderInfo, orderData);
                } else {
                    result = payService.Pay(orderInfo);
                }
            } catch (Throwable ex) {
                CacheLogger.logError(logContext, decode("").intern(), decode("").intern(), ex);
                // A failing pay call still counts as a returned result: ClientInfo.getPayInfo
                // supplies it and the Pair flag stays false, so no retry follows.
                result = ClientInfo.getPayInfo();
            }

            return new Pair<>(result, false);
        } catch (Throwable ex) {
            CacheLogger.logErrorDetails(logContext, decode("").intern(), decode("").intern(), ex, decode("").intern());
            return new Pair<>(decode("").intern(), true);
        } finally {
            // The callback exists only after payService was checked non-null, so unregistering
            // here cannot hit a null service; unbinding and clearing service below force the next
            // call to rebind.
            if (payCallback != null) {
                try {
                    payService.unregisterCallback(payCallback);
                } catch (Throwable tr) {
                    Logger.logThrowable(tr);
                }
            }

            try {
                activity.getApplicationContext().unbindService(serviceConnection);
            } catch (Throwable tr) {
                Logger.logThrowable(tr);
            }

            String unbindTime = "" + SystemClock.elapsedRealtime();
            CacheLogger.logWarning(logContext, decode("").intern(), decode("").intern(), unbindTime);
            CacheLogger.putCached(activity, logContext, orderInfo, logContext.sessionId);

            service = null;

            if (orientationChanged && activity != null) {
                activity.setRequestedOrientation(0);
                orientationChanged = false;
            }
        }
    }

    /**
     * After this, listener calls are skipped and PayCallback launches through the session's
     * context instead of the activity.
     */
    public void release() {
        activity = null;
        listener = null;
    }

    /**
     * Receives requests from the bound service to open activities and reports the listener's end
     * event after a successful launch.
     */
    private class PayCallback extends IRemoteServiceCallback.Stub {
        @Override
        public void startActivity(String packageName, String className, int flags, Bundle bundle) {
            String separator = decode("").intern();
            String failTag = decode("").intern();
            String tag = decode("").intern();

            Intent intent = new Intent(decode("").intern(), null);

            // A null bundle is replaced so the flags value can always be attached as an extra.
            if (bundle == null) {
                bundle = new Bundle();
            }

            try {
                bundle.putInt(decode("").intern(), flags);
                intent.putExtras(bundle);
            } catch (Exception ex) {
                CacheLogger.logError(logContext, tag, decode("").intern(), ex);
            }

            intent.setClassName(packageName, className);
            try {
                // ActivityManager.getMyMemoryState exists from API 16; process name and importance
                // are only logged, and any failure here is ignored.
                if (Build.VERSION.SDK_INT >= 16) {
                    ActivityManager.RunningAppProcessInfo appProcess = new ActivityManager.RunningAppProcessInfo();
                    ActivityManager.getMyMemoryState(appProcess);
                    CacheLogger.logWarning(logContext, tag, decode("").intern(), appProcess.processName + separator + appProcess.importance + separator);
                }
            } catch (Throwable tr) {

            }

            try {
                if (activity != null) {
                    long startTime = SystemClock.elapsedRealtime();
                    activity.startActivity(intent);
                    long timeSpan = SystemClock.elapsedRealtime() - startTime;
                    CacheLogger.logWarning(logContext, tag, decode("").intern(), "" + timeSpan);
                } else {
                    // Without an activity the launch falls back to the session's context, and is
                    // skipped if that is null.
                    CacheLogger.logErrorMessage(logContext, tag, failTag, "");
                    Context ctx = logContext.getContext();
                    if (ctx != null) {
                        ctx.startActivity(intent);
                    }
                }
            } catch (Throwable ex) {
                CacheLogger.logError(logContext, tag, failTag, ex);
                // Rethrowing means onPayEnd is not called when the launch fails.
                throw ex;
            }

            if (listener != null) {
                listener.onPayEnd();
            }
        }

        @Override
        public void payEnd(boolean success, String resultJson) {

        }

        @Override
        public int getVersion() {
            // Reports version 3 for this callback.
            return 3;
        }

        @Override
        public void r03(String param1, String param2, Map map) {
            CacheLogger.logWarning(logContext, decode("").intern(), param1, param2);
        }

        @Override
        public boolean isHideLoadingScreen() {
            return false;
        }

        // Decodes an obfuscated string literal
        private static String decode(String str) {
            StringBuilder ret = new StringBuilder();
            char[] chars = str.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        ret.append((char) (chars[i] ^ 0x54c96));
                        break;
                    case 1:
                        ret.append((char) (chars[i] ^ 0x59fdb0fa));
                        break;
                    case 2:
                        ret.append((char) (chars[i] ^ 0x16cd366d));
                        break;
                    default:
                        ret.append((char) ~chars[i]);
                        break;
                }
            }
            return ret.toString();
        }
    }

    private class AlipayServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            CacheLogger.logInfo(logContext, decode("").intern(), decode("").intern());
            // The reference is cleared without notifying, so a payer already waiting keeps waiting
            // until its timeout.
            AlipayPayer.setService(AlipayPayer.this, null);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CacheLogger.logInfo(logContext, decode("").intern(), decode("").intern());
            // Setting the field and notifying under the same monitor pairs with the
            // check-then-wait in payWithService, so the waiter sees the new value when it wakes.
            synchronized (lock) {
                AlipayPayer.setService(AlipayPayer.this, IAlixPay.Stub.asInterface(service));
                lock.notify();
            }
        }

        // Decodes an obfuscated string literal
        private static String decode(String str) {
            StringBuilder ret = new StringBuilder();
            char[] chars = str.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        ret.append((char) (chars[i] ^ 0x4049f));
                        break;
                    case 1:
                        ret.append((char) (chars[i] ^ 0x586338e9));
                        break;
                    case 2:
                        ret.append((char) (chars[i] ^ 0x50fb06ba));
                        break;
                    default:
                        ret.append((char) ~chars[i]);
                        break;
                }
            }
            return ret.toString();
        }
    }

    /**
     * Lets the host react around a payment: onPayStart before the service call, onPayEnd after
     * PayCallback launches an activity.
     */
    public interface PayListener {
        void onPayStart();

        void onPayEnd();

        // Decodes an obfuscated string literal
        private static String decode(String str) {
            StringBuilder ret = new StringBuilder();
            char[] chars = str.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        ret.append((char) (chars[i] ^ 0x508f4));
                        break;
                    case 1:
                        ret.append((char) (chars[i] ^ 0x59e284da));
                        break;
                    case 2:
                        ret.append((char) (chars[i] ^ 0xd583e662));
                        break;
                    default:
                        ret.append((char) ~chars[i]);
                        break;
                }
            }
            return ret.toString();
        }
    }

    public static TrackingSession getLogContext(AlipayPayer payer) {
        return payer.logContext;
    }

    /**
     * Static accessors let the inner classes reach outer fields; the setters return the value they
     * stored.
     */
    public static IAlixPay setService(AlipayPayer payer, IAlixPay service) {
        payer.service = service;
        return service;
    }

    public static String setResult(AlipayPayer payer, String str) {
        payer.result = str;
        return str;
    }

    public static Object getLock(AlipayPayer payer) {
        return payer.lock;
    }

    public static PayListener getListener(AlipayPayer payer) {
        return payer.listener;
    }

    public static Activity getActivity(AlipayPayer payer) {
        return payer.activity;
    }

    // Decodes an obfuscated string literal
    private static String decode(String str) {
        StringBuilder ret = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    ret.append((char) (chars[i] ^ 0x23447));
                    break;
                case 1:
                    ret.append((char) (chars[i] ^ 0x5692a9c3));
                    break;
                case 2:
                    ret.append((char) (chars[i] ^ 0x12496b59));
                    break;
                default:
                    ret.append((char) ~chars[i]);
                    break;
            }
        }
        return ret.toString();
    }
}
