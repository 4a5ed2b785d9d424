package unnamed;

import com.altaza.startUp.wxapi.WXPayEntryActivity;

public class PayDismissRunnable implements Runnable {

    public final PayResultCallback2 callback;

    public PayDismissRunnable(PayResultCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        WXPayEntryActivity.refreshPayStateView(callback.activity);
        callback.progressDialog.cancel();
    }
}
