package unnamed;

import android.text.Html;

import com.google.android.material.snackbar.Snackbar;

public class ShowHtmlMessageRunnable implements Runnable {
    public final RequestThread owner;
    public final String html;

    public ShowHtmlMessageRunnable(RequestThread owner, String html) {
        this.owner = owner;
        this.html = html;
    }

    @Override
    public void run() {
        // The dialog is reached through RequestThread's listener; it is the same dialog the email
        // was typed into.
        Snackbar.make(owner.listener.dialog.getListView(), Html.fromHtml(html), Snackbar.LENGTH_LONG).show();
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    // XORing twice with the same key, or inverting twice, gives back the original
                    // char, so applying decode twice returns the input unchanged.
                    builder.append((char) (chars[i] ^ 0x3cb9e));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x58495ee2));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x11570aff));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
