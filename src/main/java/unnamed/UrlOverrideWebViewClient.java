/*
 * A WebViewClient for a MyWebView that decides, per link, whether to load it in place, pass it to
 * AppUtils2.openUrl, or start an activity with an Intent. The prefixes and substrings it matches
 * against come from decode calls. It also hides the view's progress bar when a page finishes and
 * stops any load that hits an SSL error.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altaza.startUp.view.MyWebView;

public class UrlOverrideWebViewClient extends WebViewClient {
    public final MyWebView webView;

    public UrlOverrideWebViewClient(MyWebView webView) {
        this.webView = webView;
    }

    /**
     * Uses the String-url overload; url must not be null, since startsWith is called on it.
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        // A link that matches either of two decoded prefixes loads in this WebView when it
        // contains neither of two decoded substrings; otherwise it goes to AppUtils2.openUrl.
        if (url.startsWith(decode("").intern()) || url.startsWith(decode("").intern())) {
            if (!url.contains(decode("").intern()) && !url.contains(decode("").intern())) {
                view.loadUrl(url);
            } else {
                AppUtils2.openUrl(url, webView.getContext());
            }
        } else if (url.contains(decode("").intern())) {
            try {
                Intent intent = new Intent(decode("").intern(), Uri.parse(url));
                view.getContext().startActivity(intent);
                return true;
            } catch (Exception ignored) {
                return false;
            }
        } else {
            // Any other link is left to the WebView.
            return false;
        }
        // the link was loaded here or handed to another app, so the WebView must not load it again
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        webView.getProgressBar().setVisibility(View.GONE);        //页面加载完成，把加载页面的进度条设置为隐藏
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();           //表示挂起连接，为默认方式
    }

    /**
     * Chars are XORed with one of three keys, or complemented, according to index mod 4.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x30f0b));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x580d52e6));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xe7320a1f));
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
