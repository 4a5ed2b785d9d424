/*
 * Confirm-click handler for a MessageDialog on the settings screen. It closes the dialog, deletes
 * the records stored under the activity's custom id, shows a short toast, and finishes the
 * activity.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.altaza.startUp.activity.CustomSettingActivity;

public class ResetConfirmListener implements View.OnClickListener {
    public final CustomSettingActivity settingActivity;
    public final MessageDialog dialog;

    public ResetConfirmListener(CustomSettingActivity customSettingActivity, MessageDialog messageDialog) {
        this.settingActivity = customSettingActivity;
        this.dialog = messageDialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is cancelled before the delete, so it is gone even if the database call is
        // slow.
        this.dialog.cancel();
        // The delete takes the clicked view's context, and the id comes from the activity.
        AdDbUtils.deleteByCustomId(view.getContext(), CustomSettingActivity.getCustomId(this.settingActivity));
        Toast.makeText(this.settingActivity, decodeString("").intern(), Toast.LENGTH_SHORT).show();
        // Finishing the activity here keeps the screen from staying open on a record that was just
        // deleted.
        this.settingActivity.finish();
    }

    /**
     * Positions 0 to 2 of every four chars are XORed with separate constants, and position 3 is
     * complemented.
     */
    private static String decodeString(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (charArray[i] ^ 120541));
                    break;
                case 1:
                    sb.append((char) (charArray[i] ^ 0x5674ace3));
                    break;
                case 2:
                    sb.append((char) (charArray[i] ^ 0xa8a978bb));
                    break;
                default:
                    sb.append((char) ((int) (~charArray[i])));
                    break;
            }
        }
        return sb.toString();
    }
}
