/*
 * Makes a view INVISIBLE when the animation it listens to finishes.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HideOnAnimEndListener extends AnimatorListenerAdapter {

    /**
     * The view to hide, fixed at construction.
     */
    public final View view;

    public HideOnAnimEndListener(View view) {
        this.view = view;
    }

    private static String decodeString(String encoded) {
        int keyChar;
        StringBuilder stringBuilder = new StringBuilder();
        char[] charArray = encoded.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            switch (i % 4) {
                case 0x0:
                    keyChar = 0x4709e;
                    stringBuilder.append((char) (charArray[i] ^ keyChar));
                    break;
                case 0x1:
                    keyChar = 0x588c396d;
                    stringBuilder.append((char) (charArray[i] ^ keyChar));
                    break;
                case 0x2:
                    keyChar = 0xea7fbdcb;
                    stringBuilder.append((char) (charArray[i] ^ keyChar));
                    break;
                default:
                    stringBuilder.append((char) ~charArray[i]);
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // INVISIBLE keeps the view's space in the layout, so nearby views do not shift. Animator
        // also reports the end after a cancel, so a cancelled animation hides the view too.
        this.view.setVisibility(View.INVISIBLE);
    }
}
