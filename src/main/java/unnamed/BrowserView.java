/*
 * Builds a vertical Android layout that stacks an optional 48dp toolbar (back button, divider,
 * single-line title, refresh button), a 2dp horizontal progress bar and a WebView that fills the
 * remaining height. The constructor runs the three build steps in that order, so child order
 * matches on-screen order. Callers attach listener interfaces through the setters; the chrome and
 * web-client setters install a ChromeClient or DelegatingWebViewClient built around this view, and
 * static accessors expose the listeners, buttons, progress bar and toolbar settings. destroy()
 * detaches both clients before tearing down the WebView.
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

public class BrowserView extends LinearLayout {
    /**
     * Never null after construction, because the constructor substitutes a config with both flags
     * false when none is given. buildToolbar reads toolbarVisible once, so changing the flag later
     * does not show or hide the toolbar.
     */
    public final ToolbarConfig toolbarConfig;
    /**
     * Only stored here; no method in this class reads it.
     */
    public final TrackingSession config;
    /**
     * Captured once from the construction context's display metrics; every dpToPx call multiplies
     * by this value.
     */
    public final float density;
    public ImageView backButton;
    public TextView title;
    public ImageView refreshButton;
    public ProgressBar progressbar;
    public WebView webView;
    /**
     * Shared by every instance and bound to the main looper when the class loads, so runnables
     * posted to it run on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The three listener fields stay null until their setters run, and the static accessors below
     * then return null.
     */
    public ChromeClientListener chromeProxy;
    public WebClientListener webClientProxy;
    public WebEventListener webEventProxy;

    /**
     * Holds two mutable flags; the static helpers read them from a given instance.
     */
    final static class ToolbarConfig {
        public boolean toolbarVisible;
        public boolean progressVisible;

        public static boolean isToolbarVisible(ToolbarConfig toolbarConfig) {
            return toolbarConfig.toolbarVisible;
        }

        public static boolean isProgressVisible(ToolbarConfig toolbarConfig) {
            return toolbarConfig.progressVisible;
        }

        public ToolbarConfig(boolean toolbarVisible, boolean progressVisible) {
            this.toolbarVisible = toolbarVisible;
            this.progressVisible = progressVisible;
        }

        // Decodes an obfuscated string literal.
        private static String decodeString(String s) {
            // Each character is XORed with one of three int keys chosen by its index mod 4, and
            // every fourth character (index 3, 7, ...) is bitwise-complemented instead. The cast
            // to char keeps only the low 16 bits, so only those bits of each key matter. The
            // output has the same length as the input.
            StringBuilder builder = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (cs[i] ^ 0x31202));
                        break;
                    case 1:
                        builder.append((char) (cs[i] ^ 0x580dbf46));
                        break;
                    case 2:
                        builder.append((char) (cs[i] ^ 0xe75b10ec));
                        break;
                    default:
                        builder.append((char) ~cs[i]);
                        break;
                }
            }
            return builder.toString();
        }
    }

    /**
     * Private static interface methods, like the one below, need Java 9 or later.
     */
    public interface WebEventListener {
        // Decodes an obfuscated string literal.
        private static String decodeString(String s) {
            // Same per-position scheme as ToolbarConfig.decodeString, with its own keys.
            StringBuilder builder = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (cs[i] ^ 0x5debc));
                        break;
                    case 1:
                        builder.append((char) (cs[i] ^ 0x5a34c3a8));
                        break;
                    case 2:
                        builder.append((char) (cs[i] ^ 0x3bab38df));
                        break;
                    default:
                        builder.append((char) ~cs[i]);
                        break;
                }
            }
            return builder.toString();
        }

        void onPageStarted(BrowserView browserView);
        void onPageFinished(BrowserView browserView);
    }

    public interface WebClientListener {
        // Decodes an obfuscated string literal.
        private static String decodeString(String s) {
            // Same per-position scheme as ToolbarConfig.decodeString, with its own keys.
            StringBuilder builder = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (cs[i] ^ 0x471de));
                        break;
                    case 1:
                        builder.append((char) (cs[i] ^ 0x588c93c3));
                        break;
                    case 2:
                        builder.append((char) (cs[i] ^ 0xebc53b99));
                        break;
                    default:
                        builder.append((char) ~cs[i]);
                        break;
                }
            }
            return builder.toString();
        }

        boolean onReceivedError(BrowserView browserView, int errorCode, String description, String failingUrl);
        boolean onReceivedSslError(BrowserView browserView, SslErrorHandler sslErrorHandler, SslError sslError);
        boolean shouldOverrideUrlLoading(BrowserView browserView, String url);
        boolean onLoadResource(BrowserView browserView, String url);
        boolean shouldInterceptRequest(BrowserView browserView, String url);
    }

    /**
     * Instance initializers run after super() and before the constructor body, so this listener
     * already exists when buildToolbar attaches it. The same instance serves both the back and the
     * refresh button.
     */
    public View.OnClickListener clickListener = new ButtonClickListener(this);
    
    public interface ChromeClientListener {
        // Decodes an obfuscated string literal.
        private static String decodeString(String s) {
            // Same per-position scheme as ToolbarConfig.decodeString, with its own keys.
            StringBuilder builder = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (cs[i] ^ 0x3cb6c));
                        break;
                    case 1:
                        builder.append((char) (cs[i] ^ 0x58495bbc));
                        break;
                    case 2:
                        builder.append((char) (cs[i] ^ 0x11569e1c));
                        break;
                    default:
                        builder.append((char) ~cs[i]);
                        break;
                }
            }
            return builder.toString();
        }

        void onReceivedTitle(BrowserView browserView, String title);
        boolean onJsPrompt(BrowserView browserView, String url, String message, String defaultValue, JsPromptResult jsPromptResult);
    }
 
    public BrowserView(final Context context, final TrackingSession config, final ToolbarConfig toolbarConfig) {
        // Passes a null AttributeSet, for creating the view from code rather than from XML.
        this(context, null, config, toolbarConfig);
    }

    public BrowserView(final Context context, final AttributeSet set, final TrackingSession config, final ToolbarConfig toolbarConfig) {
        super(context, set);
        // A null config yields a hidden toolbar.
        this.toolbarConfig = ((toolbarConfig == null) ? new ToolbarConfig(false, false) : toolbarConfig);
        this.config = config;
        this.density = context.getResources().getDisplayMetrics().density;
        this.setOrientation(LinearLayout.VERTICAL);
        // Children are appended in call order, so this order fixes the vertical stacking: toolbar,
        // then progress bar, then WebView.
        this.buildToolbar(context);
        this.buildProgressBar(context);
        this.buildWebView(context);
    }
    
    public final void buildToolbar(Context context) {
        final LinearLayout linearLayout = new LinearLayout(context);
        // The packed ARGB value is 0xF2FFFFFF, a nearly opaque white, which matches the progress
        // bar background.
        linearLayout.setBackgroundColor(-218103809);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // GONE rather than INVISIBLE, so a hidden toolbar takes no space and the progress bar
        // moves to the top.
        linearLayout.setVisibility(ToolbarConfig.isToolbarVisible(this.toolbarConfig) ? View.VISIBLE : View.GONE);
        
        this.backButton = new ImageView(context);
        this.backButton.setOnClickListener(this.clickListener);
        this.backButton.setScaleType(ImageView.ScaleType.CENTER);
        // intern() returns the canonical instance of the decoded name before DrawableDecoder
        // builds the icon from it.
        this.backButton.setImageDrawable(DrawableDecoder.decodeDrawable(decodeString("").intern(), context));
        // 12dp of horizontal padding; at density 3.0 that is 36px on each side.
        this.backButton.setPadding(this.dpToPx(12), 0, this.dpToPx(12), 0);
        linearLayout.addView(this.backButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        final View view = new View(context);
        view.setBackgroundColor(-2500135);
        // A 1x25dp vertical divider in opaque light grey (0xFFD9D9D9).
        linearLayout.addView(view, new LinearLayout.LayoutParams(this.dpToPx(1), this.dpToPx(25)));
        
        this.title = new TextView(context);
        // Near-black (0xFF111111) text at 17sp.
        this.title.setTextColor(-15658735);
        this.title.setTextSize(17.0f);
        this.title.setMaxLines(1);
        // Long page titles stay on one line and are cut with an ellipsis at the end.
        this.title.setEllipsize(TextUtils.TruncateAt.END);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(this.dpToPx(17), 0, 0, 0);
        // With weight 1, the title fills the width left between the divider and the refresh
        // button, which keeps the refresh button at the right edge.
        layoutParams.weight = 1.0f;
        linearLayout.addView(this.title, layoutParams);
        
        this.refreshButton = new ImageView(context);
        this.refreshButton.setOnClickListener(this.clickListener);
        this.refreshButton.setScaleType(ImageView.ScaleType.CENTER);
        this.refreshButton.setImageDrawable(DrawableDecoder.decodeDrawable(decodeString("").intern(), context));
        this.refreshButton.setPadding(this.dpToPx(12), 0, this.dpToPx(12), 0);
        linearLayout.addView(this.refreshButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        // The toolbar row is fixed at 48dp tall, for example 144px at density 3.0.
        this.addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.dpToPx(48)));
    }
    
    public final void buildProgressBar(Context context) {
        this.progressbar = new ProgressBar(context, (AttributeSet)null, 
                android.R.style.Widget_ProgressBar_Horizontal);
        this.progressbar.setProgressDrawable(context.getResources().getDrawable(android.R.drawable.progress_horizontal));
        // A maximum of 100 lets callers set progress directly as a percentage.
        this.progressbar.setMax(100);
        this.progressbar.setBackgroundColor(-218103809);
        // This 2dp strip is always added visible; this method does not read progressVisible.
        this.addView(this.progressbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.dpToPx(2)));
    }
    
    public final void buildWebView(Context context) {
        // Three names kept for removal from the WebView further down.
        final String s = decodeString("").intern();
        final String s2 = decodeString("").intern();
        final String s3 = decodeString("").intern();
        
        this.webView = new WebView(context);
        this.webView.setVerticalScrollbarOverlay(true);
        
        // The user agent is extended before any other setting is applied.
        this.appendUserAgent(this.webView, context);
        
        final WebSettings settings = this.webView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportMultipleWindows(true);
        settings.setUseWideViewPort(true);
        // 5242880 bytes is 5 * 1024 * 1024, or 5 MiB.
        settings.setAppCacheMaxSize(5242880L);
        settings.setAppCachePath(context.getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // Guarded because these two setters only exist from API 16 (Jelly Bean) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // A cached copy is used even when it has expired, and the network is used only when
        // nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(false);
        this.webView.setVerticalScrollbarOverlay(true);
        // Downloads the page triggers go to DownloadIntentListener instead of being handled in the
        // view.
        this.webView.setDownloadListener(new DownloadIntentListener(this, context));
        try {
            // Removes any JavaScript interfaces registered under the three names.
            this.webView.removeJavascriptInterface(s3);
            this.webView.removeJavascriptInterface(s2);
            this.webView.removeJavascriptInterface(s);
        }
        catch (Exception ex) {
            // If the direct call throws, this branch looks up a method by name through reflection
            // and invokes it with each name. Any Throwable is swallowed, so construction continues
            // either way.
            Object result = null;
            try {
                result = this.webView.getClass().getMethod(decodeString("").intern());
                if (result != null) {
                    ((Method)result).invoke(this.webView, s3);
                    ((Method)result).invoke(this.webView, s2);
                    ((Method)result).invoke(this.webView, s);
                }
            }
            catch (Throwable t) {}
        }
        // Timers are resumed right after creation, and loadUrl repeats this call.
        WebContainer.resumeWebTimers(this.webView);
        // Added last with MATCH_PARENT height, so the WebView takes all the height left under the
        // toolbar and progress bar.
        this.addView(this.webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }
    
    public void appendUserAgent(WebView webView, Context context) {
        final String userAgentString = webView.getSettings().getUserAgentString();
        // The device info is concatenated with no separator, and each call appends it again, so
        // calling this twice on one WebView duplicates the suffix.
        webView.getSettings().setUserAgentString(userAgentString + AppUtils.buildDeviceInfo(context));
    }
    
    /**
     * A null listener removes the chrome client. A non-null listener installs a new ChromeClient
     * on every call, which is possible because the WebView already exists after construction.
     */
    public void setChromeProxy(ChromeClientListener chromeClientListener) {
        this.chromeProxy = chromeClientListener;
        if (this.chromeProxy == null) {
            this.webView.setWebChromeClient(null);
        }
        else {
            this.webView.setWebChromeClient(new ChromeClient(this));
        }
    }
    
    /**
     * Mirrors setChromeProxy: null clears the client, and non-null installs a new
     * DelegatingWebViewClient around this view.
     */
    public void setWebClientProxy(WebClientListener webClientListener) {
        this.webClientProxy = webClientListener;
        if (this.webClientProxy == null) {
            this.webView.setWebViewClient(null);
        }
        else {
            this.webView.setWebViewClient(new DelegatingWebViewClient(this));
        }
    }
    
    /**
     * Unlike the other two setters, this one installs no client; it only stores the listener.
     */
    public void setWebEventProxy(WebEventListener webEventListener) {
        this.webEventProxy = webEventListener;
    }
    
    public String getUrl() {
        return this.webView.getUrl();
    }
    
    public void loadUrl(String url) {
        // Timers are resumed after every load started here; postUrl does not do this.
        this.webView.loadUrl(url);
        WebContainer.resumeWebTimers(this.webView);
    }
    
    public void postUrl(String url, byte[] postData) {
        this.webView.postUrl(url, postData);
    }
    
    public ImageView getBackButton() {
        return this.backButton;
    }
    
    public TextView getTitle() {
        return this.title;
    }
    
    public ImageView getRefreshButton() {
        return this.refreshButton;
    }
    
    public ProgressBar getProgressbar() {
        return this.progressbar;
    }
    
    public WebView getWebView() {
        return this.webView;
    }
    
    public void destroy() {
        // Detaches the toolbar, progress bar and WebView from this layout first. Both clients are
        // then cleared, so callbacks during teardown no longer reach the listeners. After
        // WebView.destroy() the WebView must not be used, although getWebView still returns it.
        this.removeAllViews();
        this.webView.removeAllViews();
        this.webView.setWebViewClient(null);
        this.webView.setWebChromeClient(null);
        this.webView.destroy();
    }
    
    public final int dpToPx(int n) {
        // The cast truncates toward zero; for example, 25dp at density 1.5 gives 37.5, which
        // becomes 37px.
        return (int)(this.density * n);
    }

    /**
     * Static counterparts of the instance getters that return the same objects; the buttons and
     * progress bar are set during construction, so they are non-null afterward.
     */
    public static ImageView getBackButton2(BrowserView browserView) {
        return browserView.backButton;
    }

    public static ImageView getRefreshButton2(BrowserView browserView) {
        return browserView.refreshButton;
    }

    public static ProgressBar getProgressbar2(BrowserView browserView) {
        return browserView.progressbar;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static ChromeClientListener getChromeProxy(BrowserView browserView) {
        return browserView.chromeProxy;
    }

    public static WebClientListener getWebClientProxy(BrowserView browserView) {
        return browserView.webClientProxy;
    }

    public static ToolbarConfig getToolbarConfig(BrowserView browserView) {
        return browserView.toolbarConfig;
    }

    public static WebEventListener getWebEventProxy(BrowserView browserView) {
        return browserView.webEventProxy;
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String s) {
        // Same per-position scheme as ToolbarConfig.decodeString, with this class's own keys;
        // every call site in this class passes its result through intern().
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x3c959));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x58494899));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0x1022e2a3));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

}
