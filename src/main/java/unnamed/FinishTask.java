/*
 * A Runnable that finishes the Activity it was built with, so the close can be posted to a handler
 * or the UI thread and run later.
 */
package unnamed;

import android.app.Activity;

public final class FinishTask implements Runnable {

    public FinishTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Acts on whichever activity was captured at construction; nothing is checked before the
        // call.
        activity.finish();
    }

    /**
     * Keeps the activity reachable for as long as the task itself is referenced.
     */
    public final Activity activity;

    // Undoes the position-dependent XOR/complement mask on obfuscated literals.
    private static String decode(String encoded) {
        StringBuilder out = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    out.append((char) (chars[i] ^ 0x437a3));
                    break;
                case 1:
                    out.append((char) (chars[i] ^ 0x5872ae41));
                    break;
                case 2:
                    out.append((char) (chars[i] ^ 0x8722337c));
                    break;
                default:
                    out.append((char) ~chars[i]);
                    break;
            }
        }
        return out.toString();
    }
}
