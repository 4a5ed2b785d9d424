package unnamed;

import java.util.Map;

/**
 * What the security SDK's collector hands to the report (ReportApi.report): tokens, stored record ids, device data.
 */
public class ReportInput {
    public String appToken;
    public String securityToken;
    public String auxValue;
    public String tag;
    public String contextRecordId;
    public String defaultRecordId;
    public String extraValue;
    public String recordId;
    public String recordExtra;
    public Map<String, String> deviceInfo;
}
