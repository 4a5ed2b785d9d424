/*
 * Declares start and stop for components with a start/stop lifecycle. It also carries a private
 * static helper, which interfaces allow since Java 9, applying the same index-mod-4 character
 * transform as the other classes here.
 */
package com.umeng.commonsdk.statistics.common;

public interface Lifecycle {
    void start();

    void stop();

    private static String decode(String enc) {
        StringBuilder sb = new StringBuilder();
        char[] chars = enc.toCharArray();

        for(int i = 0; i < chars.length; ++i) {
            char c = chars[i];
            switch(i % 4) {
                case 0:
                    c ^= 0x2c517;
                    break;
                case 1:
                    c ^= 0x56c9ae10;
                    break;
                case 2:
                    c ^= 0xdf115205;
                    break;
                default:
                    c = (char)(~c);
            }

            sb.append(c);
        }

        return sb.toString();
    }
}
