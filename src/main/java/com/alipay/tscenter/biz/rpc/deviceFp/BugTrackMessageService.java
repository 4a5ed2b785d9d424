/*
 * Declares one remote operation, bound by its OperationType name, that sends an error-log string
 * and returns the reply as a string.
 */
package com.alipay.tscenter.biz.rpc.deviceFp;

import com.alipay.mobile.framework.service.annotation.OperationType;

public interface BugTrackMessageService {

    @OperationType("alipay.security.errorLog.collect")
    String logCollect(String errorLog);

    /**
     * Maps each char by index mod 4, XORing indexes 0 to 2 with their own constants and
     * bit-inverting index 3.
     */
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x3d673));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x58543fee));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0x1d586910));
                    break;
                default:
                    sb.append((char) (~chars[i]));
                    break;
            }
        }
        return sb.toString();
    }

}
