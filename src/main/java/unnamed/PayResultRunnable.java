/*
 * A Runnable that delivers one of two payment outcomes to a WXPayEntryActivity. Built from a
 * WXPayCallback, it only asks the activity to refresh its status. Built from an OrderPayThread and
 * a result map, it checks the map for the success code. On success it refreshes the user's data
 * under a progress dialog; otherwise it shows a short toast. Which constructor was used is
 * recorded by which fields are null.
 */
package unnamed;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.altaza.startUp.wxapi.WXPayEntryActivity;

import java.util.Map;

public class PayResultRunnable implements Runnable {
    public final WXPayCallback callback;
    // Alipay result, posted by OrderPayThread: payV2's map, whose keys are hidden in ParamParser
    public final OrderPayThread requestThread;
    public final Map<String, String> result;

    /**
     * Callback form: requestThread and result stay null, and run() relies on that to choose this
     * branch.
     */
    public PayResultRunnable(WXPayCallback callback) {
        this.callback = callback;
        this.requestThread = null;
        this.result = null;
    }

    /**
     * Order form: callback stays null; result must not be null, because run() reads from it.
     */
    public PayResultRunnable(OrderPayThread requestThread, Map<String, String> result) {
        this.callback = null;
        this.requestThread = requestThread;
        this.result = result;
    }

    @Override
    public void run() {
        // A null requestThread marks the callback form.
        if (requestThread == null) {
            WXPayEntryActivity.refreshStatus(callback.wxPayEntryActivity);
            return;
        }
        WXPayEntryActivity activity = requestThread.activity;
        // Compares the map's status entry with PayStatus.SUCCEEDED's code as text;
        // TextUtils.equals returns false for a missing entry, so that case counts as not paid.
        if (TextUtils.equals(result.get(""), String.valueOf(PayStatus.SUCCEEDED.getCode()))) {
            // paid: fetch the user's state from the server, then show it
            ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.show();
            // The progress dialog goes to ProgressCallback together with this runnable; nothing in
            // this class dismisses it.
            AppUtils2.refreshUserInfo(activity, new ProgressCallback(this, progressDialog));
        } else {
            Toast.makeText(activity, R.string.h_pay_not_done, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps each char through an XOR key or a complement chosen by its index mod 4.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x67615));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x5b949020));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xaa729b87));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }
}
