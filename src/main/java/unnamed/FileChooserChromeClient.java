/*
 * Supplies WebChromeClient behaviour for a MyWebView. A page's file-chooser request starts a
 * system chooser through the view's activity with request code 10000, and the page's callback is
 * stored in a static field so the code handling that activity result can deliver the chosen URIs.
 * JavaScript alert, confirm and prompt keep the default handling. Load progress drives the view's
 * progress bar.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.altaza.startUp.view.MyWebView;

public class FileChooserChromeClient extends WebChromeClient {

    public final MyWebView webView;

    /**
     * Static so an activity result handler can reach it without this client. Only the latest
     * request is held, and a new chooser call replaces an unanswered one.
     */
    public static ValueCallback<Uri[]> uploadCallback;

    public FileChooserChromeClient(MyWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        uploadCallback = filePathCallback;

        Intent i = new Intent(decodeString("").intern());
        i.addCategory(decodeString("").intern());
        i.setType(decodeString("").intern());
        // Returning true tells WebView the request is handled here, which obliges a later
        // onReceiveValue call on the stored callback, with null when nothing is chosen. The result
        // handler has to match 10000.
        this.webView.getActivity().startActivityForResult(Intent.createChooser(i, decodeString("").intern()), 10000);
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The bar is only ever made visible here, and only below 70. If it is hidden and the first
        // report is 80, it stays hidden while its progress value is still set.
        if (newProgress < 70) {
            webView.getProgressBar().setVisibility(View.VISIBLE);
        }
        webView.getProgressBar().setProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x514d4));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x59edbf9e));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xe1ac5e89));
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
