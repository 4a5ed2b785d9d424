/*
 * Gathers device and environment readings into a string map. Four identifiers are read first from
 * DeviceInfo2, and any that are blank are filled from an InfoRecord loaded by InfoLoader. The
 * merged set is then written to JSON and handed to two calls in the f package before the map is
 * filled. The other entries are read one by one from DeviceInfo2 and stored under decoded keys,
 * with two keys set to empty strings. A failure while building or passing the JSON is logged
 * through c.a and does not stop collection.
 */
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

    /**
     * Maps each char by its index modulo 4, using three XOR masks cut to 16 bits and a complement
     * for the fourth position.
     */
    private static String decode(String string) {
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
        // Only getLogFileCount is called on this instance; every other reading uses a static
        // method.
        DeviceInfo2 info = DeviceInfo2.getInstance();
        Map<String, String> sysInfo = new HashMap<String, String>();

        // May be null, in which case blank identifiers stay blank.
        InfoRecord fallback = InfoLoader.loadInfo(context);
        String deviceId = DeviceInfo2.getDeviceID(context);
        String subscriberId = DeviceInfo2.getSubscriberId(context);
        String macAddress = DeviceInfo2.getMacFromSystem(context);
        String androidId = DeviceInfo2.getAndroidId(context);

        // 为空的值用 fallback 中的对应值补齐
        if (fallback != null) {
            // Only blank readings are replaced, so a live value wins over the stored one; if
            // getDeviceID returns "" and the record's primary id is "abc", deviceId becomes "abc".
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
                // The record's fourth id is not used; androidId is filled from the fifth slot,
                // matching the slot it takes in the new record.
                androidId = fallback.getFifthId();
            }

        }

        // The fourth slot is set to "", so the JSON below always carries an empty value for it.
        InfoRecord apdidInfo = new InfoRecord(deviceId, subscriberId, macAddress, "", androidId);

        // The JSON is produced and passed on only when the context is non-null.
        if (context != null) {
            try {
                // The keys are written for slots one to five in order; JSONObject.put can throw
                // JSONException, which the catch below handles.
                String json = new JSONObject()
                        .put(decode("").intern(), apdidInfo.getPrimaryId())
                        .put(decode("").intern(), apdidInfo.getSecondaryId())
                        .put(decode("").intern(), apdidInfo.getThirdId())
                        .put(decode("").intern(), apdidInfo.getFourthId())
                        .put(decode("").intern(), apdidInfo.getFifthId()).toString();
                // The same JSON goes first to the three-argument call and then to the
                // four-argument call that also takes the context.
                com.alipay.apmobilesecuritysdk.f.a.a(
                        decode("").intern(), decode("").intern(), json);
                com.alipay.apmobilesecuritysdk.f.a.a(
                        context, decode("").intern(), decode("").intern(), json);
            } catch (Exception e) {
                // Any Exception is passed to the file logger, and collection continues with the
                // merged identifiers.
                com.alipay.apmobilesecuritysdk.c.a.a(e);
            }

        }

        // Stores the merged identifiers, not the raw readings from DeviceInfo2.
        sysInfo.put(decode("").intern(), deviceId);
        sysInfo.put(decode("").intern(), subscriberId);

        String sensor_list_hash = DeviceInfo2.getSensorsList(context);
        sysInfo.put(decode("").intern(), sensor_list_hash);
        String resolution = DeviceInfo2.getDisplayResolution(context);
        sysInfo.put(decode("").intern(), resolution);
        String resolution_x = DeviceInfo2.getDeviceScreenWidth(context);
        sysInfo.put(decode("").intern(), resolution_x);
        String resolution_y = DeviceInfo2.getDeviceScreenHeight(context);
        sysInfo.put(decode("").intern(), resolution_y);
        sysInfo.put(decode("").intern(), macAddress);
        String simserial = DeviceInfo2.getSimSerialNumber(context);
        sysInfo.put(decode("").intern(), simserial);
        sysInfo.put(decode("").intern(), androidId);
        String cpuInfo = DeviceInfo2.getCpuInformation();
        sysInfo.put(decode("").intern(), cpuInfo);
        String lag = info.getLogFileCount();
        sysInfo.put(decode("").intern(), lag);

        String contentsize = DeviceInfo2.getDeviceSerialNumber();
        sysInfo.put(decode("").intern(), contentsize);
        String memsize = DeviceInfo2.getDeviceTotalMemory();
        sysInfo.put(decode("").intern(), memsize);

        String totalsize = DeviceInfo2.getDataTotalInByte();
        sysInfo.put(decode("").intern(), totalsize);
        String externalsize = DeviceInfo2.getSdcardTotalInByte();
        sysInfo.put(decode("").intern(), externalsize);
        // This key and the one at the later empty put are always written with "".
        sysInfo.put(decode("").intern(), "");
        String netTy = DeviceInfo2.getNetworkType(context);
        sysInfo.put(decode("").intern(), netTy);
        String devVersion = DeviceInfo2.getSystemProperty();
        sysInfo.put(decode("").intern(), devVersion);
        sysInfo.put(decode("").intern(), "");
        String serial = DeviceInfo2.getBuildSerial(context);
        sysInfo.put(decode("").intern(), serial);
        // The sensor JSON passes through StringUtils.gunzipBase64 before it is stored, while the
        // other readings are stored as returned.
        String sensors = StringUtils.gunzipBase64(DeviceInfo2.getSensorsListJSON(context));
        sysInfo.put(decode("").intern(), sensors);
        String operatorName = DeviceInfo2.getDefaultOperatorName(context);
        sysInfo.put(decode("").intern(), operatorName);
        String rootFileFlags = DeviceInfo2.getDeviceRootState();
        sysInfo.put(decode("").intern(), rootFileFlags);
        String procContentFlags = DeviceInfo2.getRootPermission();
        sysInfo.put(decode("").intern(), procContentFlags);
        String buildPropFlags = DeviceInfo2.getBuildPropsCheck();
        sysInfo.put(decode("").intern(), buildPropFlags);
        String hookFlags = DeviceInfo2.getXposedFrameworkInfo();
        sysInfo.put(decode("").intern(), hookFlags);
        String buildFieldFlags = DeviceInfo2.getBuildTags();
        sysInfo.put(decode("").intern(), buildFieldFlags);
        String bootTime = DeviceInfo2.getDeviceBootTimeStamp();
        sysInfo.put(decode("").intern(), bootTime);
        String elapsedRealtime = DeviceInfo2.getDeviceUpTime();
        sysInfo.put(decode("").intern(), elapsedRealtime);
        String keyguardTimestamp = DeviceInfo2.getDeviceState(context);
        sysInfo.put(decode("").intern(), keyguardTimestamp);
        String batteryState = DeviceInfo2.getBatteryStatus(context);
        sysInfo.put(decode("").intern(), batteryState);
        String networkIdentity = DeviceInfo2.getNetworkCarrierType(context);
        sysInfo.put(decode("").intern(), networkIdentity);
        String timeZoneName = DeviceInfo2.getTimeZoneCode();
        sysInfo.put(decode("").intern(), timeZoneName);
        String localeName = DeviceInfo2.getLocale();
        sysInfo.put(decode("").intern(), localeName);
        String adbStatus = DeviceInfo2.getDebuggerConnected(context);
        sysInfo.put(decode("").intern(), adbStatus);
        String audioState = DeviceInfo2.getDeviceAudioSettings(context);
        sysInfo.put(decode("").intern(), audioState);
        String dataAvailableSize = DeviceInfo2.getDataFreeInByte();
        sysInfo.put(decode("").intern(), dataAvailableSize);
        String externalAvailableSize = DeviceInfo2.getSdcardFreeInByte();
        sysInfo.put(decode("").intern(), externalAvailableSize);
        String bssid = DeviceInfo2.getBSSID(context);
        sysInfo.put(decode("").intern(), bssid);
        // A new HashMap is returned on each call; if two decoded keys were equal, the later put
        // would replace the earlier value.
        return sysInfo;
    }

}
