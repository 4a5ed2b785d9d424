/*
 * Click handler for a confirmation dialog's button. It closes the dialog, deletes the database row
 * whose id the settings activity holds, shows a short toast, and finishes the activity so the
 * screen does not stay open on a deleted record.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.altaza.startUp.activity.CustomSettingActivity;

public class DialogConfirmListener implements View.OnClickListener
{
    public final CustomSettingActivity activity;
    public final BottomAlertDialog dialog;

    public DialogConfirmListener(CustomSettingActivity activity, BottomAlertDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // The dialog is cancelled before anything else, so it is gone before finish() below tears
        // down its activity.
        dialog.cancel();
        // The clicked view supplies the context for the delete, and the activity supplies the row
        // id.
        AdDbUtils.deleteById(view.getContext(), CustomSettingActivity.getCustomId(activity));

        Toast.makeText(activity, decodeString("").intern(),
                Toast.LENGTH_SHORT).show();

        activity.finish();
    }

    // Decodes an obfuscated string constant
    private static String decodeString(String encoded)
    {
        // Same per-position scheme as the other helpers, with this class's own constants for
        // indices 0 to 2 and bit inversion at index 3.
        StringBuilder result = new StringBuilder();
        char[] data = encoded.toCharArray();

        for(int i = 0; i < data.length; ++i)
        {
            int byteVal;
            switch(i % 4)
            {
                case 0:
                    byteVal = 0x396CF ^ data[i];
                    result.append((char)byteVal);
                    break;
                case 1:
                    byteVal = 0x5839D742 ^ data[i];
                    result.append((char)byteVal);
                    break;
                case 2:
                    byteVal = 0xDB2DA3E3 ^ data[i];
                    result.append((char)byteVal);
                    break;
                default:
                    result.append((char)(~data[i]));
                    break;
            }
        }

        return result.toString();
    }

}
