/*
 * Builds one separator-joined device description string for a tracking session and keeps two
 * generated identifiers in private SharedPreferences. The static part (OS version, CPU, locale,
 * base name, screen size, default text size) is built once per instance and cached in cachedInfo.
 * Network, manufacturer, model, root flag, MAC, Wi-Fi identifiers and the stored IDs are read
 * again on each buildInfo call. When a session cache is passed, buildInfo also asks APSecuritySdk
 * for a token on a worker thread, waits at most about 3 seconds, and appends any non-empty result.
 * One shared instance comes from the synchronized getInstance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.ConditionVariable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class AppDeviceInfo {
    /**
     * Starts as a decoded constant; the constructor may extend it, and buildInfo writes it as one
     * of the fields.
     */
    public String header = decode("").intern();
    public String extraInfo;
    public String cachedInfo;
    /**
     * Written only inside the synchronized getInstance; volatile makes the finished object visible
     * to threads that read the field directly.
     */
    public static volatile AppDeviceInfo instance;

    // Static entry point to the blocking token request.
    public static String obtainToken(TrackingSession session, Context context, HashMap map) {
        // Blocks the calling thread for up to 3 seconds, because it runs requestToken directly
        // rather than through requestTokenAsync.
        return requestToken(session, context, map);
    }

    public AppDeviceInfo() {
        String scheme = PayConfig.getScheme();
        // The configured scheme is added to header only when it differs from the default, so
        // default setups keep the bare constant.
        if (!PayConfig.isDefaultScheme()) {
            this.header = this.header + "" + scheme;
        }
    }

    public static synchronized AppDeviceInfo getInstance() {
        if (instance == null) {
            instance = new AppDeviceInfo();
        }
        return instance;
    }

    public static synchronized void saveDeviceId(String deviceId) {
        // TextUtils.isEmpty also covers null, so a null or empty ID leaves both the preference and
        // Config.storedId unchanged.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        Context context = DeviceContext.getInstance().getContext();
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(decode("").intern(), deviceId)
                .apply();
        // apply() writes to disk in the background, so the ID is also set on Config at once for
        // readers in this process.
        Config.storedId = deviceId;
    }

    public static String getLabel() {
        return decode("").intern();
    }

    public static String getTextSize2(Context context) {
        // A throwaway TextView built with this context gives the platform's default text size in
        // pixels, returned as a float string such as "42.0".
        TextView textView = new TextView(context);
        return Float.toString(textView.getTextSize());
    }

    public static String getFieldName() {
        return decode("").intern();
    }

    /**
     * Both the cached static part and the per-call fields go into one StringBuilder, joined by the
     * decoded separator. When sessionCache is null, extraInfo keeps the value from an earlier
     * call; if no call has set it yet, StringBuilder writes "null". Making a token request can add
     * up to about 3 seconds to this call.
     */
    public String buildInfo(TrackingSession session, SessionCache sessionCache) {
        Context context = DeviceContext.getInstance().getContext();
        NetworkHelper networkHelper = NetworkHelper.getInstance(context);
        String separator = decode("").intern();
        
        // The static fields are gathered only while cachedInfo is empty, so later calls on the
        // same instance reuse the first result.
        if (TextUtils.isEmpty(cachedInfo)) {
            String osVer = AppUtils.getOsVersion();
            String kernel = AppUtils.getCpuModel();
            String locale = AppUtils.getLocale(context);
            String baseline = AppUtils.getBaseName(context);
            String screen = AppUtils.getScreenSize(context);
            String textSize = getTextSize2(context);
            cachedInfo = decode("").intern() + decode("").intern() +
                    osVer + separator +
                    kernel + separator +
                    locale + separator +
                    baseline + separator +
                    screen + separator +
                    textSize;
        }
        
        String netType = NetworkHelper.getNetworkType(context).getName();
        String platform = AppUtils.getDefaultValue(context);
        String label = getLabel();
        String netSrc = networkHelper.getSource();
        String netDef = networkHelper.getDefault();
        String deviceId = getStoredDeviceId();
        String storedId = getStoredId();
        
        if (sessionCache != null) {
            extraInfo = sessionCache.getUserId();
        }
        
        String manufacturer = Build.MANUFACTURER;
        String mfrBlank = decode("").intern();
        // The separator is replaced inside manufacturer and model so that these values cannot add
        // extra field boundaries to the result.
        String cleanManufacturer = manufacturer.replace(separator, mfrBlank);
        String model = Build.MODEL.replace(separator, mfrBlank);
        boolean rooted = DeviceContext.isRooted();
        String mac = networkHelper.getMacAddress2();
        String wifiSsid = getWifiSsid(context);
        String wifiBssid = getWifiBssid(context);
        
        StringBuilder sb = new StringBuilder();
        sb.append(cachedInfo).append(separator);
        sb.append(netType).append(separator);
        sb.append(platform).append(separator);
        sb.append(label).append(separator);
        sb.append(netSrc).append(separator);
        sb.append(netDef).append(separator);
        sb.append(extraInfo).append(separator);
        sb.append(cleanManufacturer).append(separator);
        sb.append(model).append(separator);
        // A boolean is appended as the text "true" or "false".
        sb.append(rooted).append(separator);
        sb.append(mac).append(separator);
        sb.append(getFieldName()).append(separator);
        sb.append(header).append(separator);
        sb.append(deviceId).append(separator);
        sb.append(storedId).append(separator);
        sb.append(wifiSsid).append(separator);
        sb.append(wifiBssid);
        
        // The token parameters come from SessionCache.getInstance(context), not from the
        // sessionCache argument. That argument only decides whether a token is requested.
        if (sessionCache != null) {
            HashMap<String, String> parms = new HashMap<String, String>();
            String token = SessionCache.getInstance(context).getToken();
            parms.put(decode("").intern(), token);
            String utdid = DeviceContext.getInstance().getUtdid();
            parms.put(decode("").intern(), utdid);
            String tokenResult = requestTokenAsync(session, context, parms);
            if (!TextUtils.isEmpty(tokenResult)) {
                sb.append(decode("").intern()).append(tokenResult);
            }
        }
        
        // This closing constant is appended on every call, whether or not a token was added.
        sb.append(decode("").intern());
        return sb.toString();
    }

    /**
     * On first use the value is created and saved, so later calls return the same ID. It is a
     * random ID when there is no session token, or NetworkHelper's default value when there is
     * one.
     */
    public static String getStoredId() {
        Context context = DeviceContext.getInstance().getContext();
        SharedPreferences prefs = context.getSharedPreferences(decode("").intern(), Context.MODE_PRIVATE);
        String key = decode("").intern();
        String val = prefs.getString(key, null);
        if (TextUtils.isEmpty(val)) {
            String token = SessionCache.getInstance(context).getToken();
            if (TextUtils.isEmpty(token)) {
                val = generateRandomId();
            } else {
                val = NetworkHelper.getInstance(context).getDefault();
            }
            prefs.edit().putString(key, val).apply();
        }
        return val;
    }

    /**
     * Same first-use pattern as getStoredId, but the fallbacks differ. Without a session token, a
     * utdid of 18 or more characters gives its 15 characters at indexes 3 through 17. Shorter or
     * empty utdids get a random ID instead.
     */
    public static String getStoredDeviceId() {
        Context context = DeviceContext.getInstance().getContext();
        SharedPreferences prefs = context.getSharedPreferences(decode("").intern(), Context.MODE_PRIVATE);
        String key = decode("").intern();
        String val = prefs.getString(key, null);
        if (TextUtils.isEmpty(val)) {
            String token = SessionCache.getInstance(context).getToken();
            if (TextUtils.isEmpty(token)) {
                String utdid = DeviceContext.getInstance().getUtdid();
                if (!TextUtils.isEmpty(utdid) && utdid.length() >= 18) {
                    val = utdid.substring(3, 18);
                } else {
                    val = generateRandomId();
                }
            } else {
                val = NetworkHelper.getInstance(context).getSource();
            }
            prefs.edit().putString(key, val).apply();
        }
        return val;
    }

    /**
     * Hex of the current time in milliseconds followed by a four-digit number from 1000 to 9999.
     * For example, 1000000 ms and 4321 give "f42404321".
     */
    public static String generateRandomId() {
        long time = System.currentTimeMillis();
        Random rand = new Random();
        int extra = rand.nextInt(9000) + 1000;
        return Long.toHexString(time) + extra;
    }

    public static String getWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(decode("").intern());
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // A decoded fallback constant stands in when getConnectionInfo returns null.
        return wifiInfo != null ? wifiInfo.getSSID() : decode("").intern();
    }

    public static String getWifiBssid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(decode("").intern());
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo != null ? wifiInfo.getBSSID() : decode("").intern();
    }

    /**
     * The one-element array lets the callback hand the token back to this thread. block(3000L)
     * returns after at most 3 seconds, whether or not the callback has run. Any throwable,
     * including one from the SDK, is logged and leaves the slot empty. An empty slot is logged as
     * a separate message, and the method returns whatever the slot holds when it reaches the
     * return.
     */
    public static String requestToken(TrackingSession session, Context context, HashMap<String, String> parms) {
        String label = decode("").intern();
        String[] tokenArr = {""};
        try {
            APSecuritySdk securitySdk = APSecuritySdk.getInstance(context);
            ConditionVariable blocker = new ConditionVariable();
            securitySdk.initToken(0, parms, new TokenCallback(tokenArr, blocker));
            blocker.block(3000L);
        } catch (Throwable t) {
            Logger.logException(t);
            CacheLogger.logError(session, label, decode("").intern(), t);
        }
        if (TextUtils.isEmpty(tokenArr[0])) {
            CacheLogger.logMessage(session, label, decode("").intern(), decode("").intern());
        }
        String resultMsg = decode("").intern() + tokenArr[0];
        Logger.log(decode("").intern(), resultMsg);
        return tokenArr[0];
    }

    /**
     * A new pool is created for each call. get waits at most 3000 ms; a timeout, interruption or
     * task failure is logged and gives "". On a timeout the task is not cancelled and may still
     * finish after this method has returned.
     */
    public static String requestTokenAsync(TrackingSession session, Context context, HashMap<String, String> parms) {
        String result;
        ExecutorService executor = Executors.newFixedThreadPool(2);
        Future future = executor.submit(new TokenTask(session, context, parms));
        try {
            result = (String) future.get(3000L, TimeUnit.MILLISECONDS);
        } catch (Throwable t) {
            CacheLogger.logError(session, decode("").intern(), decode("").intern(), t);
            result = "";
        }
        // the pool serves this one call: its thread ends once the task has returned
        executor.shutdown();
        return result;
    }

    public static String getPackageVersion(Context context) {
        // A null context, or any exception while looking up the package, gives "" instead of a
        // version string.
        if (context != null) {
            try {
                String pkgName = context.getPackageName();
                PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
                String label = decode("").intern();
                String sep = decode("").intern();
                String suffix = decode("").intern();
                return label + pkgName + sep + pkgInfo.versionCode + suffix;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        // Each character goes through one of four transforms, picked by its index mod 4. The cast
        // to char keeps only the low 16 bits of each XOR result.
        StringBuilder sb = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch(i % 4) {
                case 0: sb.append((char)(chars[i] ^ 0x385ab)); break;
                case 1: sb.append((char)(chars[i] ^ 0x5837a80e)); break;
                case 2: sb.append((char)(chars[i] ^ 0xd93f0bc1)); break;
                default: sb.append((char)(~chars[i])); break;
            }
        }
        return sb.toString();
    }
}
