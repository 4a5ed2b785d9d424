/*
 * An animation listener that, once an animation ends, removes a BrowserView from the page, loads
 * the stored tag as a URL into the page's current view, and clears the animating flag. The three
 * steps run in that order on each end callback.
 */
package unnamed;

import android.view.animation.Animation;

public class AnimationEndRemover extends BrowserPage.BaseAnimationListener {
    public final BrowserPage container;
    public final BrowserView view;
    public final String tag;

    public AnimationEndRemover(BrowserPage container, BrowserView view, String tag) {
        // The enclosing page is passed explicitly because BaseAnimationListener is an inner class
        // of BrowserPage.
        container.super(null);
        this.container = container;
        this.view = view;
        this.tag = tag;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.container.removeView(this.view);
        // The current view is fetched only after the removal, so the URL goes to whichever view
        // the page reports once the old one is gone.
        BrowserPage.getCurrentView(this.container).loadUrl(this.tag);
        BrowserPage.setAnimating(this.container, false);
    }

    // Decodes the obfuscated string constants of this class.
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x41bf9));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5865f2e3));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x781dce23));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
