/*
 * Translates between ReportInput/ReportResponse and the RPC DataReportRequest/DataReportResult
 * models. toRequest copies input fields onto the request and packs four input values into a fresh
 * bizData map under keys built by decode. fromResult copies the success flag and result code, then
 * reads response fields out of resultData by decoded keys. A null argument to either method yields
 * null.
 */
package unnamed;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import java.util.HashMap;
import java.util.Map;

public class ReportMapper {
    public static ReportResponse fromResult(DataReportResult result) {
        ReportResponse resp = new ReportResponse();
        // A null result gives a null response rather than an empty one, so callers must check for
        // it.
        if (result == null)
            return null;

        resp.enabled = result.success;
        resp.content = result.resultCode;
        Map<String, String> data = result.resultData;
        if (data != null) {
            resp.sign = data.get(decode("").intern());
            resp.nonce = data.get(decode("").intern());
            resp.tradeNo = data.get(decode("").intern());
            resp.token = data.get(decode("").intern());
            resp.cert = data.get(decode("").intern());
            // scene is set to the empty string whatever the result data holds.
            resp.scene = "";
            String level_str = data.get(decode("").intern());
            // Only characters 0 and 2 of the level string are used. For example, "abc" gives level
            // "a" and extra "c", while "ab" sets level only and leaves extra null, which
            // ReportResponse.getExtra replaces with its default.
            if (StringUtils.isNotBlank(level_str)) {
                if (level_str.length() > 0) {
                    resp.level = "" + level_str.charAt(0);
                }
                if (level_str.length() >= 3) {
                    resp.extra = "" + level_str.charAt(2);
                }
            }
            // Without this key, detail keeps its "" default; a key mapped to null sets detail to
            // null.
            if (data.containsKey(decode("").intern())) {
                resp.detail = data.get(decode("").intern());
            }

        }
        return resp;
    }

    public static DataReportRequest toRequest(ReportInput reportInput) {
        DataReportRequest dataReportRequest = new DataReportRequest();
        if (reportInput == null)
            return null;

        dataReportRequest.os = reportInput.tag;
        dataReportRequest.rpcVersion = reportInput.extraValue;
        dataReportRequest.bizType = decode("").intern();
        // A new map is built on each call, so requests never share bizData.
        dataReportRequest.bizData = new HashMap<String, String>();
        dataReportRequest.bizData.put(decode("").intern(), reportInput.appToken);
        dataReportRequest.bizData.put(decode("").intern(), reportInput.securityToken);
        dataReportRequest.bizData.put(decode("").intern(), reportInput.auxValue);
        dataReportRequest.bizData.put(decode("").intern(), reportInput.recordId);
        // deviceInfo is assigned by reference.
        dataReportRequest.deviceData = reportInput.deviceInfo;
        return dataReportRequest;
    }

    private static String decode(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        // Uses the same mod-4 XOR and inversion scheme as PinyinUtil.decode, with different keys.
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x000217a9));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x5685e3c3));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0xe095dc70));
                    break;
                default:
                    sb.append((char) (~chars[i]));
                    break;
            }
        }
        return sb.toString();
    }
}
