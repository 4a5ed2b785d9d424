/*
 * Keeps WebActivity's action bar title equal to the title of the page in the web view. File
 * chooser handling is left to FileChooserWebChromeClient, which is given the web view.
 */
package unnamed;

import android.webkit.WebView;

import com.altaza.startUp.activity.WebActivity;
import com.altaza.startUp.view.MyWebView;

public class TitleWebChromeClient extends FileChooserWebChromeClient {

    public final WebActivity activity;

    public TitleWebChromeClient(WebActivity activity, MyWebView webView) {
        super(webView);
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The activity must have a support action bar, since getSupportActionBar returns null when
        // there is none.
        activity.getSupportActionBar().setTitle(title);
        // The superclass runs after the title is set, so its own handling sees the same title.
        super.onReceivedTitle(view, title);
    }

    // Unmasks a string: three rotating XOR keys, every fourth char inverted.
    private static String decode(String s) {
        // As in the other listeners, only the low 16 bits of each XOR key reach the char result.
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x5139f));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x59ed6568));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xe18eceaf));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
