/*
 * Opens an autocomplete dropdown when the clicked view fires, by passing the host and the text
 * field from the host's input layout to the host's static showDropdown method; a private helper
 * reverses a per-position character transform.
 */
package unnamed;

import android.view.View;
import android.widget.AutoCompleteTextView;

public class EditTextClickListener implements View.OnClickListener {

        public final DropdownHost host;

        public EditTextClickListener(DropdownHost host) {
            this.host = host;
        }

        @Override
        public void onClick(View v) {
            // The cast requires the layout's edit text to be an AutoCompleteTextView, or a
            // ClassCastException is thrown on click.
            AutoCompleteTextView inputEditText =
                    (AutoCompleteTextView) host.inputLayout.getEditText();

            DropdownHost.showDropdown(host, inputEditText);
        }

        // Decodes a string by XOR-ing each character with a key chosen by its position
        private static String decode(String s) {
            StringBuilder builder = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        // Casting the int XOR result back to char keeps only its low 16 bits, so
                        // only those bits of each key take effect.
                        builder.append((char) (cs[i] ^ 0x3fc51));
                        break;
                    case 1:
                        builder.append((char) (cs[i] ^ 0x58624c26));
                        break;
                    case 2:
                        builder.append((char) (cs[i] ^ 0x50a6630e));
                        break;
                    default:
                        // Every fourth character (i = 3, 7, …) is complemented instead, which
                        // after the char cast equals XOR with 0xFFFF.
                        builder.append((char) ~cs[i]);
                        break;
                }
            }
            return builder.toString();
        }
    }
