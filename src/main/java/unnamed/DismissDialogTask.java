/*
 * Runs on the UI thread once a progress callback fires. It refreshes the payment-state view of the
 * activity, reached through the callback's PayResultRunnable and its request thread, and then
 * cancels that callback's progress dialog. ProgressCallback.onResult creates it and posts it to a
 * view.
 */
package unnamed;

import com.altaza.startUp.wxapi.WXPayEntryActivity;

public class DismissDialogTask implements Runnable {
    public final ProgressCallback parentCallback;

    public DismissDialogTask(ProgressCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public void run() {
        // The refresh comes before the cancel, so the new state is already shown when the dialog
        // goes away.
        WXPayEntryActivity.refreshPayStateView(parentCallback.payResult.requestThread.activity);
        parentCallback.progressDialog.cancel();
    }

    // Decodes an obfuscated string literal
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x2c216));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x56c94191));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xdef1d6a5));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
