/*
 * Hosts the H5 pay page in a BrowserView and routes its events. Every URL the page tries to open
 * goes to AppUtils.handleSchemeUrl with the session and activity, load errors go to the session's
 * log, and titles reported by the page replace the toolbar title. The constructor builds the
 * browser, sets the first title and registers this object for both web and chrome callbacks before
 * adding the view. Back navigation and readiness are read from the browser's WebView.
 */
package unnamed;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * The H5 pay page of H5PayActivity: a BrowserView that loads the pay URL; the result URLs it meets are
 * handed to AppUtils.handleSchemeUrl, which records the result and closes the screen.
 */
public class PayWebView extends WebContainer implements BrowserView.WebClientListener, BrowserView.ChromeClientListener {
    public final TrackingSession session;
    public final BrowserView browser;

    public PayWebView(Activity activity, TrackingSession session, String title) {
        super(activity, title);
        this.session = session;
        this.browser = new BrowserView(activity, session, new BrowserView.ToolbarConfig(true, true));
        browser.getTitle().setText(title);
        browser.setWebClientProxy(this);
        browser.setChromeProxy(this);
        addView(browser);
    }

    // the page needs nothing of the order but its URL (load)
    public void setup(String payUrl, String tradeNo, boolean showLoading) {
    }

    public void init(String orderInfo, String appId) {
    }

    public void load(String url) {
        browser.loadUrl(url);
    }

    public boolean canGoBack() {
        return browser.getWebView().canGoBack();
    }

    /** Goes one page back; false when there is none. */
    public boolean goBack() {
        // Returns false without moving when the history is empty, so the caller can handle back
        // itself.
        WebView webView = browser.getWebView();
        if (!webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }

    @Override
    public void release() {
        browser.destroy();
    }

    @Override
    public boolean isReady() {
        return browser.getWebView() != null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(BrowserView view, String url) {
        // Whether loading is overridden is decided wholly by handleSchemeUrl's result.
        return AppUtils.handleSchemeUrl(session, url, activity);
    }

    @Override
    public boolean onReceivedError(BrowserView view, int code, String description, String url) {
        // Logs the error code as text with the failing URL under this class's simple name, then
        // returns false like the other hooks here.
        CacheLogger.logErrorMessage(session, PayWebView.class.getSimpleName(), String.valueOf(code), url);
        return false;
    }

    @Override
    public boolean onReceivedSslError(BrowserView view, SslErrorHandler handler, SslError error) {
        return false;
    }

    @Override
    public boolean onLoadResource(BrowserView view, String url) {
        return false;
    }

    @Override
    public boolean shouldInterceptRequest(BrowserView view, String url) {
        return false;
    }

    @Override
    public void onReceivedTitle(BrowserView view, String title) {
        // Shows the page's own title once it is known, replacing the one passed to the
        // constructor.
        view.getTitle().setText(title);
    }

    @Override
    public boolean onJsPrompt(BrowserView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }
}
