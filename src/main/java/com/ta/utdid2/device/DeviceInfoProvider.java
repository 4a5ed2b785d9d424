package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.crypto.StringUtils;
import com.ta.utdid2.crypto.UtdidProvider;

import java.util.zip.Adler32;

/**
 * This is the main way for clients of UTDID to get their hands on a utdid and checksum.
 * 
 */
public class DeviceInfoProvider {
    public static DeviceInfo cachedInfo = null;
    public static final Object lock = new Object();

    /**
     * Creates a Device info object which has a Universal Token.
     * 
     * @param context
     *            application context, used to read the stored token and device data.
     * @return this api will specify the device info such as utdid, timestamp, IMSI etc.. or null in case of a failure.
     */
    public static DeviceInfo createDeviceInfo(Context context) {
        if (context != null)
        {
            synchronized (lock) {
                UtdidStore store = UtdidStore.getInstance(context);
                String tokenStr = store.getValue();
                if (!StringUtils.isEmpty(tokenStr)) {
                    String extra = "";
                    if (tokenStr.endsWith(unscramble("").intern())) {
                        extra = tokenStr.substring(0, tokenStr.length() - 1);
                    } else {
                        extra = tokenStr;
                    }
                    DeviceInfo deviceInfo = new DeviceInfo();
                    long timestamp = System.currentTimeMillis();
                    String deviceId = UtdidProvider.getDeviceId(context);
                    String imsi = UtdidProvider.getSubscriberId(context);
                    deviceInfo.setDeviceId(deviceId);
                    deviceInfo.setUtdid(extra);
                    deviceInfo.setTimestamp(timestamp);
                    deviceInfo.setImsi(imsi);
                    deviceInfo.setExtra(deviceId);
                    long checksum = computeChecksum(deviceInfo);
                    deviceInfo.setChecksum(checksum);
                    return deviceInfo;
                }
            }
        }
        return null;
    }

    /**
     * Gets the device info detail for a client-server interaction.
     * 
     * @param context
     *            application context
     * @return this api will return device info for a server interaction or null in case of a failure.
     */
    public synchronized static DeviceInfo getDeviceInfo(Context context) {
        if (cachedInfo != null) {
            return cachedInfo;
        }
        if (context != null) {
            cachedInfo = createDeviceInfo(context);
            return cachedInfo;
        }
        return null;
    }

    /**
     * Computes the device checksum based on the utdid (the stored token), device id, timestamp, IMSI and extra.
     * @param deviceInfo is the device information used to calculate the checksum. 
     * @return is the checksum computed on the basis of device info.This value is returned 0 incase of any failure.
     */
    public static long computeChecksum(DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            Object[] args = new Object[] { deviceInfo.getUtdid(), deviceInfo.getDeviceId(),
                    Long.valueOf(deviceInfo.getTimestamp()), deviceInfo.getImsi(), deviceInfo.getExtra() };
            String  data = String.format(unscramble("").intern(), args);
            if (!StringUtils.isEmpty(data)) {
                Adler32 adler32 = new Adler32();
                adler32.reset();
                adler32.update(data.getBytes());
                return adler32.getValue();
            }
        }
        return 0l;
    }

    private static String unscramble(String str) {
        StringBuilder builder = new StringBuilder();
        char[] chars = str.toCharArray();
        int i = 0;
        while (i < chars.length) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x3e96d));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x58567eff));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x4328296a));
                    break;
                default:
                    builder.append((char) (chars[i] ^ -1));
                    break;
            }
            i++;
        }
        return builder.toString();
    }
}
