package com.alipay.apmobilesecuritysdk.d;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.cache.f;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.DeviceInfo2;
import unnamed.StringUtils;

public final class c {

    /**
     * 信息采集
     *
     * @param context 上下文环境
     * @return 设备信息
     */
    public static Map<String, String> a(Context context) {
        final DeviceInfo2 rom = DeviceInfo2.getInstance();
        final Map<String, String> out = new HashMap<String, String>();

        final f record = com.alipay.apmobilesecuritysdk.e.e.a(context);

        String imei = DeviceInfo2.getDeviceId(context);
        String imsi = DeviceInfo2.getSubscriberId(context);
        String mac = DeviceInfo2.getMacAddress3(context);
        String androidId = DeviceInfo2.getAndroidId(context);

        // 当前值为空时使用已有记录中的值
        if (record != null) {
            if (StringUtils.isBlank(imei)) {
                imei = record.a();
            }
            if (StringUtils.isBlank(imsi)) {
                imsi = record.b();
            }
            if (StringUtils.isBlank(mac)) {
                mac = record.c();
            }
            if (StringUtils.isBlank(androidId)) {
                androidId = record.e();
            }
        }

        final f newRecord = new f(imei, imsi, mac, "", androidId);
        if (context != null) {
            try {
                final JSONObject object = new JSONObject();
                object.put(decode("").intern(), newRecord.a());
                object.put(decode("").intern(), newRecord.b());
                object.put(decode("").intern(), newRecord.c());
                object.put(decode("").intern(), newRecord.d());
                object.put(decode("").intern(), newRecord.e());
                final String jsonStr = object.toString();

                com.alipay.apmobilesecuritysdk.f.a.a(decode("").intern(),
                        decode("").intern(), jsonStr);
                com.alipay.apmobilesecuritysdk.f.a.a(context,
                        decode("").intern(),
                        decode("").intern(), jsonStr);
            } catch (final Exception e) {
                com.alipay.apmobilesecuritysdk.c.a.a(e);
            }
        }

        out.put(decode("").intern(), imei);
        out.put(decode("").intern(), imsi);
        out.put(decode("").intern(), DeviceInfo2.getSensorsHash(context));
        out.put(decode("").intern(), DeviceInfo2.getScreenResolution(context));
        out.put(decode("").intern(), DeviceInfo2.getScreenWidth(context));
        out.put(decode("").intern(), DeviceInfo2.getScreenHeight(context));
        out.put(decode("").intern(), mac);
        out.put(decode("").intern(), DeviceInfo2.getSimSerialNumber2(context));
        out.put(decode("").intern(), androidId);
        out.put(decode("").intern(), DeviceInfo2.getCpuHardware());
        out.put(decode("").intern(), rom.getCpuCoreCount());
        out.put(decode("").intern(), DeviceInfo2.getDeviceSerial());
        out.put(decode("").intern(), DeviceInfo2.getTotalMemory());
        out.put(decode("").intern(), DeviceInfo2.getDataTotalSpace());
        out.put(decode("").intern(), DeviceInfo2.getExternalTotalSpace());
        out.put(decode("").intern(), "");
        out.put(decode("").intern(), DeviceInfo2.getNetworkType(context));
        out.put(decode("").intern(), DeviceInfo2.getSystemProperty());
        out.put(decode("").intern(), "");
        out.put(decode("").intern(), DeviceInfo2.getBuildSerial(context));
        out.put(decode("").intern(), StringUtils.gunzipBase64(DeviceInfo2.getSensorsJson(context)));
        out.put(decode("").intern(), DeviceInfo2.getNetworkOperatorName(context));
        out.put(decode("").intern(), DeviceInfo2.getRootBinaryState());
        out.put(decode("").intern(), DeviceInfo2.getRootCheck());
        out.put(decode("").intern(), DeviceInfo2.getBuildPropsState());
        out.put(decode("").intern(), DeviceInfo2.getXposedState());
        out.put(decode("").intern(), DeviceInfo2.getBuildTagsCheck());
        out.put(decode("").intern(), DeviceInfo2.getBootTime());
        out.put(decode("").intern(), DeviceInfo2.getUptime());
        out.put(decode("").intern(), DeviceInfo2.getLastModifiedTime(context));
        out.put(decode("").intern(), DeviceInfo2.getBatteryStatus(context));
        out.put(decode("").intern(), DeviceInfo2.getNetworkAddress(context));
        out.put(decode("").intern(), DeviceInfo2.getTimeZoneName());
        out.put(decode("").intern(), DeviceInfo2.getLocale());
        out.put(decode("").intern(), DeviceInfo2.getSettingsFlag(context));
        out.put(decode("").intern(), DeviceInfo2.getAudioState(context));
        out.put(decode("").intern(), DeviceInfo2.getAvailableDataSpace());
        out.put(decode("").intern(), DeviceInfo2.getExternalAvailableSpace());
        out.put(decode("").intern(), DeviceInfo2.getBssid(context));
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
                        builder.append((char) (cs[i] ^ 0x44fc7));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x587efb8a));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xb8a17f61));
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
