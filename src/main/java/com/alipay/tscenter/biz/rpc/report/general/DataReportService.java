/*
 * Declares a remote call that sends a DataReportRequest and returns a DataReportResult. The
 * OperationType annotation gives the operation name the framework uses to route the call, and
 * callers work through this interface.
 */
package com.alipay.tscenter.biz.rpc.report.general;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

public interface DataReportService {

    @OperationType("alipay.security.device.data.report")
    DataReportResult reportData(DataReportRequest reportRequest);

    /**
     * Maps each char by index mod 4: indexes 0 to 2 are XORed with their own constants and index 3
     * is bit-inverted.
     */
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x4af01));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x59c4f861));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0x6c16f879));
                    break;
                default:
                    sb.append((char) (~chars[i]));
                    break;
            }
        }
        return sb.toString();
    }

}
