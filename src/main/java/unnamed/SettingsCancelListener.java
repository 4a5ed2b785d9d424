/*
 * Handles a cancel click for a dialog held by SettingsActivity. It reaches the activity through
 * the ToggleDialogListener, cancels the dialog from SettingsActivity.getDialog, then stores null
 * in that slot.
 */
package unnamed;

import android.view.View;

import com.altaza.startUp.activity.SettingsActivity;

public class SettingsCancelListener implements View.OnClickListener {

    public final ToggleDialogListener optionFourListener;

    public SettingsCancelListener(ToggleDialogListener optionFourListener) {
        this.optionFourListener = optionFourListener;
    }

    @Override
    public void onClick(View view) {
        // Precondition: a dialog is stored. After the slot is cleared below, a repeated click
        // would find null here.
        SettingsActivity.getDialog(optionFourListener.activity).cancel();
        // Clearing after cancel drops the activity's reference to the dialog that was just
        // dismissed.
        SettingsActivity.setDialog(optionFourListener.activity, null);
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x3d4bb));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x58542de3));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x1d5631fc));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }
}
