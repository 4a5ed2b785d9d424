/*
 * An animation listener that, once an animation ends, destroys the given BrowserView and clears
 * the page's animating flag. It receives the page and the view at construction and does nothing
 * until the end callback fires.
 */
package unnamed;

import android.view.animation.Animation;

public class AnimationEndCallback extends BrowserPage.BaseAnimationListener {
    public final BrowserPage container;
    public final BrowserView view;

    public AnimationEndCallback(BrowserPage container, BrowserView view) {
        // BaseAnimationListener is an inner class of BrowserPage, so its constructor must be
        // called through the enclosing page instance.
        container.super(null);
        this.container = container;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.view.destroy();
        // The flag is cleared only after destroy returns, so the page stays marked as animating
        // while the view is being torn down.
        BrowserPage.setAnimating(this.container, false);
    }

    // Decodes the obfuscated string constants of this class.
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x2ee1e));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x56d82743));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x13b09386));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
