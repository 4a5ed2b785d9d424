/*
 * Cancels the message dialog it was constructed with whenever its view is clicked; the settings
 * activity passed in is kept in a field next to it.
 */
package unnamed;

import android.view.View;

import com.altaza.startUp.activity.AppSettingActivity;

public class DismissClickListener implements View.OnClickListener{
    public final AppSettingActivity activity;
    public final MessageDialog dialog;

    public DismissClickListener(AppSettingActivity mainActivity, MessageDialog alertDialog) {
        this.activity = mainActivity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog is closed: no stored data changes and the activity stays open.
        dialog.cancel();
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String s){
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();

        for(int i = 0; i < chars.length; ++i) {
            // The transform is chosen by i % 4, so it repeats every four chars, and the result has
            // the same length as the input.
            switch(i % 4) {
                case 0:
                    builder.append((char)(chars[i]  ^ 0x49c9f));
                    break;
                case 1:
                    builder.append((char)(chars[i]  ^ 0x59c30c83));
                    break;
                case 2:
                    builder.append((char)(chars[i]  ^ 0x4663e94d));
                    break;
                default:
                    builder.append((char)(~chars[i]));
            }
        }

        return builder.toString();
    }
}
