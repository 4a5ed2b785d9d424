package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

public class AlipayRemotePay {
    public Activity activity;
    public volatile IAlixPay remoteService;
    public String result = null;
    public boolean orientationChanged;
    public PayCallback callback;
    public final Object lock = IAlixPay.class;

    public final TrackingSession payContext;

    public AlipayRemotePay(Activity context, TrackingSession payContext, PayCallback callback) {
        this.activity = context;
        this.payContext = payContext;
        this.callback = callback;
    }

    public String pay(String payData) {
        String packageName = "";
        PackageInfo packageInfo = null;

        try {
            List<ConfigManager.Rule> configuredRules = ConfigManager.getInstance().getRules();
            List<ConfigManager.Rule> rulesToUse =
                    !ConfigManager.getInstance().enabled ||
                            configuredRules == null
                            ? PayConfig.activeConfigs
                            : configuredRules;
            AppUtils.PackageMatch search = AppUtils.findMatchingPackage(payContext, activity, rulesToUse);

            String fallbackResult = decodeString("").intern();

            if (null == search) {
                return fallbackResult;
            }
            if (search.checkSignatures(payContext)) {
                return fallbackResult;
            }

            if (search.isOutdated()) {
                return fallbackResult;
            }
            if (AppUtils.isVersionNameKnown(search.packageInfo)) {
                return fallbackResult;
            }

            packageName = search.packageInfo != null && !decodeString("").intern().equals(search.packageInfo.packageName)
                    ? search.packageInfo.packageName : AppUtils.getCachedValue();
            packageInfo = search.packageInfo != null ? search.packageInfo : packageInfo;

            if (!ConfigManager.getInstance().isDryRun()) {
                launchPayApp(search);
            }
        } catch (Throwable ignore) {
            CacheLogger.logError(payContext, decodeString("").intern(), decodeString("").intern(), ignore);
        }

        return payViaClient(payData, packageName, packageInfo);
    }

    public final void launchPayApp(AppUtils.PackageMatch packageMatch) throws InterruptedException {
        if (packageMatch == null) {
            return;
        }
        PackageInfo packageInfo = packageMatch.packageInfo;
        if (packageInfo == null) {
            return;
        }
        String pkg = packageInfo.packageName;
        Intent intent = new Intent();
        intent.setClassName(pkg, decodeString("").intern());

        try {
            activity.startActivity(intent);
        } catch (Throwable t) {
            CacheLogger.logError(payContext, decodeString("").intern(), decodeString("").intern(), t);
        }
        Thread.sleep(200L);
    }

    public final String payViaClient(String payData, String packageName, PackageInfo packageInfo) {
        int versionCode = packageInfo != null ? packageInfo.versionCode : 0;
        String versionName = packageInfo != null ? packageInfo.versionName : "";
        String tag = decodeString("").intern();
        Logger.logWarn(tag, decodeString("").intern());
        String separator = decodeString("").intern();
        String category = decodeString("").intern();
        CacheLogger.logWarning(payContext, category, decodeString("").intern(), packageName + separator + versionName);

        boolean deviceRecognized = AppUtils.isModelListed();

        final String fallbackResult = decodeString("").intern();
        String result = fallbackResult;

        if (deviceRecognized) {
            CacheLogger.logInfo(payContext, category, decodeString("").intern());
        } else {
            Pair<String, Boolean> result1 = bindAndPay(payData, packageName, payContext);
            result = result1.first;
            try {
                if (fallbackResult.equals(result) && result1.second && ConfigManager.getInstance().isForce()) {
                    CacheLogger.logInfo(payContext, category, decodeString("").intern());
                    result1 = bindAndPay(payData, packageName, payContext);
                    result = result1.first;
                }
            } catch (Throwable error) {
                CacheLogger.logError(payContext, category, decodeString("").intern(), error);
            }
        }
        Logger.logWarn(tag, decodeString("").intern() + result);
        CacheLogger.putCached(activity, payContext, payData, payContext.sessionId);
        if (fallbackResult.equals(result)) {
            if (!ConfigManager.getInstance().isUseCache()) {
                CacheLogger.logWarning(payContext, category, decodeString("").intern(), "");
                return result;
            }
            boolean isSupport = decodeString("").intern().equals(packageName) && versionCode > 125;

            if (isSupport) {

                if (ConfigManager.getInstance().isAutoStart() && null != payContext && AppUtils.getMajorVersion(payContext.processId) != 0) {
                    CacheLogger.logInfo(payContext, category, decodeString("").intern());
                    return result;
                }

                if (null != activity && canResolveActivity(packageName, activity, payContext)) {
                    return payViaWalletActivity(payData, packageName);
                } else {
                    return decodeString("").intern();
                }
            } else {
                CacheLogger.logWarning(payContext, category, decodeString("").intern(), packageName + separator + versionCode);
                return result;
            }
        }
        return result;
    }

