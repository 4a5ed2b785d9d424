/*
 * A Runnable that re-enables a view when run. ButtonClickListener posts it to the main handler 256
 * ms after disabling the tapped button, which closes that tap's debounce window.
 */
package unnamed;

import android.view.View;

public class EnableViewRunnable implements Runnable {
    public final ButtonClickListener listener;
    public final View view;

    /**
     * The listener is stored alongside the view; run reads only the view.
     */
    public EnableViewRunnable(ButtonClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        // This sets the view enabled regardless of its state when run executes.
        this.view.setEnabled(true);
    }

    // Decodes the obfuscated string constants of this class.
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x32298));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x580f98db));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xea54d13c));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
