/*
 * Adapts an AuthTask to the pay callback: it does nothing before payment and calls
 * AuthTask.dismissLoading on the task once payment finishes.
 */
package unnamed;

import com.alipay.sdk.app.AuthTask;

public class AuthTaskRunnable implements AlipayRemotePay.PayCallback {
    public final AuthTask authTask;

    public AuthTaskRunnable(AuthTask task) {
        authTask = task;
    }

    @Override
    public void onBeforePay() {
    }

    @Override
    public void onAfterPay() {
        AuthTask.dismissLoading(authTask);
    }
}
