/*
 * Checks a remote text response on a background thread. If it passes the marker tests, nine keyed
 * values are extracted and posted as an UpdateDialogRunnable to a view in WXPayEntryActivity.
 * Otherwise a long Snackbar with a fixed message is shown. In both branches the looper is prepared
 * only after the network call.
 */
package unnamed;

import android.os.Looper;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.altaza.startUp.R;
import com.altaza.startUp.wxapi.WXPayEntryActivity;

public class UpdateCheckThread extends Thread {

    public final WXPayEntryActivity activity;

    public UpdateCheckThread(WXPayEntryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        String url = decodeString("").intern();
        String result = HttpUtil.fetchText(url);

        String marker = decodeString("").intern();
        // && short-circuits, so contains is evaluated only after checkMarker returned 0. A
        // response failing either test takes the Snackbar branch.
        if (AppUtils2.checkMarker(result, marker) == 0 && result.contains(marker)) {
            // Each value is looked up by its own key in the same response, and the nine results
            // are passed to the dialog runnable in this order.
            String jg1 = AppUtils2.extractValue(result, decodeString("").intern());
            String jg2 = AppUtils2.extractValue(result, decodeString("").intern());
            String jg3 = AppUtils2.extractValue(result, decodeString("").intern());
            String tips = AppUtils2.extractValue(result, decodeString("").intern());
            String tips1 = AppUtils2.extractValue(result, decodeString("").intern());
            String tips2 = AppUtils2.extractValue(result, decodeString("").intern());
            String tips3 = AppUtils2.extractValue(result, decodeString("").intern());
            String higherTip = AppUtils2.extractValue(result, decodeString("").intern());
            String other = AppUtils2.extractValue(result, decodeString("").intern());

            Looper.prepare();
            View viewForPost = activity.findViewById(R.id.linear_wxpayentry);
            Runnable showDialogRunnable = new UpdateDialogRunnable(this, jg1, jg2, jg3, tips, tips1, tips2, tips3, higherTip, other);
            // Posting to a view of the activity moves dialog creation onto the UI thread. A
            // detached view holds the runnable until it attaches.
            viewForPost.post(showDialogRunnable);
            // nothing more comes to this thread's looper: loop() runs what is queued and returns, so the thread ends
            Looper.myLooper().quitSafely();
            Looper.loop();
        } else {
            Looper.prepare();
            // The message is anchored to the window's decor view and stays for LENGTH_LONG.
            Snackbar.make(activity.getWindow().getDecorView(), decodeString("").intern(), Snackbar.LENGTH_LONG).show();
            // nothing more comes to this thread's looper: loop() runs what is queued and returns, so the thread ends
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x51d57));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x59eead14));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xe32945e2));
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
