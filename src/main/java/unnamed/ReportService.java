/*
 * Lazily created singleton that implements ReportApi. It maps a ReportInput to an RPC request with
 * ReportMapper, sends it through a static DataReporter, and maps the result back. getInstance must
 * run first, because it is what assigns reporter.
 */
package unnamed;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

public class ReportService implements ReportApi {
    public static DataReporter reporter = null;
    public static ReportApi instance = null;

    public static ReportApi getInstance(Context context, String s) {
        // A null context returns null without creating anything.
        if (context == null)
            return null;

        // Only the first call with a non-null context builds the reporter; later calls ignore
        // context and s and return the existing instance.
        if (instance == null) {
            reporter = ReporterFactory.createReporter(context, s);
            instance = new ReportService();
        }
        return instance;
    }

    @Override
    public ReportResponse report(ReportInput reportInput)
            throws InterruptedException {
        DataReportRequest dataReportRequest = ReportMapper.toRequest(reportInput);
        DataReportResult reportResult = reporter.reportData(dataReportRequest);
        // A null result from the reporter becomes a null response.
        return ReportMapper.fromResult(reportResult);
    }

    @Override
    public boolean verify(String s) throws JSONException {
        // Delegates directly to the reporter's collectLog.
        return reporter.collectLog(s);
    }
}
