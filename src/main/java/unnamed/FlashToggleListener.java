/*
 * Saves a toggle's state as an integer and refreshes shortcuts in response. Whenever the bound
 * CompoundButton changes, onCheckedChanged stores 1 or 0 through EventRecorder.setInteger, then
 * calls FlashStartActivity.updateShortcuts so the shortcuts are rebuilt after the new value is in
 * place.
 */
package unnamed;

import android.widget.CompoundButton;

import com.altaza.startUp.activity.extend.FlashStartActivity;

public class FlashToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final FlashStartActivity activity;

    public FlashToggleListener(FlashStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked becomes 1 and unchecked becomes 0 before it is handed to setInteger.
        Integer dia = isChecked ? 1 : 0;
        EventRecorder.setInteger(decodeString("").intern(), dia);
        FlashStartActivity.updateShortcuts(activity);
    }

    /**
     * Transforms each char by its index mod 4: indices 0, 1 and 2 are XORed with fixed constants,
     * index 3 is complemented. Casting back to char drops everything above the low 16 bits.
     */
    private static String decodeString(String encoded) {
        StringBuilder decoded = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char decodedChar;
            switch (i % 0x4) {
                case 0x0:
                    decodedChar = (char) (chars[i] ^ 0x2b8e7);
                    break;
                case 0x1:
                    decodedChar = (char) (chars[i] ^ 0x56bec129);
                    break;
                case 0x2:
                    decodedChar = (char) (chars[i] ^ 0xaf38ceca);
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
