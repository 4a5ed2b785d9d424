/*
 * Connects a MyWebView's pages to the system file picker and to its progress bar. When a page asks
 * for a file, the WebView's callback is kept in the static uploadCallback and a chooser is started
 * from the web view's activity with request code 10000. That activity receives the picker result
 * under the same code. Progress updates show the bar below 70 and always set its value, and the
 * three JS dialog hooks defer to the default behaviour.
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

public class FileChooserWebChromeClient extends WebChromeClient {

    /**
     * Because the field is static, all instances share one pending callback, and a new file
     * request replaces any earlier one.
     */
    public static ValueCallback<Uri[]> uploadCallback;

    /**
     * The custom view supplies both the hosting activity and the progress bar.
     */
    public final MyWebView webView;

    /**
     * Turns the given string into another of the same length by XORing chars at positions 0, 1 and
     * 2 of each group of four with their own key's low 16 bits and inverting the fourth.
     */
    private static String decodeString(String encoded) {
        int keyChar;
        StringBuilder stringBuilder = new StringBuilder();
        char[] charArray = encoded.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            switch (i % 4) {
                case 0x0:
                    keyChar = 0x3fc72;
                    stringBuilder.append((char) (charArray[i] ^ keyChar));
                    break;
                case 0x1:
                    keyChar = 0x58624c86;
                    stringBuilder.append((char) (charArray[i] ^ keyChar));
                    break;
                case 0x2:
                    keyChar = 0x50a666b6;
                    stringBuilder.append((char) (charArray[i] ^ keyChar));
                    break;
                default:
                    stringBuilder.append((char) ~charArray[i]);
            }
        }
        return stringBuilder.toString();
    }

    public FileChooserWebChromeClient(MyWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onShowFileChooser(
            WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        // The callback is stored before the picker launches, so it is already in place when the
        // result comes back.
        uploadCallback = filePathCallback;
        Intent intent;
        intent = new Intent(decodeString("").intern());
        intent.addCategory(decodeString("").intern());
        intent.setType(decodeString("").intern());
        // The chooser wraps the intent so the user can pick among matching apps, and its result
        // reaches the activity tagged with 10000.
        this.webView.getActivity().startActivityForResult(
                Intent.createChooser(intent, decodeString("").intern()),
                10000);
        // Returning true claims the request, so WebView waits until filePathCallback is invoked.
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
        // The bar is made visible only while progress is under 70. At 70 or more its visibility is
        // left as it was, and nothing here hides it.
        if (newProgress < 70) {
            webView.getProgressBar().setVisibility(View.VISIBLE);
        }
        webView.getProgressBar().setProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }
}
