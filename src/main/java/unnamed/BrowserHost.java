/*
 * Builds a vertical browser container: a toolbar with back button, divider, title and refresh
 * button, then a thin progress bar, then a WebView that fills the remaining height. The
 * constructor fills in default flags and then runs the three init methods in that order, which
 * fixes the on-screen stacking. Callers plug in behaviour through three proxy interfaces. Setting
 * the chrome or client proxy also installs a handler that is given this host, so the handler can
 * read the proxy back through the static accessors. release tears the WebView down.
 */
package unnamed;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Method;

public class BrowserHost extends LinearLayout {
	/**
	 * Static, so every instance shares one handler bound to the main looper; work posted to it
	 * runs on the UI thread.
	 */
	public static Handler mainHandler = new Handler(Looper.getMainLooper());

	public static Handler getMainHandler() {
		return mainHandler;
	}

	public final KeyProvider config;
	public final float density;
	public final Flags options;

	public ImageView backButton;
	public TextView title;
	public ImageView refreshButton;
	public ProgressBar progressbar;
	public WebView webView;
	public WebEventProxy webEventProxy;
	public WebChromeProxy chromeProxy;
	public WebClientProxy webClientProxy;

	/**
	 * These static accessors read the instance fields directly, so they return null for any proxy
	 * whose setter has not run yet.
	 */
	public static Flags getOptions(BrowserHost o) {
		return o.options;
	}

	public static WebChromeProxy getChromeProxy(BrowserHost o) {
		return o.chromeProxy;
	}

	public static WebClientProxy getWebClientProxy(BrowserHost o) {
		return o.webClientProxy;
	}

	public static WebEventProxy getWebEventProxy(BrowserHost o) {
		return o.webEventProxy;
	}

	public static ImageView getBackButton2(BrowserHost o) {
		return o.backButton;
	}

	public static ImageView getRefreshButton2(BrowserHost o) {
		return o.refreshButton;
	}

	public static ProgressBar getProgressbar2(BrowserHost o) {
		return o.progressbar;
	}

	/**
	 * One listener is shared by the back and refresh buttons. It is created during field
	 * initialization, which runs before the constructor body, so initToolbar can already attach
	 * it.
	 */
	public View.OnClickListener onClickListener = new ClickHandler(this);

	/**
	 * In the shown code only primary is read, and it decides whether the toolbar is visible.
	 */
	static final class Flags {
		public boolean primary;
		public boolean secondary;

		public static boolean isSecondary(Flags o) {
			return o.secondary;
		}

		public static boolean isPrimary(Flags o) {
			return o.primary;
		}

		public Flags(boolean primary, boolean secondary) {
			this.primary = primary;
			this.secondary = secondary;
		}

	}

	/**
	 * Each callback receives the host as its first argument, so a single proxy instance can serve
	 * several hosts.
	 */
	public interface WebClientProxy {

		boolean shouldOverrideUrlLoading(BrowserHost browserHost, String url);

		boolean shouldInterceptRequest(BrowserHost browserHost, String url);

		boolean onReceivedError(BrowserHost browserHost, int errorCode,
								String description, String failingUrl);

		boolean onReceivedSslError(BrowserHost browserHost,
								   SslErrorHandler handler, SslError error);

		boolean onLoadResource(BrowserHost browserHost, String url);
	}

	public interface WebChromeProxy {
		void onReceivedTitle(BrowserHost browserHost, String title);

		boolean onJsPrompt(BrowserHost browserHost, String url, String message,
						   String defaultValue, JsPromptResult result);
	}

	public interface WebEventProxy {
		void onPageStarted(BrowserHost browserHost);

		void onPageFinished(BrowserHost browserHost);
	}

	public BrowserHost(Context context, KeyProvider o, Flags options) {
		this(context, null, o, options);
	}

	public BrowserHost(Context context, AttributeSet attrs, KeyProvider o,
					   Flags options) {
		super(context, attrs);

		// A null argument becomes all-false flags, so later Flags.isPrimary calls never see null
		// and the toolbar starts hidden.
		if (options == null) {
			options = new Flags(false, false);
		}

		this.options = options;
		this.config = o;
		// Density is cached here because all three init methods call dpToPx, which depends on it.
		this.density = context.getResources().getDisplayMetrics().density;

		this.setOrientation(VERTICAL);

		// Order matters: views are added to this vertical layout in call order, giving toolbar,
		// then progress bar, then WebView from top to bottom.
		initToolbar(context);
		initProgressBar(context);
		initWebView(context);
	}

