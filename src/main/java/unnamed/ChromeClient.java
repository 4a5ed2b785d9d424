/*
 * A WebChromeClient that drives a BrowserView's progress bar from page load progress and hands
 * JavaScript prompts and page titles to the view's chrome proxy. Each callback looks up the bar or
 * the proxy on the controller at call time.
 */
package unnamed;

import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ChromeClient extends WebChromeClient {
    public final BrowserView controller;

    public ChromeClient(BrowserView controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        if (BrowserView.ToolbarConfig.isProgressVisible(BrowserView.getToolbarConfig(this.controller))) {
            // Progress above 90 hides the bar: 95 makes it INVISIBLE, while 90 keeps it shown and
            // sets its value to 90. INVISIBLE still reserves the bar's layout space.
            if (newProgress > 90) {
                BrowserView.getProgressbar2(this.controller).setVisibility(View.INVISIBLE);
            } else {
                // Only an INVISIBLE bar is re-shown here, so a bar left GONE by the branch below
                // stays GONE and only its value is updated.
                if (BrowserView.getProgressbar2(this.controller).getVisibility() == View.INVISIBLE) {
                    BrowserView.getProgressbar2(this.controller).setVisibility(View.VISIBLE);
                }
                BrowserView.getProgressbar2(this.controller).setProgress(newProgress);
            }
        } else {
            // When the toolbar config turns progress off, GONE also frees the bar's layout space.
            BrowserView.getProgressbar2(this.controller).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        // The proxy's result is returned to the WebView. Returning true means the prompt is
        // handled and the JsPromptResult must be confirmed or cancelled.
        return BrowserView.getChromeProxy(this.controller).onJsPrompt(this.controller, url, message, defaultValue, jsPromptResult);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        BrowserView.getChromeProxy(this.controller).onReceivedTitle(this.controller, title);
    }

    // Decodes the obfuscated string constants of this class.
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x34cd8));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x581e1d73));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x1dcd2fea));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
