package unnamed;

import com.alipay.tscenter.biz.rpc.report.general.DataReportService;

/**
 * The security SDK's report service: the device-data report and the upload of its file log.
 */
public interface DataReporter extends DataReportService {
    boolean collectLog(String log);
}
