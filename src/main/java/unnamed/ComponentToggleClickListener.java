/*
 * Handles the confirm button of the dialog opened by ToggleDialogListener. On click it closes the
 * dialog and applies the checked state that the dialog held back. It then enables or disables a
 * component of this package to match that state and records the numeric value through
 * EventRecorder. Last, it empties the activity's dialog slot so that a later toggle can open a new
 * dialog.
 */
package unnamed;

import android.content.ComponentName;
import android.view.View;
import android.widget.CompoundButton;

import com.altaza.startUp.activity.SettingsActivity;

public class ComponentToggleClickListener implements View.OnClickListener {

    public final ToggleDialogListener dialogListener;
    public final CompoundButton toggleButton;
    /**
     * The state the user asked for; ToggleDialogListener reverts the button before the dialog
     * opens, so the requested value lives here.
     */
    public final boolean checked;
    /**
     * 1 when checked is true and 0 otherwise, as computed by ToggleDialogListener.
     */
    public final int checkedValue;

    public ComponentToggleClickListener(ToggleDialogListener dialogListener, CompoundButton toggleButton, boolean checked, int checkedValue) {
        this.dialogListener = dialogListener;
        this.toggleButton = toggleButton;
        this.checked = checked;
        this.checkedValue = checkedValue;
    }

    @Override
    public void onClick(View v) {
        SettingsActivity.getDialog(dialogListener.activity).cancel();
        // This fires ToggleDialogListener again, but this method fills the dialog slot until its
        // last line, so that listener's null check makes the call do nothing.
        toggleButton.setChecked(checked);
        ComponentName componentName = new ComponentName(toggleButton.getContext(),
                dialogListener.activity.getPackageName() + decode("").intern());
        // The component is enabled when checked is false and disabled when it is true, so
        // switching on disables it.
        SettingsActivity.setComponentEnabledFrom(dialogListener.activity, componentName, !checked);
        EventRecorder.setInteger(decode("").intern(), checkedValue);
        // Clearing last keeps the re-entry guard active for the setChecked above; without
        // clearing, no later toggle would open a dialog.
        SettingsActivity.setDialog(dialogListener.activity, null);
    }

    // Unmasks a string: three rotating XOR keys, every fourth char inverted.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x4ff78));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x59e18cbd));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xb02fe7ca));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