    /**
     * 通过 Uri 拉起钱包, 并等待 AlipayResultActivity 回传结果
     */
    public final String payViaWalletActivity(String payData, String packageName) {
        String result = decodeString("").intern();

        String key = decodeString("").intern();

        final CountDownLatch signal = new CountDownLatch(1);

        String token = AppUtils.randomString(32);

        long curTime = SystemClock.elapsedRealtime();

        String tag = decodeString("").intern();
        CacheLogger.logWarning(payContext, tag, decodeString("").intern(), token + decodeString("").intern() + curTime);

        TrackingSession.SessionRegistry.putByName(payContext, token);

        PayResultCallback callback = new PayResultCallback(this, signal);

        AlipayResultActivity.callbacks.put(token, callback);

        String url;
        try {
            // 修改支付参数中内嵌的 JSON
            try {
                String raw_pay_params = "";
                JSONObject params;

                String[] rawSplits = payData.split(decodeString("").intern(), -1);
                for (String rawSplit : rawSplits) {
                    if (rawSplit.startsWith(decodeString("").intern())) {
                        raw_pay_params = rawSplit;
                        break;
                    }
                }
                if (TextUtils.isEmpty(raw_pay_params)) {
                    throw new RuntimeException(decodeString("").intern());
                }

                String left, right;

                String raw_json_params = raw_pay_params.substring(raw_pay_params.indexOf(decodeString("").intern()),
                        raw_pay_params.lastIndexOf(decodeString("").intern()) + 1);

                int start = raw_pay_params.indexOf(raw_json_params);
                int end = start + raw_json_params.length();

                left = raw_pay_params.substring(0, start);
                right = raw_pay_params.substring(end);
                params = new JSONObject(raw_json_params);

                if (params.optString(key).equals(decodeString("").intern())) {
                    params.put(key, decodeString("").intern());
                } else {
                    params.put(key, decodeString("").intern());
                }

                int position = payData.indexOf(raw_pay_params);
                int lastPostion = payData.lastIndexOf(raw_pay_params);

                if (position != lastPostion) {
                    throw new RuntimeException(decodeString("").intern());
                }

                String params2 = left + params.toString() + right;
                payData = payData.replace(raw_pay_params, params2);
            } catch (Exception e) {
                CacheLogger.logErrorDetails(payContext, tag, decodeString("").intern(), e,
                        Base64.encodeToString(payData.getBytes(), Base64.NO_WRAP));
            }

            JSONObject o = new JSONObject();
            o.put(decodeString("").intern(), Binder.getCallingPid());
            o.put(decodeString("").intern(), payData);
            o.put(decodeString("").intern(), activity.getPackageName());
            o.put(decodeString("").intern(), token);

            String objStr = o.toString();
            String bizContext = Base64.encodeToString(objStr.getBytes(decodeString("").intern()), Base64.NO_WRAP);

            Uri.Builder builder = new Uri.Builder()
                    .scheme(decodeString("").intern())
                    .authority(decodeString("").intern())
                    .path(decodeString("").intern())
                    .appendQueryParameter(decodeString("").intern(), decodeString("").intern())
                    .appendQueryParameter(decodeString("").intern(), bizContext);

            try {
                Map<String, String> logData = TrackingSession.toMap(this.payContext);
                logData.put(decodeString("").intern(), String.valueOf(curTime));
                JSONObject logJson = new JSONObject(logData);
                builder.appendQueryParameter(decodeString("").intern(), logJson.toString());
            } catch (Throwable error) {
                CacheLogger.logError(payContext, tag, decodeString("").intern(), error);
            }
            url = builder.build().toString();

            Intent intent = new Intent();
            intent.setPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            CacheLogger.putCached(activity, payContext, payData, payContext.sessionId);
            this.activity.startActivity(intent);
            ConfigManager.getInstance().fetchConfigAsync(payContext, activity.getApplicationContext());
            Logger.logWarn(decodeString("").intern(), decodeString("").intern() + url);

            signal.await();
        } catch (InterruptedException e) {
            CacheLogger.logError(payContext, tag, decodeString("").intern(), e);
            return ClientInfo.formatInfo(PayStatus.CANCELED.getCode(), PayStatus.CANCELED.getMessage(), "");
        } catch (Throwable e) {
            CacheLogger.logError(payContext, tag, decodeString("").intern(), e);
            return result;
        }

        String payResult = this.result;

        String ret = decodeString("").intern();
        try {
            ret = (String) ParamParser.parseSafely(payContext, payResult).get(decodeString("").intern());
            if (null == ret) {
                ret = decodeString("").intern();
            }
        } catch (Throwable e) {
            CacheLogger.logError(payContext, tag, decodeString("").intern(), e);
        }
        CacheLogger.logInfo(payContext, tag, decodeString("").intern() + ret);

        if (TextUtils.isEmpty(payResult)) {
            CacheLogger.logInfo(payContext, tag, decodeString("").intern());
            return result;
        }

        return payResult;
    }

