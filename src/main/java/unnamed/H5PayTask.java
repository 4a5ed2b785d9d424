/*
 * Runs one H5 payment as a Runnable on whatever thread executes it. run builds a TrackingSession
 * from the pay task's context and the order info. It then calls PayTask.h5Pay with that session,
 * the order info and the loading flag. Finally it logs a warning containing the result code and
 * hands the PayResult to the callback. All inputs are fixed at construction.
 */
package unnamed;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;

/**
 * 进行H5支付-任务
 */
public class H5PayTask implements Runnable {
    public final String orderInfo;
    public final PayTask payTask;
    public final boolean showLoading;
    public final H5PayCallback callback;

    public H5PayTask(PayTask task, String orderInfo, boolean showLoading, H5PayCallback callback) {
        this.payTask = task;
        this.orderInfo = orderInfo;
        this.showLoading = showLoading;
        this.callback = callback;
    }

    @Override
    public void run() {
        TrackingSession track = new TrackingSession(PayTask.getContext(payTask), orderInfo,
                 (decodeString("").intern()));

        // This call completes before logging and before the callback. If h5Pay throws, neither the
        // log nor the callback runs, and the exception escapes run.
        PayResult result = payTask.h5Pay(track, orderInfo, showLoading);

        Logger.logWarn(decodeString("").intern(), (decodeString("")
                        .intern()) + result.getResultCode());

        // The callback receives the same PayResult whose code was just logged, and it runs on the
        // same thread as run.
        callback.onPayResult(result);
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
                    builder.append((char) (chars[i] ^ 0x42095));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x586ff7c6));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x83d5a1a2));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

}
