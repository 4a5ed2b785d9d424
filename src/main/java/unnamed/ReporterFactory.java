package unnamed;

import android.content.Context;

/**
 * Builds the security SDK's report API for an endpoint. The report server (its host is hidden) cannot be
 * had here: the reporter is the stand-in DeviceReportServer (stubs/).
 */
public class ReporterFactory {
    public static ReportApi createLogger(Context context, String endpoint) {
        return ReportService.getInstance(context, endpoint);
    }

    public static DataReporter createReporter(Context context, String endpoint) {
        return new DeviceReportServer();
    }

    /** The endpoint set to override the one chosen by state. */
    public static String getDefaultKey() {
        return ParamSource.get();
    }
}
