/*
 * An animation easing curve that starts fast and slows down toward the end, using a quintic
 * ease-out formula.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class QuintOutInterpolator implements Interpolator {
    @Override // android.animation.TimeInterpolator
    public float getInterpolation(float f) {
        f -= 1.0f;
        // Computes (f - 1)^5 + 1. Tracing it: f = 0 gives -1 + 1 = 0, f = 0.5 gives -0.03125 + 1 =
        // 0.96875, and f = 1 gives 1, so most of the movement happens early.
        return ((((f * f) * f) * f) * f) + 1.0f;
    }

    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] cl = s.toCharArray();
        for (int i = 0; i < cl.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (cl[i] ^ 0x39d0c));
                    break;
                case 1:
                    sb.append((char) (cl[i] ^ 0x583a6224));
                    break;
                case 2:
                    sb.append((char) (cl[i] ^ 0xdc8c0e7a));
                    break;
                default:
                    sb.append((char) (~cl[i]));
                    break;
            }
        }
        return sb.toString();
    }
}
