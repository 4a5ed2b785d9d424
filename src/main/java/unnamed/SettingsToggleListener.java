/*
 * Stores a switch's state as 1 or 0 through EventRecorder under a fixed key and confirms the
 * change with a short Snackbar whose text depends on the new state. Unlike ToggleDialogListener it
 * has no confirmation step: the value is written on every change.
 */
package unnamed;

import android.widget.CompoundButton;

import com.google.android.material.snackbar.Snackbar;
import com.altaza.startUp.activity.SettingsActivity;

public class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsActivity activity;

    public SettingsToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Mapping the state to an integer lets one setInteger call serve both states: on is 1 and
        // off is 0.
        int value = isChecked ? 1 : 0;
        String TextDesc = (isChecked ? decode("").intern() : decode("").intern());
        EventRecorder.setInteger(decode("").intern(), value);
        // Anchoring on the switch lets Snackbar find a suitable parent in the switch's view
        // hierarchy to show in.
        Snackbar.make(compoundButton, TextDesc, Snackbar.LENGTH_SHORT).show();
    }

    // Unmasks a string: three rotating XOR keys, every fourth char inverted.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x1fcd0));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5682b945));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xdd1f0f57));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
