/*
 * Collects two maps of device facts. a() returns a map with one decoded key mapped to an empty
 * string, while a(Context) reads build and environment values from EnvironmentInfo plus one value
 * from DeviceInfo2. The root and virtual-device checks are each stored as one of two decoded
 * strings, not as booleans. Both methods are static synchronized, so they share the class lock and
 * never run at the same time, and each returns a new HashMap.
 */
package com.alipay.apmobilesecuritysdk.d;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import unnamed.DeviceInfo2;
import unnamed.EnvironmentInfo;

public final class d {

    /**
     * 采集基础信息
     *
     * @return 信息Map
     */
    public static synchronized Map<String, String> a() {
        final Map<String, String> out = new HashMap<String, String>();
        // Any Throwable raised while decoding the key or creating the object is swallowed, so the
        // caller gets whatever the map holds by then, which may be nothing.
        try {
            final String key = decode("").intern();
            // The instance is created and discarded at once, and no reference to it is kept.
            new com.alipay.apmobilesecuritysdk.c.b();
            out.put(key, "");
        } catch (final Throwable e) {
            // 忽略异常，返回已采集的内容
        }
        return out;
    }

    /**
     * 采集系统信息
     *
     * @param context 上下文环境
     * @return 设备信息
     */
    public static synchronized Map<String, String> a(Context context) {
        // Both getInstance results are discarded, and the values below come from static calls.
        EnvironmentInfo.getInstance();
        DeviceInfo2.getInstance();
        Map<String, String> out = new HashMap<String, String>();
        out.put(decode("").intern(), EnvironmentInfo.getSentinel());
        // The StringBuilder wraps a single appended choice, so the stored value is just the chosen
        // decoded string: the first one when isRooted is true, the second when it is false.
        out.put(decode("").intern(),
                new StringBuilder()
                .append(EnvironmentInfo.isRooted() ? decode("").intern()
                : decode("").intern()).toString());
        // Makes the same two-way choice for isVirtualDevice, which, unlike isRooted, takes the
        // context.
        out.put(decode("").intern(),
                new StringBuilder()
                .append(EnvironmentInfo.isVirtualDevice(context) ? decode("").intern()
                : decode("").intern()).toString());
        out.put(decode("").intern(), EnvironmentInfo.getBoard());
        out.put(decode("").intern(), EnvironmentInfo.getBrand());
        out.put(decode("").intern(), EnvironmentInfo.getDevice());
        out.put(decode("").intern(), EnvironmentInfo.getDisplay());
        out.put(decode("").intern(), EnvironmentInfo.getIncremental());
        out.put(decode("").intern(), EnvironmentInfo.getManufacturer());
        out.put(decode("").intern(), EnvironmentInfo.getModel());
        out.put(decode("").intern(), EnvironmentInfo.getProduct());
        out.put(decode("").intern(), EnvironmentInfo.getRelease());
        out.put(decode("").intern(), EnvironmentInfo.getSdk());
        out.put(decode("").intern(), EnvironmentInfo.getTags());
        out.put(decode("").intern(), EnvironmentInfo.getSystemProperty());
        // This is the only entry here that comes from DeviceInfo2 rather than EnvironmentInfo.
        out.put(decode("").intern(), DeviceInfo2.getStringValueFromFile());
        return out;
    }

    /**
     * 按字符位置异或还原字符串
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x3447c));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x581d3078));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x1d783a3d));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }
}
