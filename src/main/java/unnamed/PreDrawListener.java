/*
 * Forwards each view-tree pre-draw callback to the held PreDrawView's onPreDraw, then lets the
 * frame draw.
 */
package unnamed;

import android.view.ViewTreeObserver;

public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private static String decodeString(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] toCharArray = str.toCharArray();
        for (int i = 0; i < toCharArray.length; i++) {
            switch (i % 4) {
                case 0:
                    stringBuilder.append((char) (toCharArray[i] ^ 262695));
                    break;
                case 1:
                    stringBuilder.append((char) (toCharArray[i] ^ 1482870948));
                    break;
                case 2:
                    stringBuilder.append((char) (toCharArray[i] ^ 1356575849));
                    break;
                default:
                    stringBuilder.append((char) (toCharArray[i] ^ -1));
                    break;
            }
        }
        return stringBuilder.toString();
    }

    public final PreDrawView preDrawView;

    public PreDrawListener(PreDrawView preDrawView) {
        this.preDrawView = preDrawView;
    }

    @Override
    public boolean onPreDraw() {
        // The view's onPreDraw runs before the return value is given, so any changes it makes to
        // the view apply to the frame about to be drawn.
        preDrawView.onPreDraw();
        // Returning true lets the current draw pass go ahead, while false would cancel it. Nothing
        // here removes the listener, so it runs before every frame while it is registered.
        return true;
    }
}
