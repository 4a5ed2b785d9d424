/*
 * Handles the confirm tap of a bottom dialog: it closes the dialog, deletes the record whose id
 * the activity reports, shows a short toast and finishes the activity. The activity and the dialog
 * are both fixed at construction.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.altaza.startUp.activity.CustomArraySettingActivity;

public class ArrayDeleteClickListener implements View.OnClickListener{
    public final CustomArraySettingActivity activity;
    public final BottomAlertDialog dialog;

    public ArrayDeleteClickListener(CustomArraySettingActivity mainActivity, BottomAlertDialog alertDialog) {
        this.activity = mainActivity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        String id = CustomArraySettingActivity.readRuleId(activity);
        // The id string must parse as an int. A non-numeric id throws here after the dialog is
        // already cancelled, and before the toast or finish.
        AdDbUtils.deleteById(v.getContext(), Integer.parseInt(id));
        Toast.makeText(activity, decode("").intern(), Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String s){
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();

        for(int i = 0; i < chars.length; ++i) {
            // Each char is transformed by its index modulo 4. Indexes 0 to 2 are XORed with a
            // constant and the char cast keeps the low 16 bits; index 3 is bitwise-complemented.
            switch(i % 4) {
                case 0:
                    builder.append((char)(chars[i]  ^ 0x3e5fd));
                    break;
                case 1:
                    builder.append((char)(chars[i]  ^ 0x58560e9f));
                    break;
                case 2:
                    builder.append((char)(chars[i]  ^ 0x42fe5f27));
                    break;
                default:
                    builder.append((char)(~chars[i]));
            }
        }

        return builder.toString();
    }
}
