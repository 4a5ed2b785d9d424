/*
 * Declares a callback that receives a Throwable, and also holds a private static helper that turns
 * a string back into readable text by cycling through three XOR constants and a bit inversion on
 * each char's index modulo 4.
 */
package com.umeng.analytics.pro;

public interface ExceptionListener {

    //使用延迟解密，保护 String 明文
    private static String decodeListenerString(String obfuscated_str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = obfuscated_str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x4d92d));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x59d37cbb));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0xa0b7904a));
                    break;
                default:
                    sb.append((char) ~chars[i]);
            }
        }
        return sb.toString();
    }

	/**
	 * Sole abstract method, so a lambda can implement the listener.
	 */
	void onException(Throwable th);
}
