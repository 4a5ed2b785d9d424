/*
 * Contract for sending a report input to get a parsed response, and for verifying a string.
 */
package unnamed;

import org.json.JSONException;

public interface ReportApi {
    public ReportResponse report(ReportInput reportInput)
            throws InterruptedException;

    public boolean verify(String str) throws JSONException;

}
