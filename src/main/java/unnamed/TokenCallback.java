/*
 * Stores the SDK result in the caller's one-element array, then opens the condition variable so
 * the waiting thread wakes and reads it.
 */
package unnamed;

import android.os.ConditionVariable;

import com.alipay.apmobilesecuritysdk.face.TMNTokenClient;

/**
 * Hands the security SDK's token to AppDeviceInfo.requestToken and wakes it.
 */
public class TokenCallback implements TMNTokenClient.InitResultListener {
    public final String[] token;
    public final ConditionVariable blocker;

    public TokenCallback(String[] token, ConditionVariable blocker) {
        this.token = token;
        this.blocker = blocker;
    }

    @Override
    public void onResult(String result, int resultCode) {
        // The value is written before open so the woken thread finds it set; resultCode is
        // ignored.
        token[0] = result;
        blocker.open();
    }
}
