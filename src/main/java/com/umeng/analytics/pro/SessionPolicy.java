package com.umeng.analytics.pro;

import android.content.Context;

/**
 * Session id generation, persistence and expiry policy.
 */
public interface SessionPolicy {
    void setSessionInterval(long interval);

    /**
     * Get current session idle interval configuration in milliseconds
     */
    long getSessionInterval();

    /**
     * Generate new session id based on current timestamp, app key and device id
     */
    String generateSessionId(Context context);

    /**
     * Check if session has expired based on last activity timestamps
     */
    boolean isSessionExpired(long sessionStartTime, long lastEventTime);

    /**
     * Persist new session data to shared preferences
     */
    void saveSession(Context context, String newSessionId);

    //使用延迟解密，保护 String 明文
    private static String decodePolicyString(String obfuscated_str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = obfuscated_str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x2fe30));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x56d9fca3));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0x15819fa2));
                    break;
                default:
                    sb.append((char) ~chars[i]);
            }
        }
        return sb.toString();
    }
}
