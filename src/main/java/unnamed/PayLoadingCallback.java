/*
 * Adapts a PayTask to the remote-pay callback. The before-pay hook does nothing, and the after-pay
 * hook calls dismissLoading on the stored task. Both hooks act on the single task given at
 * construction.
 */
package unnamed;

import com.alipay.sdk.app.PayTask;

/**
 * 支付关闭Loading的回调
 */
public class PayLoadingCallback implements AlipayRemotePay.PayCallback {

    /**
     * Set once in the constructor. A null task makes onAfterPay throw NullPointerException.
     */
    public final PayTask payTask;

    public PayLoadingCallback(PayTask task) {
        payTask = task;
    }

    @Override
    public void onBeforePay() {
        // no-op
    }

    @Override
    public void onAfterPay() {
        payTask.dismissLoading();
    }

    /**
     * 解码混淆字符串
     */
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        // Each char is XORed with one of three keys chosen by its index mod 4, or complemented
        // when that index is 3. Only the low 16 bits of the result survive the char cast.
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x1b9ce));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5667e300));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x201247c3));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

}
