/*
 * On any result, posts a PayDismissRunnable built from this callback to the activity's root_alert
 * view. The dismissal therefore runs on the UI thread and can reach this callback's activity and
 * progress dialog. The result string itself is never read.
 */
package unnamed;

import android.app.ProgressDialog;

import com.altaza.startUp.wxapi.WXPayEntryActivity;

public class WXPaySuccessCallback implements AppUtils2.Callback {
    private static String decodeString(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] toCharArray = str.toCharArray();
        // Each char is XORed with one of three fixed masks, or with -1, according to its index mod
        // 4. The cast to char keeps only each mask's low 16 bits.
        for (int i = 0; i < toCharArray.length; i++) {
            switch (i % 4) {
                case 0:
                    stringBuilder.append((char) (toCharArray[i] ^ 171408));
                    break;
                case 1:
                    stringBuilder.append((char) (toCharArray[i] ^ 1455133329));
                    break;
                case 2:
                    stringBuilder.append((char) (toCharArray[i] ^ -1413358708));
                    break;
                default:
                    stringBuilder.append((char) (toCharArray[i] ^ -1));
                    break;
            }
        }
        return stringBuilder.toString();
    }

    public final WXPayEntryActivity activity;
    public final ProgressDialog progressDialog;

    public WXPaySuccessCallback(WXPayEntryActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResult(String result) {
        activity.findViewById(R.id.root_alert).post(new PayDismissRunnable(this));
    }
}
