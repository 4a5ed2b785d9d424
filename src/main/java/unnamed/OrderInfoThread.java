/*
 * Loads a set of display fields for a WXPayEntryActivity on a background thread. run fetches a
 * response by HTTP GET, checks a status field and reads nine string fields from it. It then posts
 * a ResultDisplayTask to a view of the activity, so the nine TextViews are filled on the UI
 * thread. If the check fails it shows a Snackbar instead. Both branches prepare a Looper for this
 * thread first.
 */
package unnamed;

import android.os.Looper;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.altaza.startUp.wxapi.WXPayEntryActivity;

public class OrderInfoThread extends Thread {
    public final WXPayEntryActivity activity;

    public OrderInfoThread(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String url = decode("").intern();
        final String res = HttpUtil.httpGet(url);
        String key = decode("").intern();
        // The success branch needs all three conditions: the status field read as integer zero,
        // the key's text present in the response, and a non-empty response. Anything else takes
        // the Snackbar branch.
        if (AppUtils2.getJsonInt(res, key) == 0 && res.contains(key) && res.length() > 0) {
            String deviceNo = AppUtils2.getJsonString(res, decode("").intern());
            String deviceIdNo = AppUtils2.getJsonString(res, decode("").intern());
            String deviceIdName = AppUtils2.getJsonString(res, decode("").intern());
            String tips = AppUtils2.getJsonString(res, decode("").intern());
            String tips_tail = AppUtils2.getJsonString(res, decode("").intern());
            String tips_tail2 = AppUtils2.getJsonString(res, decode("").intern());
            String tips_tail3 = AppUtils2.getJsonString(res, decode("").intern());
            String highTips = AppUtils2.getJsonString(res, decode("").intern());
            String other = AppUtils2.getJsonString(res, decode("").intern());
            // Looper.loop then processes this thread's own queue, so run does not return until
            // that looper quits.
            Looper.prepare();
            View rootView = activity.findViewById(R.id.DeviceNo);
            rootView.post(new ResultDisplayTask(this, deviceNo, deviceIdNo, deviceIdName, tips, tips_tail, tips_tail2, tips_tail3, highTips, other));
            Looper.loop();
        } else {
            Looper.prepare();
            Snackbar.make(activity.getWindow().getDecorView(), decode("").intern(), Snackbar.LENGTH_LONG).show();
            Looper.loop();
        }
    }

    // Decodes an obfuscated string literal
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x2e5f0));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x56cd602a));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xe3e619be));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
