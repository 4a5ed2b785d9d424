/*
 * Supplies the value from DeviceConfig's MD5 device-ID getter as a tracked identifier; the
 * constructor passes a decoded name to the superclass and f() queries again on each call.
 */
package com.umeng.commonsdk.statistics.idtracking;

import android.content.Context;

import com.umeng.commonsdk.statistics.common.DeviceConfig;

/**
 * 设备ID的MD5。
 */
public class DeviceIdMd5Tracker extends a {

    public Context context;

    public static final String DEFAULT_KEY = "";

    public DeviceIdMd5Tracker(Context context) {
        super(decode("").intern());
        this.context = context;
    }

    @Override
    public String f() {
        // Returned as is, including null, so any trimming or rejection of empty values is left to
        // the caller.
        String deviceId = DeviceConfig.getDeviceIdUmengMD5(context);
        return deviceId;
    }

    // 解码混淆的字符串
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        // Each char is transformed on its own by its position mod 4, so the decoder never changes
        // length.
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x2f455));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x56d8b20a));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0x13e6bece));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

}
