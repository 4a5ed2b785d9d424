package unnamed;

import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.altaza.startUp.wxapi.WXPayEntryActivity;

import java.util.Map;

public class OrderPayThread extends Thread {

    public final WXPayEntryActivity activity;
    public final View view;

    public OrderPayThread(WXPayEntryActivity highActivity, View v) {
        activity = highActivity;
        view = v;
    }

    @Override
    public void run() {
        super.run();
        // This is a blocking network call, so it has to stay off the main thread.
        String order = HttpUtil.httpGet(decode("").intern() + WXPayEntryActivity.getSelectedPayType(activity) + decode("").intern() + AppUtils2.getIMEI(activity.getApplicationContext()));
        order = order.replace(decode("").intern(), decode("").intern());
        // A reply of 20 characters or fewer counts as no order: nothing is paid and nothing is
        // posted back, so the UI gets no result.
        if (order.length() > 20) {
            // payV2 blocks until the payment flow returns, which is another reason this runs on a
            // worker thread.
            Map<String, String> result = new PayTask(activity).payV2(order, true);
            view.post(new PayResultRunnable(this, result));
        }
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x21df4));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x56866edd));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xe0cc0b3e));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
