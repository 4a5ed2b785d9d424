package com.alipay.apmobilesecuritysdk.d;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.storage.f;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.DeviceInfo;
import unnamed.StringUtils;

/**
 * 收集系统环境相关信息
 */
public final class c {

    private static String zA(String string) {
        char[] charArray = string.toCharArray();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    result.append((char) ((int) charArray[i] ^ 0x3fd48));
                    break;
                case 1:
                    result.append((char) ((int) charArray[i] ^ 0x5862542b));
                    break;
                case 2:
                    result.append((char) ((int) charArray[i] ^ 0x50a74c6a));
                    break;
                default:
                    result.append((char) ~charArray[i]);
                    break;
            }
        }
        return result.toString();
    }

    /**
     * 收集系统环境相关信息
     */
    public static Map<String, String> a(Context context) {
        DeviceInfo info = DeviceInfo.getInstance();
        Map<String, String> sysInfo = new HashMap<String, String>();

        f fallback = com.alipay.apmobilesecuritysdk.e.e.a(context);
        String deviceId = DeviceInfo.getDeviceId(context);
        String subscriberId = DeviceInfo.getSubscriberId(context);
        String macAddress = DeviceInfo.getMacAddress3(context);
        String androidId = DeviceInfo.getAndroidId(context);

        // 为空的值用 fallback 中的对应值补齐
        if (fallback != null) {
            if (StringUtils.isBlank(deviceId)) {
                deviceId = fallback.a();
            }

            if (StringUtils.isBlank(subscriberId)) {
                subscriberId = fallback.b();
            }

            if (StringUtils.isBlank(macAddress)) {
                macAddress = fallback.c();
            }

            if (StringUtils.isBlank(androidId)) {
                androidId = fallback.e();
            }

        }

        f apdidInfo = new f(deviceId, subscriberId, macAddress, "", androidId);

        if (context != null) {
            try {
                String json = new JSONObject()
                        .put(zA("").intern(), apdidInfo.a())
                        .put(zA("").intern(), apdidInfo.b())
                        .put(zA("").intern(), apdidInfo.c())
                        .put(zA("").intern(), apdidInfo.d())
                        .put(zA("").intern(), apdidInfo.e()).toString();
                com.alipay.apmobilesecuritysdk.f.a.a(
                        zA("").intern(), zA("").intern(), json);
                com.alipay.apmobilesecuritysdk.f.a.a(
                        context, zA("").intern(), zA("").intern(), json);
            } catch (Exception e) {
                com.alipay.apmobilesecuritysdk.c.a.a(e);
            }

        }

        sysInfo.put(zA("").intern(), deviceId);
        sysInfo.put(zA("").intern(), subscriberId);

        String sensor_list_hash = DeviceInfo.getSensorHash(context);
        sysInfo.put(zA("").intern(), sensor_list_hash);
        String resolution = DeviceInfo.getScreenResolution(context);
        sysInfo.put(zA("").intern(), resolution);
        String resolution_x = DeviceInfo.getScreenWidth(context);
        sysInfo.put(zA("").intern(), resolution_x);
        String resolution_y = DeviceInfo.getScreenHeight(context);
        sysInfo.put(zA("").intern(), resolution_y);
        sysInfo.put(zA("").intern(), macAddress);
        String simserial = DeviceInfo.getSimSerialNumber2(context);
        sysInfo.put(zA("").intern(), simserial);
        sysInfo.put(zA("").intern(), androidId);
        String cpuInfo = DeviceInfo.readCpuInfoField();
        sysInfo.put(zA("").intern(), cpuInfo);
        String lag = info.countEntries();
        sysInfo.put(zA("").intern(), lag);

        String contentsize = DeviceInfo.getHardwareSerial();
        sysInfo.put(zA("").intern(), contentsize);
        String memsize = DeviceInfo.getMemTotal();
        sysInfo.put(zA("").intern(), memsize);

        String totalsize = DeviceInfo.getTotalStorageSize();
        sysInfo.put(zA("").intern(), totalsize);
        String externalsize = DeviceInfo.getExternalTotalSize();
        sysInfo.put(zA("").intern(), externalsize);
        sysInfo.put(zA("").intern(), "");
        String netTy = DeviceInfo.getNetworkType(context);
        sysInfo.put(zA("").intern(), netTy);
        String devVersion = DeviceInfo.getSystemProperty();
        sysInfo.put(zA("").intern(), devVersion);
        sysInfo.put(zA("").intern(), "");
        String serial = DeviceInfo.getSerial(context);
        sysInfo.put(zA("").intern(), serial);
        String sensors = StringUtils.decompressBase64(DeviceInfo.getSensorsJson(context));
        sysInfo.put(zA("").intern(), sensors);
        String operatorName = DeviceInfo.getNetworkOperatorName(context);
        sysInfo.put(zA("").intern(), operatorName);
        String rootFileFlags = DeviceInfo.getRootFileFlags();
        sysInfo.put(zA("").intern(), rootFileFlags);
        String procContentFlags = DeviceInfo.getProcContentFlags();
        sysInfo.put(zA("").intern(), procContentFlags);
        String buildPropFlags = DeviceInfo.getBuildPropFlags();
        sysInfo.put(zA("").intern(), buildPropFlags);
        String hookFlags = DeviceInfo.getHookFlags();
        sysInfo.put(zA("").intern(), hookFlags);
        String buildFieldFlags = DeviceInfo.getBuildFieldFlags();
        sysInfo.put(zA("").intern(), buildFieldFlags);
        String bootTime = DeviceInfo.getBootTime();
        sysInfo.put(zA("").intern(), bootTime);
        String elapsedRealtime = DeviceInfo.getElapsedRealtime();
        sysInfo.put(zA("").intern(), elapsedRealtime);
        String keyguardTimestamp = DeviceInfo.getKeyguardTimestamp(context);
        sysInfo.put(zA("").intern(), keyguardTimestamp);
        String batteryState = DeviceInfo.getBatteryState(context);
        sysInfo.put(zA("").intern(), batteryState);
        String networkIdentity = DeviceInfo.getNetworkIdentity(context);
        sysInfo.put(zA("").intern(), networkIdentity);
        String timeZoneName = DeviceInfo.getTimeZoneName();
        sysInfo.put(zA("").intern(), timeZoneName);
        String localeName = DeviceInfo.getLocaleName();
        sysInfo.put(zA("").intern(), localeName);
        String adbStatus = DeviceInfo.getAdbStatus(context);
        sysInfo.put(zA("").intern(), adbStatus);
        String audioState = DeviceInfo.getAudioState(context);
        sysInfo.put(zA("").intern(), audioState);
        String dataAvailableSize = DeviceInfo.getDataAvailableSize();
        sysInfo.put(zA("").intern(), dataAvailableSize);
        String externalAvailableSize = DeviceInfo.getExternalAvailableSize();
        sysInfo.put(zA("").intern(), externalAvailableSize);
        String bssid = DeviceInfo.getBssid(context);
        sysInfo.put(zA("").intern(), bssid);
        return sysInfo;
    }

}
