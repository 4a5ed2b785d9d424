/*
 * Blends two ARGB colors for Android property animations. Each channel is unpacked to 0..1, and
 * red, green and blue are turned to linear light with a 2.2 power. All four channels are
 * interpolated by the fraction, then the color channels are raised to 1/2.2 before repacking. A
 * single shared instance is exposed through a static field and getInstance.
 */
package unnamed;

import android.animation.TypeEvaluator;

public class ColorEvaluator implements TypeEvaluator<Integer> {
    public static final ColorEvaluator instance = new ColorEvaluator();

    public static ColorEvaluator getInstance() {
        return instance;
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        // Unboxing the Integer arguments means a null start or end value throws
        // NullPointerException. The & 0xFF after >> 24 strips sign extension, so an opaque alpha
        // reads as 255, not -1.
        int startA = (startValue >> 24) & 0xFF;
        int startR = (startValue >> 16) & 0xFF;
        int startG = (startValue >> 8) & 0xFF;
        int startB = startValue & 0xFF;
        int endA = (endValue >> 24) & 0xFF;
        int endR = (endValue >> 16) & 0xFF;
        int endG = (endValue >> 8) & 0xFF;
        int endB = endValue & 0xFF;
        float startA_f = (float)startA / 255.0F;
        float startR_f = (float)startR / 255.0F;
        float startG_f = (float)startG / 255.0F;
        float startB_f = (float)startB / 255.0F;
        float endA_f = (float)endA / 255.0F;
        float endR_f = (float)endR / 255.0F;
        float endG_f = (float)endG / 255.0F;
        float endB_f = (float)endB / 255.0F;
        // Alpha stays linear; only the color channels get the 2.2 power.
        startR_f = (float)Math.pow((double)startR_f, 2.2D);
        startG_f = (float)Math.pow((double)startG_f, 2.2D);
        startB_f = (float)Math.pow((double)startB_f, 2.2D);
        endR_f = (float)Math.pow((double)endR_f, 2.2D);
        endG_f = (float)Math.pow((double)endG_f, 2.2D);
        endB_f = (float)Math.pow((double)endB_f, 2.2D);
        float a = startA_f + fraction * (endA_f - startA_f);
        float r = startR_f + fraction * (endR_f - startR_f);
        float g = startG_f + fraction * (endG_f - startG_f);
        float b = startB_f + fraction * (endB_f - startB_f);
        a *= 255.0F;
        // 0.4545... is 1/2.2, undoing the earlier power. For example, fraction 0.5 from opaque
        // black to opaque white gives linear red 0.5, and 0.5^(1/2.2)*255 ≈ 186.1, so the result
        // is 0xFFBABABA rather than the roughly 128 per channel that plain blending would give.
        r = (float)Math.pow((double)r, 0.45454545454545453D) * 255.0F;
        g = (float)Math.pow((double)g, 0.45454545454545453D) * 255.0F;
        b = (float)Math.pow((double)b, 0.45454545454545453D) * 255.0F;
        return Integer.valueOf(Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b));
    }
}
