package com.umeng.commonsdk.internal.utils;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.umeng.commonsdk.framework.UMWorkDispatch;
import com.umeng.commonsdk.internal.crash.UMCrashManager;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.commonsdk.statistics.common.HelperUtils;
import com.umeng.commonsdk.statistics.common.ULog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfoUtils {
    public static long getFirstInstallTime(Context context, String packageName) {
        if (context == null) {
            return 0;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            UMCrashManager.reportCrash(context, e);
            ULog.e((decodeString("\u3823\ub52d\u14c3\uffbe\u3834\ub538\u14f1\uff96\u3836\ub53b\u14c3\uffb6\u382a\ub53b\u14c3\uff9e\u3828\ub524\u14e3\uff96\u3829\ub52d")).intern() + e.getMessage());
            return 0;
        }
    }

    public static long getLastUpdateTime(Context context, String packageName) {
        if (context == null) {
            return 0;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            UMCrashManager.reportCrash(context, e);
            ULog.e((decodeString("\u3823\ub52d\u14c3\uffbe\u3834\ub538\u14fb\uff9e\u3837\ub53c\u14e2\uff8f\u3820\ub529\u14c3\uff9a\u3810\ub521\u14da\uff9a\u387e")).intern() + e.getMessage());
            return 0;
        }
    }

    public static String getInstallerPackageName(Context context, String packageName) {
        String installerPackageName;
        try {
            installerPackageName = context.getPackageManager().getInstallerPackageName(packageName);
        } catch (Exception e) {
            UMCrashManager.reportCrash(context, e);
            ULog.e((decodeString("\u3823\ub52d\u14c3\uffbe\u3834\ub538\u14fe\uff91\u3837\ub53c\u14d6\uff93\u3828\ub52d\u14c5\uffc5")).intern() + e.getMessage());
            installerPackageName = null;
        }
        return installerPackageName;
    }

    public static int getAppUid(Context context, String packageName) {
        if (context == null) {
            return 0;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo;
            return applicationInfo != null ? applicationInfo.uid : 0;
        } catch (PackageManager.NameNotFoundException e) {
            UMCrashManager.reportCrash(context, e);
            ULog.e((decodeString("\u3823\ub52d\u14c3\uffbe\u3834\ub538\u14e2\uff96\u3820\ub572")).intern() + e.getMessage());
            return 0;
        }
    }

    public static boolean isAvailable() {
        return h.a();
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat().format(new Date());
    }

    public static float getFontScale(Context context) {
        if (context == null) {
            return 0.0f;
        }
        Configuration configuration = new Configuration();
        try {
            configuration.updateFrom(context.getResources().getConfiguration());
            return configuration.fontScale;
        } catch (Exception e) {
            ULog.e((decodeString("\u3823\ub52d\u14c3\uffb9\u382b\ub526\u14c3\uffac\u382d\ub532\u14d2\uffc5")).intern() + e.getMessage());
            return 0.0f;
        }
    }

    public static List<ScanResult> getWifiScanResults(Context context) {
        WifiManager wifiManager;
        if (context == null || (wifiManager = (WifiManager) context.getSystemService((decodeString("\u3833\ub521\u14d1\uff96")).intern())) == null) {
            return null;
        }
        if (DeviceConfig.checkPermission(context, (decodeString("\u3825\ub526\u14d3\uff8d\u382b\ub521\u14d3\uffd1\u3834\ub52d\u14c5\uff92\u382d\ub53b\u14c4\uff96\u382b\ub526\u1499\uffbe\u3807\ub50b\u14f2\uffac\u3817\ub517\u14e0\uffb6\u3802\ub501\u14e8\uffac\u3810\ub509\u14e3\uffba")).intern()) && (DeviceConfig.checkPermission(context, (decodeString("\u3825\ub526\u14d3\uff8d\u382b\ub521\u14d3\uffd1\u3834\ub52d\u14c5\uff92\u382d\ub53b\u14c4\uff96\u382b\ub526\u1499\uffbe\u3807\ub50b\u14f2\uffac\u3817\ub517\u14f4\uffb0\u3805\ub51a\u14e4\uffba\u381b\ub504\u14f8\uffbc\u3805\ub51c\u14fe\uffb0\u380a")).intern()) || DeviceConfig.checkPermission(context, (decodeString("\u3825\ub526\u14d3\uff8d\u382b\ub521\u14d3\uffd1\u3834\ub52d\u14c5\uff92\u382d\ub53b\u14c4\uff96\u382b\ub526\u1499\uffbe\u3807\ub50b\u14f2\uffac\u3817\ub517\u14f1\uffb6\u380a\ub50d\u14e8\uffb3\u380b\ub50b\u14f6\uffab\u380d\ub507\u14f9")).intern()))) {
            List<ScanResult> scanResults = wifiManager.getScanResults();
            if (scanResults == null || scanResults.size() == 0) {
                return scanResults;
            }
            return scanResults;
        }
        return null;
    }

    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wifiManager;
        if (context == null) {
            return null;
        }
        if (!DeviceConfig.checkPermission(context, (decodeString("\u3825\ub526\u14d3\uff8d\u382b\ub521\u14d3\uffd1\u3834\ub52d\u14c5\uff92\u382d\ub53b\u14c4\uff96\u382b\ub526\u1499\uffbe\u3807\ub50b\u14f2\uffac\u3817\ub517\u14e0\uffb6\u3802\ub501\u14e8\uffac\u3810\ub509\u14e3\uffba")).intern()) || (wifiManager = (WifiManager) context.getSystemService((decodeString("\u3833\ub521\u14d1\uff96")).intern())) == null) {
            return null;
        }
        return wifiManager.getConnectionInfo();
    }

    public static void saveWifiInfo(Context context) {
        if (context == null) {
            return;
        }
        WifiInfo wifiInfo = getWifiInfo(context);
        if (wifiInfo == null) {
            return;
        }
        WifiInfoData wifiInfoData = new WifiInfoData();
        wifiInfoData.describeContents = wifiInfo.describeContents();
        wifiInfoData.bssid = wifiInfo.getBSSID();
        wifiInfoData.ssid = wifiInfo.getSSID();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wifiInfoData.frequency = wifiInfo.getFrequency();
        } else {
            wifiInfoData.frequency = -1;
        }
        if (wifiInfo.getHiddenSSID()) {
            wifiInfoData.hiddenSsid = 1;
        } else {
            wifiInfoData.hiddenSsid = 0;
        }
        wifiInfoData.ipAddress = wifiInfo.getIpAddress();
        wifiInfoData.linkSpeed = wifiInfo.getLinkSpeed();
        wifiInfoData.macAddress = DeviceConfig.getMac(context);
        wifiInfoData.networkId = wifiInfo.getNetworkId();
        wifiInfoData.rssi = wifiInfo.getRssi();
        wifiInfoData.wifiState = getWifiState(context);
        wifiInfoData.timestamp = System.currentTimeMillis();
        if (wifiInfo != null) {
            boolean found = false;
            try {
                JSONArray loadJsonArray = f.b(context);
                // Only store the record when its SSID is not cached yet
                if (loadJsonArray != null && loadJsonArray.length() > 0) {
                    int i = 0;
                    while (true) {
                        if (i >= loadJsonArray.length()) {
                            break;
                        }
                        String ssid = loadJsonArray.optJSONObject(i).optString((decodeString("\u3837\ub53b\u14de\uff9b")).intern(), null);
                        if (ssid != null && ssid.equals(wifiInfoData.ssid)) {
                            found = true;
                            break;
                        }
                        i++;
                    }
                }
                if (!found) {
                    f.a(context, wifiInfoData);
                }
            } catch (Exception e) {
                ULog.e((decodeString("\u3833\ub521\u14d1\uff96\u3807\ub520\u14d6\uff91\u3823\ub52d\u148d")).intern() + e.getMessage());
            }
        }
    }

    public static JSONArray getCachedWifiList(Context context) {
        if (context == null) {
            return null;
        }
        return f.b(context);
    }

    public static void clearCachedWifi(Context context) {
        if (context != null) {
            f.c(context);
        }
    }

    public static int getWifiState(Context context) {
        if (context == null) {
            return -1;
        }
        if (DeviceConfig.checkPermission(context, (decodeString("\u3825\ub526\u14d3\uff8d\u382b\ub521\u14d3\uffd1\u3834\ub52d\u14c5\uff92\u382d\ub53b\u14c4\uff96\u382b\ub526\u1499\uffbe\u3807\ub50b\u14f2\uffac\u3817\ub517\u14e0\uffb6\u3802\ub501\u14e8\uffac\u3810\ub509\u14e3\uffba")).intern())) {
            WifiManager wifiManager = (WifiManager) context.getSystemService((decodeString("\u3833\ub521\u14d1\uff96")).intern());
            if (wifiManager != null) {
                return wifiManager.getWifiState();
            }
            return -1;
        }
        return -1;
    }

    public static int getPrimaryAndroidDimension(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier((decodeString("\u3837\ub53c\u14d6\uff8b\u3831\ub53b\u14e8\uff9d\u3825\ub53a\u14e8\uff97\u3821\ub521\u14d0\uff97\u3830")).intern(), (decodeString("\u3820\ub521\u14da\uff9a\u382a")).intern(), (decodeString("\u3825\ub526\u14d3\uff8d\u382b\ub521\u14d3")).intern()));
    }

    public static int getSecondaryAndroidDimension(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier((decodeString("\u382a\ub529\u14c1\uff96\u3823\ub529\u14c3\uff96\u382b\ub526\u14e8\uff9d\u3825\ub53a\u14e8\uff97\u3821\ub521\u14d0\uff97\u3830")).intern(), (decodeString("\u3820\ub521\u14da\uff9a\u382a")).intern(), (decodeString("\u3825\ub526\u14d3\uff8d\u382b\ub521\u14d3")).intern()));
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        if (context == null) {
            return null;
        }
        return context.getResources().getDisplayMetrics();
    }

    public static boolean isExternalStorageReady() {
        String externalStorageState = Environment.getExternalStorageState();
        return (decodeString("\u3829\ub527\u14c2\uff91\u3830\ub52d\u14d3")).intern().equals(externalStorageState) || (decodeString("\u3829\ub527\u14c2\uff91\u3830\ub52d\u14d3\uffa0\u3836\ub527")).intern().equals(externalStorageState);
    }

    public static long getExternalFreeSpace() {
        if (!isExternalStorageReady() || Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return 0;
        }
        return Environment.getExternalStorageDirectory().getFreeSpace();
    }

    public static long getExternalTotalSpace() {
        if (!isExternalStorageReady() || Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return 0;
        }
        return Environment.getExternalStorageDirectory().getTotalSpace();
    }

    public static String getSystemProperty() {
        return g.a((decodeString("\u3820\ub52e")).intern());
    }

    public static String getSubscriberId(Context context) {
        TelephonyManager telephonyManager;
        if (context == null) {
            return null;
        }
        if (!DeviceConfig.checkPermission(context, (decodeString("\u3825\ub526\u14d3\uff8d\u382b\ub521\u14d3\uffd1\u3834\ub52d\u14c5\uff92\u382d\ub53b\u14c4\uff96\u382b\ub526\u1499\uffad\u3801\ub509\u14f3\uffa0\u3814\ub500\u14f8\uffb1\u3801\ub517\u14e4\uffab\u3805\ub51c\u14f2")).intern()) || (telephonyManager = (TelephonyManager) context.getSystemService((decodeString("\u3834\ub520\u14d8\uff91\u3821")).intern())) == null) {
            return null;
        }
        return telephonyManager.getSubscriberId();
    }

    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager;
        String deviceId = null;
        if (context == null || (telephonyManager = (TelephonyManager) context.getSystemService((decodeString("\u3834\ub520\u14d8\uff91\u3821")).intern())) == null) {
            return null;
        }
        if (DeviceConfig.checkPermission(context, (decodeString("\u3825\ub526\u14d3\uff8d\u382b\ub521\u14d3\uffd1\u3834\ub52d\u14c5\uff92\u382d\ub53b\u14c4\uff96\u382b\ub526\u1499\uffad\u3801\ub509\u14f3\uffa0\u3814\ub500\u14f8\uffb1\u3801\ub517\u14e4\uffab\u3805\ub51c\u14f2")).intern()) && telephonyManager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                deviceId = telephonyManager.getDeviceId();
            } else {
                try {
                    deviceId = getDeviceIdByReflection(context);
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = telephonyManager.getDeviceId();
                    }
                } catch (Throwable th) {
                }
            }
        }
        return deviceId;
    }

    public static String getDeviceIdByReflection(Context context) {
        if (context == null) {
            return null;
        }
        String deviceId = null;
        try {
            Object invoke = Class.forName((decodeString("\u3825\ub526\u14d3\uff8d\u382b\ub521\u14d3\uffd1\u3830\ub52d\u14db\uff9a\u3834\ub520\u14d8\uff91\u383d\ub566\u14e3\uff9a\u3828\ub52d\u14c7\uff97\u382b\ub526\u14ce\uffb2\u3825\ub526\u14d6\uff98\u3821\ub53a")).intern()).getMethod((decodeString("\u3823\ub52d\u14c3\uffb2\u3821\ub521\u14d3")).intern()).invoke(null);
            if (invoke != null) {
                if (invoke instanceof String) {
                    deviceId = (String) invoke;
                }
            }
        } catch (Exception e) {
            ULog.e((decodeString("\u3829\ub52d\u14de\uff9b\u387e")).intern() + e.getMessage());
        }
        return deviceId;
    }

    public static List<InputMethodInfo> getInputMethodList(Context context) {
        InputMethodManager inputMethodManager;
        if (context == null || (inputMethodManager = (InputMethodManager) context.getSystemService((decodeString("\u382d\ub526\u14c7\uff8a\u3830\ub517\u14da\uff9a\u3830\ub520\u14d8\uff9b")).intern())) == null) {
            return null;
        }
        return inputMethodManager.getInputMethodList();
    }

    public static void reportBluetoothInfo(Context context) {
        if (context != null) {
            try {
                if (DeviceConfig.checkPermission(context, (decodeString("\u3825\ub526\u14d3\uff8d\u382b\ub521\u14d3\uffd1\u3834\ub52d\u14c5\uff92\u382d\ub53b\u14c4\uff96\u382b\ub526\u1499\uffbd\u3808\ub51d\u14f2\uffab\u380b\ub507\u14e3\uffb7")).intern())) {
                    BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                    BluetoothInfo bluetoothInfo = new BluetoothInfo();
                    if (defaultAdapter.isEnabled()) {
                        bluetoothInfo.state = defaultAdapter.getState();
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            bluetoothInfo.address = defaultAdapter.getAddress();
                        } else {
                            bluetoothInfo.address = getBluetoothAddress(defaultAdapter);
                        }
                        bluetoothInfo.name = defaultAdapter.getName();
                        UMWorkDispatch.sendEvent(context, 32773, com.umeng.commonsdk.internal.b.a(context).a(), bluetoothInfo);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public static JSONObject getWifiInfoJson(Context context) {
        if (context == null) {
            return null;
        }
        return f.a(context);
    }

    public static class WifiInfoData {
        public String bssid;
        public int describeContents;
        public int frequency;
        public int hiddenSsid;
        public int ipAddress;
        public int linkSpeed;
        public String macAddress;
        public int networkId;
        public String ssid;
        public long timestamp;
        public int rssi;
        public int wifiState;

        private static String decodeString(String str) {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (char c : str.toCharArray()) {
                switch (i % 4) {
                    case 0:
                        sb.append((char) (0x2d552 ^ c));
                        break;
                    case 1:
                        sb.append((char) (0x56cb8402 ^ c));
                        break;
                    case 2:
                        sb.append((char) (0xe0e2b3c4 ^ c));
                        break;
                    default:
                        sb.append((char) (c ^ 65535));
                        break;
                }
                i++;
            }
            return sb.toString();
        }
    }

    public static class BluetoothInfo {
        public String address = null;
        public int state = -1;
        public String name = null;

        private static String decodeString(String str) {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (char c : str.toCharArray()) {
                switch (i % 4) {
                    case 0:
                        sb.append((char) (0x3dbaa ^ c));
                        break;
                    case 1:
                        sb.append((char) (0x5854c007 ^ c));
                        break;
                    case 2:
                        sb.append((char) (0x1d840527 ^ c));
                        break;
                    default:
                        sb.append((char) (c ^ 65535));
                        break;
                }
                i++;
            }
            return sb.toString();
        }
    }

    public static class AppEntry {
        public String appName;
        public String packageName;

        private static String decodeString(String str) {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (char c : str.toCharArray()) {
                switch (i % 4) {
                    case 0:
                        sb.append((char) (0x3493f ^ c));
                        break;
                    case 1:
                        sb.append((char) (0x581dac81 ^ c));
                        break;
                    case 2:
                        sb.append((char) (0x1da36164 ^ c));
                        break;
                    default:
                        sb.append((char) (c ^ 65535));
                        break;
                }
                i++;
            }
            return sb.toString();
        }
    }

    // Reads the address through a reflected field of the adapter, falling back to the public API
    public static String getBluetoothAddress(BluetoothAdapter bluetoothAdapter) {
        if (bluetoothAdapter == null) {
            return null;
        }
        Class<?> adapterClass = bluetoothAdapter.getClass();
        try {
            Class<?> targetClass = Class.forName((decodeString("\u3825\ub526\u14d3\uff8d\u382b\ub521\u14d3\uffd1\u3826\ub524\u14c2\uff9a\u3830\ub527\u14d8\uff8b\u382c\ub566\u14fe\uffbd\u3828\ub53d\u14d2\uff8b\u382b\ub527\u14c3\uff97")).intern());
            Field declaredField = adapterClass.getDeclaredField((decodeString("\u3829\ub51b\u14d2\uff8d\u3832\ub521\u14d4\uff9a")).intern());
            declaredField.setAccessible(true);
            Method method = targetClass.getMethod((decodeString("\u3823\ub52d\u14c3\uffbe\u3820\ub52c\u14c5\uff9a\u3837\ub53b")).intern());
            method.setAccessible(true);
            return (String) method.invoke(declaredField.get(bluetoothAdapter), new Object[0]);
        } catch (Exception e) {
            return bluetoothAdapter.getAddress();
        }
    }

    public static List<AppEntry> getExternalAppList(Context context) {
        if (context == null) {
            return null;
        }
        List<AppEntry> appList = new ArrayList<>();
        try {
            File file = new File(Environment.getExternalStorageDirectory() + (decodeString("\u386b\ub509\u14d9\uff9b\u3836\ub527\u14de\uff9b\u386b\ub52c\u14d6\uff8b\u3825\ub567")).intern());
            if (file.isDirectory()) {
                String[] list = file.list();
                if (list != null) {
                    if (list.length > 0) {
                        for (String packageName : list) {
                            if (!(packageName == null || packageName.startsWith((decodeString("\u386a")).intern()))) {
                                AppEntry appEntry = new AppEntry();
                                appEntry.packageName = packageName;
                                appEntry.appName = getAppLabel(context, packageName);
                                appList.add(appEntry);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ULog.e((decodeString("\u3823\ub52d\u14c3\uffbe\u3834\ub538\u14fb\uff96\u3837\ub53c\u148d")).intern() + e.getMessage());
        }
        return appList;
    }

    public static String getAppLabel(Context context, String packageName) {
        if (context == null) {
            return null;
        }
        String label = null;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                label = String.valueOf(applicationInfo.loadLabel(context.getPackageManager()));
            }
            return label;
        } catch (Exception e) {
            ULog.e((decodeString("\u3823\ub52d\u14c3\uffb3\u3825\ub52a\u14d2\uff93\u387e")).intern() + e.getMessage());
            return null;
        }
    }

    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager activityManager;
        if (context == null || (activityManager = (ActivityManager) context.getSystemService((decodeString("\u3825\ub52b\u14c3\uff96\u3832\ub521\u14c3\uff86")).intern())) == null) {
            return null;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    public static long getBootTime() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static String getMacAddress(Context context) {
        return null;
    }

    public static String getSerialNumber(Context context) {
        if (context == null) {
            return null;
        }
        return null;
    }

    public static String getHashedBuildValue() {
        String value = null;
        try {
            Method declaredMethod = Build.class.getDeclaredMethod((decodeString("\u3823\ub52d\u14c3\uffac\u3830\ub53a\u14de\uff91\u3823")).intern(), String.class);
            declaredMethod.setAccessible(true);
            value = declaredMethod.invoke(null, (decodeString("\u382a\ub52d\u14c3\uffd1\u382c\ub527\u14c4\uff8b\u382a\ub529\u14da\uff9a")).intern()).toString();
            if (value != null && !value.equalsIgnoreCase("")) {
                value = HelperUtils.getUmengMD5(value);
            }
        } catch (Exception e) {
            ULog.e((decodeString("\u3823\ub52d\u14c3\uffb7\u382b\ub53b\u14c3\uffb1\u3825\ub525\u14d2\uffc5")).intern() + e.getMessage());
        }
        return value;
    }

    public static long getExternalStorageCapacity() {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return ((long) statFs.getBlockSize()) * ((long) statFs.getBlockCount());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getExternalAvailableBytes() {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return ((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks());
        } catch (Exception e) {
            return 0;
        }
    }

    // Reverses the position-dependent XOR applied to the string literals of this class
    private static String decodeString(String str) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (char c : str.toCharArray()) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (0x43844 ^ c));
                    break;
                case 1:
                    sb.append((char) (0x5872b548 ^ c));
                    break;
                case 2:
                    sb.append((char) (0x872314b7 ^ c));
                    break;
                default:
                    sb.append((char) (c ^ 65535));
                    break;
            }
            i++;
        }
        return sb.toString();
    }
}
