package unnamed;

import android.text.Html;

import com.google.android.material.snackbar.Snackbar;

public class ResponseHandler implements Runnable {
    public final CodeRequestThread owner;
    public final String html;

    public ResponseHandler(CodeRequestThread owner, String html) {
        this.owner = owner;
        this.html = html;
    }

    @Override
    public void run() {
        if (html.length() > 0) {
            // Only an exact, case-sensitive match counts as success.
            if (html.equals(decode("").intern())) {
                owner.codeListener.dialog.cancel();
                // The Snackbar is anchored to the menu's view because the dialog has just been
                // cancelled.
                Snackbar.make(owner.codeListener.menuListener.view, Html.fromHtml(html), Snackbar.LENGTH_LONG).show();
                // The callback later posts a ReloadRunnable, so the pay state view is redrawn
                // after the refresh.
                AppUtils2.refreshUserInfo(owner.codeListener.menuListener.activity, new ResultCallbackImpl(this));
            } else
                Snackbar.make(owner.codeListener.dialog.getListView(), Html.fromHtml(html), Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(owner.codeListener.dialog.getListView(), decode("").intern(), Snackbar.LENGTH_LONG).show();
        }
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Uses the same position-modulo-4 scheme as the other listeners, but with keys of its
            // own.
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x2ba5f));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x56becd60));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xaf3a3002));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