	public final void initToolbar(Context context) {
		LinearLayout toolbar = new LinearLayout(context);

		// Alpha 0xF2 makes the white background about 95% opaque.
		toolbar.setBackgroundColor(0xF2FFFFFF); // white bar
		toolbar.setOrientation(HORIZONTAL);
		toolbar.setGravity(Gravity.CENTER_VERTICAL);
		// GONE rather than INVISIBLE, so a hidden toolbar takes no layout space.
		toolbar.setVisibility(Flags.isPrimary(options) ? View.VISIBLE : View.GONE);

		backButton = new ImageView(context);
		backButton.setOnClickListener(onClickListener);
		backButton.setScaleType(ImageView.ScaleType.CENTER);
		backButton.setImageDrawable(ImageDecoder
				.decodeDrawable(
						decodeString("").intern(),
						context));
		// 12dp of horizontal padding on each side; at density 2.0 that is 24px per side.
		backButton.setPadding(dpToPx(12), 0, dpToPx(12), 0);
		LayoutParams backLayout = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		toolbar.addView(backButton, backLayout);

		View separator = new View(context);
		separator.setBackgroundColor(0xFFD9D9D9);
		toolbar.addView(separator, new LinearLayout.LayoutParams(dpToPx(1),
				dpToPx(25)));

		title = new TextView(context);

		title.setTextColor(0xFF111111);
		title.setTextSize(17);
		title.setMaxLines(1);
		title.setEllipsize(TextUtils.TruncateAt.END);

		LayoutParams titleLayout = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		titleLayout.setMargins(dpToPx(17), 0, 0, 0);
		// Weight 1 lets the title absorb all width left between the divider and the refresh
		// button. Long titles are cut to one ellipsized line.
		titleLayout.weight = 1f;

		toolbar.addView(title, titleLayout);

		refreshButton = new ImageView(context);
		refreshButton.setOnClickListener(onClickListener);
		refreshButton.setScaleType(ImageView.ScaleType.CENTER);
		refreshButton.setImageDrawable(ImageDecoder
				.decodeDrawable(decodeString(
						"").intern(), context));
		refreshButton.setPadding(dpToPx(12), 0, dpToPx(12), 0);
		LayoutParams refreshLayout = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		toolbar.addView(refreshButton, refreshLayout);

		// A fixed 48dp height, for example 144px at density 3.0.
		addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT,
				dpToPx(48)));
	}

	public final void initProgressBar(Context context) {
		progressbar = new ProgressBar(context, null,
				android.R.style.Widget_ProgressBar_Horizontal);
		progressbar.setProgressDrawable(context.getResources().getDrawable(
				android.R.drawable.progress_horizontal));
		// A scale of 0 to 100, so progress values are treated as percentages.
		progressbar.setMax(100);
		progressbar.setBackgroundColor(0xF2FFFFFF); // white bar

		LayoutParams progressLayout = new LayoutParams(
				LayoutParams.MATCH_PARENT, dpToPx(2));
		addView(progressbar, progressLayout);
	}

	public final void initWebView(Context context) {

		// These three names are decoded once and used below to remove JavaScript interfaces from
		// the WebView.
		final String firstInterface = decodeString("")
				.intern();
		final String secondInterface = decodeString("")
				.intern();
		final String thirdInterface = decodeString("")
				.intern();

		webView = new WebView(context);
		webView.setVerticalScrollbarOverlay(true);
		appendUserAgent(webView, context);
		WebSettings webSettings = webView.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setUseWideViewPort(true);
		// 1024 * 1024 * 5 = 5,242,880 bytes, the app cache limit. The cache is stored under the
		// app's cache directory.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
		webSettings.setAppCachePath(context.getCacheDir().getAbsolutePath());
		webSettings.setAllowFileAccess(false);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);

		// The two file-URL access setters exist only from API 16, so older devices skip them.
		if (Build.VERSION.SDK_INT >= 16) {
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}

		webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Cached content is used whenever present, even if stale; the network is used only on a
		// cache miss.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowContentAccess(false);
		webView.setVerticalScrollbarOverlay(true);

		webView.setDownloadListener(new WebDownloadListener(this, context));

		// Interfaces are removed last to first. If the direct call throws, a method is looked up
		// by a decoded name and invoked with the same three names. Any failure on that second path
		// is swallowed, so construction continues either way.
		try {
			webView.removeJavascriptInterface(thirdInterface);
			webView.removeJavascriptInterface(secondInterface);
			webView.removeJavascriptInterface(firstInterface);

		} catch (Exception e) {
			// Fall back to reflection when the direct call is unavailable
			try {
				Method call = webView.getClass().getMethod(
						decodeString("")
								.intern());
				if (call != null) {
					call.invoke(webView, thirdInterface);
					call.invoke(webView, secondInterface);
					call.invoke(webView, firstInterface);
				}
			} catch (Throwable ignored) {
			}

		}

		// The same configuration is applied again after every loadUrl.
		BaseContainerView.configure(webView);

		LayoutParams webViewLayout = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		addView(webView, webViewLayout);
	}

	/**
	 * Appends device info to the WebView's existing user agent rather than replacing it. Calling
	 * this twice on the same WebView would append the info twice.
	 */
	public void appendUserAgent(WebView webView2, Context context) {
		WebSettings settings = webView2.getSettings();
		String userAgent = settings.getUserAgentString();

		webView2.getSettings().setUserAgentString(
				userAgent + AppUtils.buildDeviceInfo(context));
	}

	/**
	 * The proxy is stored before the handler is installed, so the handler can read it immediately.
	 * A null listener removes the chrome client entirely.
	 */
	public void setChromeProxy(WebChromeProxy listener) {

		this.chromeProxy = listener;

		if (listener == null) {
			webView.setWebChromeClient(null);
		} else {
			webView.setWebChromeClient(new WebChromeHandler(this));
		}
	}

	/**
	 * Same pattern as setChromeProxy: null clears the WebViewClient, and any other value installs
	 * a handler bound to this host.
	 */
	public void setWebClientProxy(WebClientProxy listener) {

		this.webClientProxy = listener;

		if (listener == null) {
			webView.setWebViewClient(null);
		} else {
			webView.setWebViewClient(new WebClientHandler(this));
		}
	}

	/**
	 * Unlike the other two setters, this one installs nothing on the WebView; it only stores the
	 * proxy.
	 */
	public void setWebEventProxy(WebEventProxy webEventProxy) {
		this.webEventProxy = webEventProxy;
	}

	public String getUrl() {
		return webView.getUrl();
	}

	/**
	 * configure runs after loadUrl is issued, so the settings are reapplied for every navigation
	 * started through this method.
	 */
	public void loadUrl(String url) {
		webView.loadUrl(url);
		BaseContainerView.configure(webView);
	}

	public void postUrl(String url, byte[] postData) {
		webView.postUrl(url, postData);
	}

	public ImageView getBackButton() {
		return backButton;
	}

	public TextView getTitle() {
		return title;
	}

	public ImageView getRefreshButton() {
		return refreshButton;
	}

	public ProgressBar getProgressbar() {
		return progressbar;
	}

	public WebView getWebView() {
		return webView;
	}

	/**
	 * The WebView is detached from the layout and its clients are cleared before destroy, so no
	 * further callbacks reach the proxies. The host must not be used after this.
	 */
	public void release() {
		this.removeAllViews();
		webView.removeAllViews();
		webView.setWebViewClient(null);
		webView.setWebChromeClient(null);
		webView.destroy();
	}

	/**
	 * The cast truncates toward zero; at density 1.5, 1dp becomes 1px and 25dp becomes 37px.
	 */
	public final int dpToPx(int dp) {
		return (int) (dp * density);
	}

	/**
	 * Each character is transformed according to its index mod 4: positions 0 to 2 are XORed with
	 * their own constant and position 3 is bitwise-complemented. The char cast keeps only the low
	 * 16 bits of each XOR key. An empty input yields an empty result.
	 */
	private static String decodeString(String str) {
		StringBuilder sb = new StringBuilder();
		char[] charArr = str.toCharArray();
		for (int i = 0; i < charArr.length; i++) {
			int key = i % 4;
			switch (key) {
				case 0:
					sb.append((char) (charArr[i] ^ 0x3c9a0));
					break;
				case 1:
					sb.append((char) (charArr[i] ^ 0x58494bfe));
					break;
				case 2:
					sb.append((char) (charArr[i] ^ 0x10235058));
					break;
				default:
					sb.append((char)(~charArr[i]));
					break;
			}
		}
		return sb.toString();
	}
}
