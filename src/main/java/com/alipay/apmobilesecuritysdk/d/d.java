package com.alipay.apmobilesecuritysdk.d;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import unnamed.DeviceInfo;
import unnamed.DeviceInfo2;

/**
 * 收集环境参数信息
 */
public final class d {

    private static String zR(String string) {
        char[] charArray = string.toCharArray();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    result.append((char) ((int) charArray[i] ^ 0x397e6));
                    break;
                case 1:
                    result.append((char) ((int) charArray[i] ^ 0x5839dfbb));
                    break;
                case 2:
                    result.append((char) ((int) charArray[i] ^ 0xdb2e93c5));
                    break;
                default:
                    result.append((char) ~charArray[i]);
                    break;
            }
        }
        return result.toString();
    }

    /**
     * 构造默认信息
     */
    public synchronized static Map<String, String> a() {
        Map<String, String> map = new HashMap<String, String>();
        try {
            String key = zR("").intern();
            new com.alipay.apmobilesecuritysdk.c.b();
            map.put(key, "");
        } catch (Throwable e) {
            // ignore
        }
        return map;
    }

    /**
     * 收集环境参数信息
     */
    public synchronized static Map<String, String> a(Context context) {
        DeviceInfo2.getInstance();
        DeviceInfo.getInstance();
        Map<String, String> envInfo = new HashMap<String, String>();
        envInfo.put(zR("").intern(), DeviceInfo2.getPlatformTag());
        envInfo.put(zR("").intern(), (DeviceInfo2.isRooted() ? zR("").intern() : zR("").intern()) + "");
        envInfo.put(zR("").intern(), (DeviceInfo2.isEmulator(context) ? zR("").intern() : zR("").intern()) + "");
        envInfo.put(zR("").intern(), DeviceInfo2.getBoard());
        envInfo.put(zR("").intern(), DeviceInfo2.getBrand());
        envInfo.put(zR("").intern(), DeviceInfo2.getDevice());
        envInfo.put(zR("").intern(), DeviceInfo2.getDisplay());
        envInfo.put(zR("").intern(), DeviceInfo2.getBuildIncremental());
        envInfo.put(zR("").intern(), DeviceInfo2.getManufacturer());
        envInfo.put(zR("").intern(), DeviceInfo2.getModel());
        envInfo.put(zR("").intern(), DeviceInfo2.getProduct());
        envInfo.put(zR("").intern(), DeviceInfo2.getReleaseVersion());
        envInfo.put(zR("").intern(), DeviceInfo2.getSdkVersion());
        envInfo.put(zR("").intern(), DeviceInfo2.getBuildTags());
        envInfo.put(zR("").intern(), DeviceInfo2.queryDeviceProperty());
        envInfo.put(zR("").intern(), DeviceInfo.readFirstLineValue());
        return envInfo;
    }
}
