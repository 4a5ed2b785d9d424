/*
 * Wraps an Activity in a Runnable so that finishing it can be handed to a handler or executor and
 * run later, with the target fixed at construction.
 */
package unnamed;

import android.app.Activity;

public final class ActivityFinisher implements Runnable {
    public final Activity activity;

    public ActivityFinisher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Finishes the activity held since construction, on whichever thread runs this task.
        activity.finish();
    }

    // Undoes the per-position character mask applied to string literals.
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            // Position modulo 4 picks the transform: XOR with one of three constants, or bitwise
            // complement for every fourth char. The char cast keeps only the low 16 bits, so
            // 0x36f5f acts as 0x6f5f.
            switch (i % 4) {
                case 0:
                    sb.append((char) (cs[i] ^ 0x36f5f));
                    break;
                case 1:
                    sb.append((char) (cs[i] ^ 0x582bbc04));
                    break;
                case 2:
                    sb.append((char) (cs[i] ^ 0x50fb51e9));
                    break;
                default:
                    sb.append((char) ~cs[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
