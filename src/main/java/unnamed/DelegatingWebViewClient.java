/*
 * Passes each WebView callback on to the proxy returned by BrowserView.getWebClientProxy(owner),
 * giving it the owning BrowserView rather than the raw WebView. The proxy's boolean result decides
 * whether the base WebViewClient behaviour runs. False lets it run, and true means the proxy
 * handled the event.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DelegatingWebViewClient extends WebViewClient {

	/**
	 * This view is passed as the first argument of every proxy call.
	 */
	public final BrowserView owner;

	public DelegatingWebViewClient(BrowserView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// When the proxy returns true, the || short-circuits and the base implementation is never
		// consulted.
		return BrowserView.getWebClientProxy(owner).shouldOverrideUrlLoading(owner, url) || super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (!BrowserView.getWebClientProxy(owner).onLoadResource(owner, url)) {
			super.onPageFinished(view, url);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (!BrowserView.getWebClientProxy(owner).shouldInterceptRequest(owner, url)) {
			super.onPageFinished(view, url);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// The default error handling runs only when the proxy returns false.
		if (!BrowserView.getWebClientProxy(owner).onReceivedError(owner, errorCode, description, failingUrl)) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// The handler is passed on unchanged, so the proxy may proceed or cancel. The base method
		// runs only if the proxy returns false.
		if (!BrowserView.getWebClientProxy(owner).onReceivedSslError(owner, handler, error)) {
			super.onReceivedSslError(view, handler, error);
		}
	}

	// Decodes an obfuscated string constant.
	private static String decodeString(String encoded) {
		StringBuilder sb = new StringBuilder();
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
				case 0:
					sb.append((char) (chars[i] ^ 0x44e2c));
					break;
				case 1:
					sb.append((char) (chars[i] ^ 0x587eec66));
					break;
				case 2:
					sb.append((char) (chars[i] ^ 0xb8a000d2));
					break;
				default:
					sb.append((char) ~chars[i]);
					break;
			}
		}
		return sb.toString();
	}
}
