package com.alipay.apmobilesecuritysdk.d;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.cache.InfoLoader;
import com.alipay.apmobilesecuritysdk.cache.InfoRecord;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.DeviceInfo2;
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
        DeviceInfo2 info = DeviceInfo2.getInstance();
        Map<String, String> sysInfo = new HashMap<String, String>();

        InfoRecord fallback = InfoLoader.loadInfo(context);
        String deviceId = DeviceInfo2.getDeviceID(context);
        String subscriberId = DeviceInfo2.getSubscriberId(context);
        String macAddress = DeviceInfo2.getMacFromSystem(context);
        String androidId = DeviceInfo2.getAndroidId(context);

        // 为空的值用 fallback 中的对应值补齐
        if (fallback != null) {
            if (StringUtils.isBlank(deviceId)) {
                deviceId = fallback.getPrimaryId();
            }

            if (StringUtils.isBlank(subscriberId)) {
                subscriberId = fallback.getSecondaryId();
            }

            if (StringUtils.isBlank(macAddress)) {
                macAddress = fallback.getThirdId();
            }

            if (StringUtils.isBlank(androidId)) {
                androidId = fallback.getFifthId();
            }

        }

        InfoRecord apdidInfo = new InfoRecord(deviceId, subscriberId, macAddress, "", androidId);

        if (context != null) {
            try {
                String json = new JSONObject()
                        .put(zA("").intern(), apdidInfo.getPrimaryId())
                        .put(zA("").intern(), apdidInfo.getSecondaryId())
                        .put(zA("").intern(), apdidInfo.getThirdId())
                        .put(zA("").intern(), apdidInfo.getFourthId())
                        .put(zA("").intern(), apdidInfo.getFifthId()).toString();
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

        String sensor_list_hash = DeviceInfo2.getSensorsList(context);
        sysInfo.put(zA("").intern(), sensor_list_hash);
        String resolution = DeviceInfo2.getDisplayResolution(context);
        sysInfo.put(zA("").intern(), resolution);
        String resolution_x = DeviceInfo2.getDeviceScreenWidth(context);
        sysInfo.put(zA("").intern(), resolution_x);
        String resolution_y = DeviceInfo2.getDeviceScreenHeight(context);
        sysInfo.put(zA("").intern(), resolution_y);
        sysInfo.put(zA("").intern(), macAddress);
        String simserial = DeviceInfo2.getSimSerialNumber(context);
        sysInfo.put(zA("").intern(), simserial);
        sysInfo.put(zA("").intern(), androidId);
        String cpuInfo = DeviceInfo2.getCpuInformation();
        sysInfo.put(zA("").intern(), cpuInfo);
        String lag = info.getLogFileCount();
        sysInfo.put(zA("").intern(), lag);

        String contentsize = DeviceInfo2.getDeviceSerialNumber();
        sysInfo.put(zA("").intern(), contentsize);
        String memsize = DeviceInfo2.getDeviceTotalMemory();
        sysInfo.put(zA("").intern(), memsize);

        String totalsize = DeviceInfo2.getDataTotalInByte();
        sysInfo.put(zA("").intern(), totalsize);
        String externalsize = DeviceInfo2.getSdcardTotalInByte();
        sysInfo.put(zA("").intern(), externalsize);
        sysInfo.put(zA("").intern(), "");
        String netTy = DeviceInfo2.getNetworkType(context);
        sysInfo.put(zA("").intern(), netTy);
        String devVersion = DeviceInfo2.getSystemProperty();
        sysInfo.put(zA("").intern(), devVersion);
        sysInfo.put(zA("").intern(), "");
        String serial = DeviceInfo2.getBuildSerial(context);
        sysInfo.put(zA("").intern(), serial);
        String sensors = StringUtils.gunzipBase64(DeviceInfo2.getSensorsListJSON(context));
        sysInfo.put(zA("").intern(), sensors);
        String operatorName = DeviceInfo2.getDefaultOperatorName(context);
        sysInfo.put(zA("").intern(), operatorName);
        String rootFileFlags = DeviceInfo2.getDeviceRootState();
        sysInfo.put(zA("").intern(), rootFileFlags);
        String procContentFlags = DeviceInfo2.getRootPermission();
        sysInfo.put(zA("").intern(), procContentFlags);
        String buildPropFlags = DeviceInfo2.getBuildPropsCheck();
        sysInfo.put(zA("").intern(), buildPropFlags);
        String hookFlags = DeviceInfo2.getXposedFrameworkInfo();
        sysInfo.put(zA("").intern(), hookFlags);
        String buildFieldFlags = DeviceInfo2.getBuildTags();
        sysInfo.put(zA("").intern(), buildFieldFlags);
        String bootTime = DeviceInfo2.getDeviceBootTimeStamp();
        sysInfo.put(zA("").intern(), bootTime);
        String elapsedRealtime = DeviceInfo2.getDeviceUpTime();
        sysInfo.put(zA("").intern(), elapsedRealtime);
        String keyguardTimestamp = DeviceInfo2.getDeviceState(context);
        sysInfo.put(zA("").intern(), keyguardTimestamp);
        String batteryState = DeviceInfo2.getBatteryStatus(context);
        sysInfo.put(zA("").intern(), batteryState);
        String networkIdentity = DeviceInfo2.getNetworkCarrierType(context);
        sysInfo.put(zA("").intern(), networkIdentity);
        String timeZoneName = DeviceInfo2.getTimeZoneCode();
        sysInfo.put(zA("").intern(), timeZoneName);
        String localeName = DeviceInfo2.getLocale();
        sysInfo.put(zA("").intern(), localeName);
        String adbStatus = DeviceInfo2.getDebuggerConnected(context);
        sysInfo.put(zA("").intern(), adbStatus);
        String audioState = DeviceInfo2.getDeviceAudioSettings(context);
        sysInfo.put(zA("").intern(), audioState);
        String dataAvailableSize = DeviceInfo2.getDataFreeInByte();
        sysInfo.put(zA("").intern(), dataAvailableSize);
        String externalAvailableSize = DeviceInfo2.getSdcardFreeInByte();
        sysInfo.put(zA("").intern(), externalAvailableSize);
        String bssid = DeviceInfo2.getBSSID(context);
        sysInfo.put(zA("").intern(), bssid);
        return sysInfo;
    }

}
