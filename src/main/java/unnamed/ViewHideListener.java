/*
 * An animator listener that makes one view INVISIBLE when its animation ends; the view stops
 * drawing but keeps its place in the layout.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ViewHideListener extends AnimatorListenerAdapter {
    public final View view;

    public ViewHideListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Animator.cancel also ends the animation and calls onAnimationEnd, so a cancelled
        // animation hides the view too.
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Transforms chars by position: index mod 4 of 0 to 2 uses an XOR key, and 3 uses a bitwise
     * complement.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x4520c));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x587f60a8));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xb8c9f084));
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
