/*
 * Deletes one record through AdDbUtils.deleteByCustomId when clicked. The message dialog is
 * cancelled first, the record id comes from the child-setting activity, then a short toast is
 * shown and the activity finishes.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.altaza.startUp.activity.CustomArrayChildSettingActivity;

public class ChildDeleteClickListener implements View.OnClickListener{
    public final CustomArrayChildSettingActivity activity;
    public final MessageDialog dialog;

    public ChildDeleteClickListener(CustomArrayChildSettingActivity mainActivity, MessageDialog alertDialog) {
        this.activity = mainActivity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        String id = CustomArrayChildSettingActivity.getRecordId(activity);
        AdDbUtils.deleteByCustomId(v.getContext(), Integer.parseInt(id));
        Toast.makeText(activity, decode("").intern(), Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String s){
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();

        for(int i = 0; i < chars.length; ++i) {
            // The pattern repeats every four chars. For example, index 5 falls in case 1 and index
            // 7 in the complement case; the output is as long as the input.
            switch(i % 4) {
                case 0:
                    builder.append((char)(chars[i]  ^ 0x272ad));
                    break;
                case 1:
                    builder.append((char)(chars[i]  ^ 0x56ad06f0));
                    break;
                case 2:
                    builder.append((char)(chars[i]  ^ 0x7720ae21));
                    break;
                default:
                    builder.append((char)(~chars[i]));
            }
        }

        return builder.toString();
    }
}
