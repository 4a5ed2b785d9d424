/*
 * Implements the remote-pay callback for an auth task. Nothing happens before payment. After
 * payment, the stored AuthTask is passed to the static AuthTask.dismissLoading. The task is fixed
 * at construction and used only by the after-pay hook.
 */
package unnamed;

import com.alipay.sdk.app.AuthTask;

public class AuthCallback implements AlipayRemotePay.PayCallback {

    public final AuthTask authTask;

    public AuthCallback(AuthTask task) {
        authTask = task;
    }

    @Override
    public void onBeforePay() {
    }

    @Override
    public void onAfterPay() {
        AuthTask.dismissLoading(authTask);
    }

    /**
     * 解码混淆字符串
     */
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    // The index mod 4 picks how each char is transformed. Indexes 0 to 2 use one
                    // of three XOR keys, and the cast back to char keeps only the low 16 bits of
                    // each result. Every fourth char is bitwise complemented instead.
                    builder.append((char) (chars[i] ^ 0x3c7b8));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5848ea85));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x1004de89));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
