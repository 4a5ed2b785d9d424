/*
 * Interpolates floats with the platform FloatEvaluator and forces any result below 0.1, negatives
 * included, to zero, for use as an animator's TypeEvaluator.
 */
package unnamed;

import android.animation.FloatEvaluator;
import android.animation.TypeEvaluator;

/**
 * A FloatEvaluator whose results below 0.1 are snapped to 0.
 */
public class ClampedFloatEvaluator implements TypeEvaluator<Float> {
    /**
     * Delegate that computes the plain linear value start + fraction × (end − start) before the
     * clamp.
     */
    public FloatEvaluator evaluator;
    public final PreDrawView preDrawView;

    public ClampedFloatEvaluator(PreDrawView preDrawView) {
        this.preDrawView = preDrawView;
        evaluator = new FloatEvaluator();
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float evaluated = evaluator.evaluate(fraction, startValue, endValue);
        // Example: start 0, end 1, fraction 0.05 gives 0.05, which is returned as 0; fraction 0.5
        // passes through as 0.5.
        if(evaluated < .1f){
            return 0f;
        }
        return evaluated;
    }

    /**
     * Maps each char by its index mod 4: XOR with one of three constants, or a bitwise NOT at
     * every fourth index.
     */
    private static String decodeString(String argstr){
        StringBuilder res = new StringBuilder();
        char[] arg = argstr.toCharArray();
        for (int i = 0;i < arg.length; i++){
            switch (i%4){
                case 0:
                    res.append((char)(arg[i]^0x024b0d));
                    break;
                case 1:
                    res.append((char)(arg[i]^0x569ee8a3));
                    break;
                case 2:
                    res.append((char)(arg[i]^0x43c6f3b0));
                    break;
                default:
                    res.append((char)(~arg[i]));
                    break;
            }
        }
        return res.toString();
    }
}
