/*
 * After a pay success callback, refreshes the payment state view of the callback's activity, then
 * cancels the callback's progress dialog.
 */
package unnamed;

import com.altaza.startUp.wxapi.WXPayEntryActivity;

public class PayDismissRunnable implements Runnable {

    public final WXPaySuccessCallback callback;

    public PayDismissRunnable(WXPaySuccessCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        WXPayEntryActivity.refreshPayStateView(callback.activity);
        callback.progressDialog.cancel();
    }
}
