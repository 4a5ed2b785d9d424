/*
 * When run, redraws the pay state of the WXPayEntryActivity held by the given WXPayCallback.
 */
package unnamed;

import com.altaza.startUp.wxapi.WXPayEntryActivity;

public class PayStateRefreshRunnable implements Runnable {

    public final WXPayCallback wxPayCallback;

    public PayStateRefreshRunnable(WXPayCallback wxPayCallback) {
        this.wxPayCallback = wxPayCallback;
    }

    @Override
    public void run() {
        WXPayEntryActivity.refreshPayStateView(wxPayCallback.wxPayEntryActivity);
    }
}
