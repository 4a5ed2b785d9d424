package unnamed;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * Stand-in for the security SDK's device-data report server (its host is a hidden string and it cannot be
 * reached): it gives no report result and takes no log, as an unreachable server does.
 */
public class DeviceReportServer implements DataReporter {
    @Override
    public DataReportResult reportData(DataReportRequest request) {
        return null;
    }

    @Override
    public boolean collectLog(String log) {
        return false;
    }
}
