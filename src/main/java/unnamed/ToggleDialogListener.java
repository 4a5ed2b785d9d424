/*
 * Adds a confirmation step in front of a settings switch. On a change it reverts the switch at
 * once, then shows a BottomAlertDialog whose title and message depend on the requested state. The
 * dialog's first button applies the change through ComponentToggleClickListener, and its close
 * view goes to SettingsCancelListener. The dialog is kept in a SettingsActivity slot, and while
 * that slot is filled further changes are ignored, including the setChecked made by the confirm
 * button.
 */
package unnamed;

import android.widget.CompoundButton;

import com.altaza.startUp.R;
import com.altaza.startUp.activity.SettingsActivity;

public class ToggleDialogListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsActivity activity;

    public ToggleDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (SettingsActivity.getDialog(activity) == null) {
            // Reverting first leaves the switch in its old state until the user confirms.
            compoundButton.setChecked(!isChecked);
            int value = isChecked ? 1 : 0;
            String TextDesc = (isChecked ? decode("").intern() : decode("").intern());
            String Title = (isChecked ? decode("").intern() : decode("").intern());
            // The dialog is stored before it is shown, so the slot stays filled the whole time it
            // is open; the confirm handler clears it.
            SettingsActivity.setDialog(activity, new BottomAlertDialog(compoundButton.getContext()));
            SettingsActivity.getDialog(activity).show();
            SettingsActivity.getDialog(activity).setTitle(Title);
            SettingsActivity.getDialog(activity).setIcon(activity.getDrawable(R.drawable.launch_quanping));
            SettingsActivity.getDialog(activity).setMessage(TextDesc);
            // Back presses and outside touches do not dismiss it, so it closes through a handler
            // instead of leaving the slot filled.
            SettingsActivity.getDialog(activity).setCancelable(false);
            SettingsActivity.getDialog(activity).setFirstButton(decode("").intern(),
                    new ComponentToggleClickListener(this, compoundButton, isChecked, value));
            SettingsActivity.getDialog(activity).getCloseView().setOnClickListener(new SettingsCancelListener(this));
        }
    }

    // Unmasks a string: three rotating XOR keys, every fourth char inverted.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x4c164));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x59d0bee0));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x79945489));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
