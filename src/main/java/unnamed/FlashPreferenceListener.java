/*
 * Keeps a checked/unchecked preference and then asks the start activity to rebuild its shortcuts.
 * On each flip of the bound CompoundButton, onCheckedChanged saves 1 or 0 with
 * EventRecorder.setInteger and then calls FlashStartActivity.updateShortcuts, in that order.
 */
package unnamed;

import android.widget.CompoundButton;

import com.altaza.startUp.activity.extend.FlashStartActivity;

public class FlashPreferenceListener implements CompoundButton.OnCheckedChangeListener {
    public final FlashStartActivity activity;

    public FlashPreferenceListener(FlashStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Maps checked to 1 and unchecked to 0, the integer value saved under the key below.
        Integer dia = isChecked ? 1 : 0;
        EventRecorder.setInteger(decodeString("").intern(), dia);
        FlashStartActivity.updateShortcuts(activity);
    }

    /**
     * Walks the input chars with a cycle of four steps: XOR with three different constants for
     * positions 0 to 2, then bitwise complement for position 3. Each result is cut to 16 bits by
     * the char cast.
     */
    private static String decodeString(String encoded) {
        StringBuilder decoded = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char decodedChar;
            switch (i % 4) {
                case 0:
                    decodedChar = (char) (chars[i] ^ 0x3b3d5);
                    break;
                case 1:
                    decodedChar = (char) (chars[i] ^ 0x5846a107);
                    break;
                case 2:
                    decodedChar = (char) (chars[i] ^ 0xe09945e);
                    break;
                default:
                    decodedChar = (char) ~chars[i];
                    break;
            }
            decoded.append(decodedChar);
        }
        return decoded.toString();
    }
}
