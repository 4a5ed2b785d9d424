/*
 * Saves the choice made in a settings radio group. When the checked button changes, it records 0
 * if the trim button is checked and 1 otherwise, through EventRecorder.setInteger under a key from
 * decodeString.
 */
package unnamed;

import android.widget.RadioGroup;

import com.altaza.startUp.activity.SettingsActivity;

public class SettingsRadioListener implements RadioGroup.OnCheckedChangeListener {
    private static String decodeString(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] toCharArray = str.toCharArray();
        for (int i = 0; i < toCharArray.length; i++) {
            switch (i % 4) {
                case 0:
                    stringBuilder.append((char) (toCharArray[i] ^ 158304));
                    break;
                case 1:
                    stringBuilder.append((char) (toCharArray[i] ^ 1453493859));
                    break;
                case 2:
                    stringBuilder.append((char) (toCharArray[i] ^ 1198034703));
                    break;
                default:
                    stringBuilder.append((char) (toCharArray[i] ^ -1));
                    break;
            }
        }
        return stringBuilder.toString();
    }

    public final SettingsActivity activity;

    public SettingsRadioListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // For example, checking R.id.trim stores 0, and checking any other id stores 1. This
        // includes -1, which RadioGroup sends when the group's check is cleared.
        Integer valueOf = checkedId == R.id.trim ? 0 : 1;
        // decodeString XORs each character with one of four constants picked by its index mod 4.
        // intern returns the pooled String instance for the key.
        EventRecorder.setInteger(decodeString("")
                .intern(), valueOf);
    }
}
