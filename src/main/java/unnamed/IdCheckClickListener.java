/*
 * Handles a click on a MessageDialog by reading its first input field. Text that is not exactly 18
 * characters long gets a long Snackbar on the activity's decor view. Otherwise a UrlFetchThread
 * starts, carrying this listener and the text. Later work reaches back through this listener's
 * activity and input fields; ShowMessageThread uses them to show the reply and cancel the dialog.
 */
package unnamed;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.altaza.startUp.wxapi.WXPayEntryActivity;

public class IdCheckClickListener implements View.OnClickListener {
    public final WXPayEntryActivity activity;
    public final MessageDialog input;
    public final View view;

    public IdCheckClickListener(WXPayEntryActivity activity, MessageDialog input, View view) {
        this.activity = activity;
        this.input = input;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String text = input.getInput1Text();
        // Only the length is checked, so 17 or 19 characters give the Snackbar while any 18
        // characters, letters included, start the fetch.
        if (text.length() != 18) {
            Snackbar.make(activity.getWindow().getDecorView(), decode("").intern(), Snackbar.LENGTH_LONG).show();
        } else {
            Thread thread = new UrlFetchThread(this, text);
            thread.start();
        }
    }

    // Decodes an obfuscated string literal
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x3175f));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x580e3fd9));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xe8ae9e84));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
