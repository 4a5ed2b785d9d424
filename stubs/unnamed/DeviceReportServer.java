package unnamed;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * Stand-in for the security SDK's device-data report server (its host is a hidden string and it cannot be
 * reached): it gives no report result and takes no log, as an unreachable server does. Keeps the requests
 * it was sent, for tests.
 */
public class DeviceReportServer implements DataReporter {
    public final String endpoint;
    public DataReportRequest lastRequest;

    public DeviceReportServer(String endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public DataReportResult reportData(DataReportRequest request) {
        lastRequest = request;
        return null;
    }

    @Override
    public boolean collectLog(String log) {
        return false;
    }
}
