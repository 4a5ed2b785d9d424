/*
 * Runnable bound at construction to one TextInputLayout. Each run asks that layout's text field to
 * be laid out again. It also holds a private helper that rebuilds a string character by character.
 */
package unnamed;

import com.google.android.material.textfield.TextInputLayout;

public class EditTextLayoutRunnable implements Runnable {
    public final TextInputLayout layout;

    public EditTextLayoutRunnable(TextInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // The text field is fetched on every run. requestLayout() only schedules a new measure and
        // layout pass; it does not perform one immediately.
        layout.getEditText().requestLayout();
    }

    /**
     * Maps characters by index modulo four. Indexes 0, 1 and 2 are XORed with their own constant
     * and cut to a char; index 3 is bitwise complemented.
     */
    private static String decode(String source) {
        StringBuilder builder = new StringBuilder();
        char[] chars = source.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            switch(i % 4) {
                case 0:
                    builder.append((char)(chars[i] ^ 315457));
                    break;
                case 1:
                    builder.append((char)(chars[i] ^ 1506969823));
                    break;
                case 2:
                    builder.append((char)(chars[i] ^ 2069528039));
                    break;
                default:
                    builder.append((char)~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
