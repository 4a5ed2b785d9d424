/*
 * Abstract FrameLayout base for web pages tied to an Activity and a fixed URL. It leaves release
 * and readiness to subclasses. It also provides helpers to set a cookie, test the URL against a
 * preset constant, and resume WebView timers.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

public abstract class WebContainer extends FrameLayout {

    /**
     * Unlike url, the activity field is not final, so code holding a container may replace it
     * after construction.
     */
    public Activity activity;

    public abstract void release();

    public abstract boolean isReady();

    public final String url;

    public WebContainer(Activity activity, String url) {
        super(activity);
        this.activity = activity;
        this.url = url;
    }

    /**
     * A null or empty cookie is ignored and no sync happens.
     */
    public void setCookie2(String url, String cookie) {
        if (!TextUtils.isEmpty(cookie)) {
            // createInstance must run before CookieSyncManager.getInstance, which otherwise throws
            // IllegalStateException. It returns the existing manager if one is already set up.
            CookieSyncManager.createInstance(this.activity.getApplicationContext()).sync();
            CookieManager.getInstance().setCookie(url, cookie);
            // Syncing after setCookie pushes the new cookie to storage.
            CookieSyncManager.getInstance().sync();
        }
    }

    public boolean isPresetUrl() {
        // equals is called on the constant, so a null url returns false instead of throwing.
        return decodeString("").intern().equals(this.url);
    }

    public static void resumeWebTimers(WebView webView) {
        if (webView != null) {
            try {
                // resumeTimers applies to all WebViews in the process, not just this one. Any
                // failure is swallowed.
                webView.resumeTimers();
            } catch (Throwable unused) {
            }
        }
    }

    // Decodes the obfuscated string constants of this class.
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x435de));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x58724fca));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x85d2b242));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
