/*
 * Carries an AppUtils2 callback back to the UI. When onResult fires, it posts a DismissDialogTask
 * to a view of the activity, found through payResult's request thread. View.post queues the task
 * on the UI thread, so the refresh and the dialog cancel happen there whatever thread delivered
 * the result.
 */
package unnamed;

import android.app.ProgressDialog;

public class ProgressCallback implements AppUtils2.Callback {
    public final PayResultRunnable payResult;
    public final ProgressDialog progressDialog;

    public ProgressCallback(PayResultRunnable payResult, ProgressDialog progressDialog){

        this.payResult=payResult;
        this.progressDialog=progressDialog;
    }

    @Override
    public void onResult(String result) {
        // The view is looked up by a fixed resource id on each call, so the activity's current
        // layout must contain that id.
        payResult.requestThread.activity.findViewById(2131296736).post(new DismissDialogTask(this));
    }

    // Decodes an obfuscated string literal
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x3fd62));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x58625484));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0x50a7500b));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
