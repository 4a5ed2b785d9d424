/*
 * Holds the outcome of a data report as public fields: a success flag, a result code and a string
 * map of result data. Serializable lets it be sent or stored as a whole.
 */
package com.alipay.tscenter.biz.rpc.report.general.model;

import java.io.Serializable;
import java.util.Map;

public class DataReportResult implements Serializable {

    public boolean success;
    public String resultCode;
    public Map<String, String> resultData;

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
                    sb.append((char) (chars[i] ^ 0x63ab0));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x5b7a9f72));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0x45c4aeaa));
                    break;
                default:
                    sb.append((char) (~chars[i]));
                    break;
            }
        }
        return sb.toString();
    }

}
