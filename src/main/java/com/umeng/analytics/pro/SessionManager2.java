package com.umeng.analytics.pro;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.commonsdk.statistics.internal.PreferenceWrapper;
import com.umeng.commonsdk.utils.UMUtils;

public class SessionManager2 implements SessionPolicy {

    public long sessionInterval = AnalyticsConfig.kContinueSessionMillis;
    @Override
    public void setSessionInterval(long interval) {
        sessionInterval = interval;
    }

    @Override
    public long getSessionInterval() {
        return sessionInterval;
    }

    @Override
    public String generateSessionId(Context context) {
        String devId = DeviceConfig.getDeviceId(context);
        String appKey = UMUtils.getAppkey(context);
        long timestamp = System.currentTimeMillis();
        if (appKey == null) {
            throw new RuntimeException(decodeSessionString("").intern());
        }
        String sessionToken = timestamp + appKey + devId;
        return UMUtils.MD5(sessionToken);
    }

    @Override
    public boolean isSessionExpired(long sessionStartTime, long lastEventTime) {
        long currentTime = System.currentTimeMillis();
        if (sessionStartTime != 0 && currentTime - sessionStartTime < sessionInterval) {
            return false;
        }
        if (lastEventTime > 0) {
            return currentTime - lastEventTime > sessionInterval;
        }
        return false;
    }

    @Override
    public void saveSession(Context context, String newSessionId) {
        long now = System.currentTimeMillis();
        try {
            SharedPreferences.Editor editor = PreferenceWrapper.getDefault(context).edit();
            editor.putString(decodeSessionString("").intern(), newSessionId);
            editor.putLong(decodeSessionString("").intern(), 0);
            editor.putLong(decodeSessionString("").intern(), now);
            editor.putLong(decodeSessionString("").intern(), 0);
            editor.commit();
        } catch (Exception e) {
            return;
        }
    }

    //使用延迟解密，保护 String 明文
    private static String decodeSessionString(String obfuscated_str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = obfuscated_str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x4d2e6));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x59d2f1ba));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0x7b83604a));
                    break;
                default:
                    sb.append((char) ~chars[i]);
            }
        }
        return sb.toString();
    }
}
