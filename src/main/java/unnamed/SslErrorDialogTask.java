/*
 * A Runnable that shows a dialog on the stored Activity for an SSL error. Its only button is a
 * negative one backed by ExitDialogClickListener.
 */
package unnamed;

import android.app.Activity;
import android.webkit.SslErrorHandler;

public class SslErrorDialogTask implements Runnable {
    public final BrowserPage container;
    public final Activity activity;
    /**
     * The SSL handler is kept here so that the listener, which receives this task, can reach it
     * along with the page and Activity.
     */
    public final SslErrorHandler handler;

    public SslErrorDialogTask(BrowserPage container, Activity activity, SslErrorHandler handler) {
        this.container = container;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        Activity activity = this.activity;
        // The listener gets the whole task rather than single fields.
        ExitDialogClickListener clickListener = new ExitDialogClickListener(this);
        // The click listener goes in the left slot, making it the negative button. The right text
        // and action are null, so DialogHelper adds no positive button.
        DialogHelper.buildDialog(activity, decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), clickListener, null, null);
    }

    // Decodes the obfuscated string constants of this class.
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x36c4d));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x582b4f5f));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x50d1fb84));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
