/*
 * Shows the server reply for an ID check and then closes the input dialog. The message comes from
 * a UrlFetchThread. The activity and dialog are reached through that thread's
 * IdCheckClickListener.
 */
package unnamed;

import android.text.Html;

import com.google.android.material.snackbar.Snackbar;

public class ShowMessageThread extends Thread {
    public final UrlFetchThread fetchThread;
    public final String message;

    public ShowMessageThread(UrlFetchThread fetchThread, String message) {
        this.fetchThread = fetchThread;
        this.message = message;
    }

    @Override
    public void run() {
        // A non-empty message is shown as HTML. An empty one is replaced by a fixed decoded text,
        // so the user always sees a Snackbar.
        if (message.length() > 0) {
            Snackbar.make(fetchThread.idCheckListener.activity.getWindow().getDecorView(), Html.fromHtml(message), Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(fetchThread.idCheckListener.activity.getWindow().getDecorView(), decode("").intern(), Snackbar.LENGTH_LONG).show();
        }
        // The dialog is cancelled in both branches, after the Snackbar is shown.
        fetchThread.idCheckListener.input.cancel();
    }

    // Decodes an obfuscated string literal
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x467a0));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x5881b99f));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xbac7093a));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
