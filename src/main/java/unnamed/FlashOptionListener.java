/*
 * Stores whether a switch is on and then refreshes the start activity's shortcuts. The Android
 * framework calls onCheckedChanged when the bound CompoundButton flips; the state is written
 * through EventRecorder.setInteger first, and FlashStartActivity.updateShortcuts runs only after
 * that write.
 */
package unnamed;

import android.widget.CompoundButton;

import com.altaza.startUp.activity.extend.FlashStartActivity;

public class FlashOptionListener implements CompoundButton.OnCheckedChangeListener {
    public final FlashStartActivity activity;

    public FlashOptionListener(FlashStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turns the boolean into 1 for checked and 0 for unchecked, the Integer form that
        // setInteger receives.
        Integer dia = isChecked ? 1 : 0;
        EventRecorder.setInteger(decodeString("").intern(), dia);
        FlashStartActivity.updateShortcuts(activity);
    }

    /**
     * Builds a string one char at a time: positions 0, 1 and 2 of each group of four are XORed
     * with their own constant, position 3 is bitwise-complemented, and the char cast keeps only
     * the low 16 bits.
     */
    private static String decodeString(String encoded) {
        StringBuilder decoded = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char decodedChar;
            switch (i % 4) {
                case 0:
                    decodedChar = (char) (chars[i] ^ 0x3fff5);
                    break;
                case 1:
                    decodedChar = (char) (chars[i] ^ 0x5862bd23);
                    break;
                case 2:
                    decodedChar = (char) (chars[i] ^ 0x50cfe2df);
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