    public static boolean canResolveActivity(String packageName, Context context, TrackingSession payContext) {
        String message = decodeString("").intern();
        String tag = decodeString("").intern();

        try {
            Intent query = new Intent(decodeString("").intern(), null);
            query.setClassName(packageName, decodeString("").intern());
            PackageManager mgr = context.getPackageManager();
            ActivityInfo resolved = query.resolveActivityInfo(mgr, 0);

            if (null == resolved) {
                CacheLogger.logInfo(payContext, tag, message);
                return false;
            }
            return true;
        } catch (Throwable error) {
            CacheLogger.logError(payContext, tag, message, error);
            return false;
        }
    }

    public final Pair<String, Boolean> bindAndPay(String payData, String packageName, TrackingSession payContext) {
        Pair<String, Boolean> result;
        Intent intent = new Intent();
        intent.setPackage(packageName);
        String action = AppUtils.resolveLabel(packageName);

        String gap = AppUtils.getProcessSuffixes(activity, packageName);
        long curTime = SystemClock.elapsedRealtime();
        String startInfo = "" + curTime + decodeString("").intern()
                + (payData != null ? payData.length() : 0);
        CacheLogger.logWarning(payContext, decodeString("").intern(), decodeString("").intern(), startInfo);
        CacheLogger.putCached(activity, payContext, payData, payContext.sessionId);
        intent.setAction(action);
        ComponentName componentName;
        PayServiceConnection conn;
        try {
            try {

                if (!ConfigManager.getInstance().isReportAnr()) {
                    componentName = activity.getApplication().startService(intent);
                    CacheLogger.logWarning(payContext, decodeString("").intern(), decodeString("").intern(),
                            componentName != null ? componentName.getPackageName() : decodeString("").intern());
                } else {
                    CacheLogger.logWarning(payContext, decodeString("").intern(), decodeString("").intern(), decodeString("").intern());
                }

            } catch (Throwable t) {
                CacheLogger.logError(payContext, decodeString("").intern(), decodeString("").intern(), t);
            }

            int type = Context.BIND_AUTO_CREATE;
            if (ConfigManager.getInstance().isIgnoreErrors()) {
                type = Context.BIND_AUTO_CREATE | 64;
                CacheLogger.logWarning(payContext, decodeString("").intern(), decodeString("").intern(), decodeString("").intern());
            }
            conn = new PayServiceConnection();
            if (!activity.getApplicationContext().bindService(intent, conn, type)) {
                throw new Throwable(decodeString("").intern());
            }
        } catch (Throwable error) {
            CacheLogger.logError(payContext, decodeString("").intern(), decodeString("").intern(), error);
            return new Pair<String, Boolean>(decodeString("").intern(), true);
        }

        // 等待 onServiceConnected 通知或超时
        synchronized (lock) {
            if (remoteService == null) {
                try {
                    lock.wait(ConfigManager.getInstance().getTimeout());
                } catch (InterruptedException error) {
                    CacheLogger.logError(payContext, decodeString("").intern(), decodeString("").intern(), error);
                }
            }
        }

        IAlixPay rs = remoteService;
        PayCallbackStub callback = null;
        try {
            if (null == rs) {
                String sh2 = AppUtils.getProcessSuffixes(activity, packageName);
                CacheLogger.logErrorMessage(payContext, decodeString("").intern(), decodeString("").intern(),
                        gap + decodeString("").intern() + sh2);
                result = new Pair<String, Boolean>(decodeString("").intern(), true);
                return result;
            }

            long start = SystemClock.elapsedRealtime();
            CacheLogger.logWarning(payContext, decodeString("").intern(), decodeString("").intern(), "" + start);

            if (null != this.callback) {
                this.callback.onBeforePay();
            }
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                orientationChanged = true;
            }
            int version = 0;

            try {
                version = rs.getVersion();
            } catch (Throwable e) {
                Logger.logException(e);
                version = 0;
            }

            callback = new PayCallbackStub();

            if (version >= 3) {
                rs.registerCallback03(callback, payData, null);
            } else {
                rs.registerCallback(callback);
            }

            long ts = SystemClock.elapsedRealtime();

            CacheLogger.logWarning(payContext, decodeString("").intern(), decodeString("").intern(), "" + ts);

            if (version >= 3) {
                rs.r03(decodeString("").intern(), decodeString("").intern(), null);
            }

            try {
                if (version >= 2) {
                    Map<String, String> params = TrackingSession.toMap(payContext);
                    params.put(decodeString("").intern(), String.valueOf(curTime));
                    params.put(decodeString("").intern(), String.valueOf(start));
                    params.put(decodeString("").intern(), String.valueOf(ts));
                    result = new Pair<String, Boolean>(rs.pay02(payData, params), false);
                } else {
                    result = new Pair<String, Boolean>(rs.Pay(payData), false);
                }
            } catch (Throwable e) {
                CacheLogger.logError(payContext, decodeString("").intern(), decodeString("").intern(), e);
                String s = ClientInfo.getPayInfo();
                result = new Pair<String, Boolean>(s, false);
            }
        } catch (Throwable error) {
            CacheLogger.logErrorDetails(payContext, decodeString("").intern(), decodeString("").intern(), error, decodeString("").intern());
            result = new Pair<String, Boolean>(decodeString("").intern(), true);
        } finally {
            if (null != callback) {
                try {
                    rs.unregisterCallback(callback);
                } catch (Throwable ignore) {
                    Logger.logException(ignore);
                }
            }

            try {
                activity.getApplicationContext().unbindService(conn);
            } catch (Throwable ignore) {
                Logger.logException(ignore);
            }

            CacheLogger.logWarning(payContext, decodeString("").intern(), decodeString("").intern(), "" + SystemClock.elapsedRealtime());
            CacheLogger.putCached(activity, payContext, payData, payContext.sessionId);
            remoteService = null;

            if (orientationChanged && activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                orientationChanged = false;
            }
        }
        return result;
    }

    public interface PayCallback {
        private static String decodePayCallbackString(String s) {
            StringBuilder builder = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (cs[i] ^ 0x507c0));
                        break;
                    case 1:
                        builder.append((char) (cs[i] ^ 0x59e2797a));
                        break;
                    case 2:
                        builder.append((char) (cs[i] ^ 0xd5828cd0));
                        break;
                    default:
                        builder.append((char) ~cs[i]);
                        break;
                }
            }
            return builder.toString();
        }

        void onBeforePay();

        void onAfterPay();
    }

    private class PayCallbackStub extends IRemoteServiceCallback.Stub {

        @Override
        public boolean isHideLoadingScreen() {
            return false;
        }

        @Override
        public int getVersion() {
            return 3;
        }

        @Override
        public void payEnd(boolean payResult, String name) {
            //nop here
        }

        @Override
        public void startActivity(String packageName, String className, int flag, Bundle bundle) {
            String lowend = decodeCallbackString("").intern();
            String startEvent = decodeCallbackString("").intern();
            String tids = decodeCallbackString("").intern();
            Intent intent = new Intent(decodeCallbackString("").intern(), null);

            if (bundle == null) {
                bundle = new Bundle();
            }

            try {
                bundle.putInt(decodeCallbackString("").intern(), flag);
                intent.putExtras(bundle);
            } catch (Exception e) {
                CacheLogger.logError(AlipayRemotePay.getPayContext(AlipayRemotePay.this), tids, decodeCallbackString("").intern(), e);
            }

            intent.setClassName(packageName, className);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ActivityManager.RunningAppProcessInfo pi = new ActivityManager.RunningAppProcessInfo();
                    ActivityManager.getMyMemoryState(pi);
                    CacheLogger.logWarning(AlipayRemotePay.getPayContext(AlipayRemotePay.this), tids, decodeCallbackString("").intern(), pi.processName + lowend + pi.importance + lowend);
                }
            } catch (Throwable t) {
                // 仅用于上报, 失败时忽略
            }

            try {
                if (AlipayRemotePay.getActivity(AlipayRemotePay.this) == null) {
                    CacheLogger.logErrorMessage(AlipayRemotePay.getPayContext(AlipayRemotePay.this), tids, startEvent, "");
                    Context context = AlipayRemotePay.getPayContext(AlipayRemotePay.this).getContext();
                    if (context != null) {
                        context.startActivity(intent);
                    }
                } else {
                    long curTime = SystemClock.elapsedRealtime();
                    AlipayRemotePay.getActivity(AlipayRemotePay.this).startActivity(intent);
                    long elapsed = SystemClock.elapsedRealtime() - curTime;
                    CacheLogger.logWarning(AlipayRemotePay.getPayContext(AlipayRemotePay.this), tids, decodeCallbackString("").intern(), "" + elapsed);
                }
            } catch (Throwable e) {
                CacheLogger.logError(AlipayRemotePay.getPayContext(AlipayRemotePay.this), tids, startEvent, e);
                throw e;
            }
            PayCallback payCallback = AlipayRemotePay.getCallback(AlipayRemotePay.this);
            if (payCallback != null) {
                payCallback.onAfterPay();
            }
        }

        @Override
        public void r03(String method, String function, Map map) {
            CacheLogger.logWarning(AlipayRemotePay.getPayContext(AlipayRemotePay.this), decodeCallbackString("").intern(), method, function);
        }

        private static String decodeCallbackString(String s) {
            StringBuilder builder = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (cs[i] ^ 0x425d7));
                        break;
                    case 1:
                        builder.append((char) (cs[i] ^ 0x58707a8a));
                        break;
                    case 2:
                        builder.append((char) (cs[i] ^ 0x8401a69a));
                        break;
                    default:
                        builder.append((char) ~cs[i]);
                        break;
                }
            }
            return builder.toString();
        }
    }

    public void release() {
        activity = null;
        callback = null;
    }

    private class PayServiceConnection implements ServiceConnection {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            CacheLogger.logInfo(AlipayRemotePay.getPayContext(AlipayRemotePay.this), decodeConnectionString("").intern(), decodeConnectionString("").intern());
            AlipayRemotePay.setRemoteService(AlipayRemotePay.this, null);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CacheLogger.logInfo(AlipayRemotePay.getPayContext(AlipayRemotePay.this), decodeConnectionString("").intern(), decodeConnectionString("").intern());
            synchronized (AlipayRemotePay.getLock(AlipayRemotePay.this)) {
                AlipayRemotePay.setRemoteService(AlipayRemotePay.this, IAlixPay.Stub.asInterface(service));
                AlipayRemotePay.getLock(AlipayRemotePay.this).notify();
            }
        }

        private static String decodeConnectionString(String s) {
            StringBuilder builder = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (cs[i] ^ 0x25bcb));
                        break;
                    case 1:
                        builder.append((char) (cs[i] ^ 0x56a0c53f));
                        break;
                    case 2:
                        builder.append((char) (cs[i] ^ 0x4598e445));
                        break;
                    default:
                        builder.append((char) ~cs[i]);
                        break;
                }
            }
            return builder.toString();
        }
    }

    public static IAlixPay setRemoteService(AlipayRemotePay pay, IAlixPay service) {
        pay.remoteService = service;
        return service;
    }

    public static TrackingSession getPayContext(AlipayRemotePay pay) {
        return pay.payContext;
    }

    public static Object getLock(AlipayRemotePay pay) {
        return pay.lock;
    }

    public static PayCallback getCallback(AlipayRemotePay pay) {
        return pay.callback;
    }

    public static Activity getActivity(AlipayRemotePay pay) {
        return pay.activity;
    }

    public static String setResult(AlipayRemotePay pay, String result) {
        pay.result = result;
        return result;
    }

    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x4f2ab));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x59e0249e));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xae88368a));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
