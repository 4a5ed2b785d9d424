/*
 * Reopens an autocomplete dropdown each time a touch is released on the text field: it clears the
 * host's showing flag if set, then asks the host to show the dropdown for that field.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

public class AutoCompleteTouchListener implements View.OnTouchListener {
    public final DropdownHost host;
    public final AutoCompleteTextView textView;

    public AutoCompleteTouchListener(DropdownHost dropdownHost, AutoCompleteTextView autoCompleteTextView) {
        this.host = dropdownHost;
        this.textView = autoCompleteTextView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // 1 is MotionEvent.ACTION_UP
        if (motionEvent.getAction() == 1) {
            // The flag is cleared before showDropdown is called, so that call always runs with the
            // flag set to false.
            if (DropdownHost.isPopupShowing(this.host)) {
                DropdownHost.setPopupShowing(this.host, false);
            }
            DropdownHost.showDropdown(this.host, this.textView);
        }
        // Returning false leaves the event unconsumed, so the text view still processes the same
        // touch normally.
        return false;
    }

    // Decodes an obfuscated string literal
    private static String decode(String in) {
        StringBuilder out = new StringBuilder();

        for (int i = 0; i < in.toCharArray().length; i++) {
            // Each character is transformed by its index mod 4: positions 0 to 2 are XORed with
            // their own key and position 3 is bitwise-complemented; the char cast keeps only the
            // low 16 bits.
            switch(i % 4) {
                case 3:
                    out.append((char)(~(in.toCharArray()[i])));
                    break;
                case 0:
                    out.append((char)((in.toCharArray()[i]) ^ (0x00037bdd)));
                    break;
                case 1:
                    out.append((char)((in.toCharArray()[i]) ^ (0x582d20a1)));
                    break;
                case 2:
                    out.append((char)((in.toCharArray()[i]) ^ (0x52a292a2)));
                    break;
            }
        }
        return out.toString();
    }
}
