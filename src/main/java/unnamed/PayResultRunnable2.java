package unnamed;

import com.altaza.startUp.wxapi.WXPayEntryActivity;

public class PayResultRunnable2 implements Runnable {

    public final WXPayCallback wxPayCallback;

    public PayResultRunnable2(WXPayCallback wxPayCallback) {
        this.wxPayCallback = wxPayCallback;
    }

    @Override
    public void run() {
        WXPayEntryActivity.refreshPayStateView(wxPayCallback.wxPayEntryActivity);
    }
}
