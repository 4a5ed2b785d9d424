/*
 * Handles taps in the settings list in two modes chosen by the task's multi-select flag. In
 * multi-select mode, the row's current checked state decides its background and activated state.
 * When no rows remain checked, the task's changed flag is cleared and the multiply view is hidden.
 * Otherwise the row's setting name, text and custom type are read from its text views. They open
 * CustomArraySettingActivity when the type is 1 and CustomSettingActivity for any other value.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.altaza.startUp.R;
import com.altaza.startUp.activity.AppSettingActivity;
import com.altaza.startUp.activity.CustomArraySettingActivity;
import com.altaza.startUp.activity.CustomSettingActivity;

public class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    public final AppSettingActivity activity;

    public SettingsItemClickListener(AppSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (AppSettingActivity.getTask(activity).isMultiSelect()) {
            // Setting a checked row to checked again keeps its state; this branch mainly switches
            // the row to the selector background and activated look.
            if (AppSettingActivity.getListView(activity).isItemChecked(position)) {
                AppSettingActivity.getListView(activity).setItemChecked(position, true);
                view.setBackground(activity.getDrawable(R.drawable.list_item_selector));
                view.setActivated(true);
            } else {
                // An unchecked row goes back to the plain item background and drops its activated
                // state.
                view.setBackground(activity.getDrawable(R.drawable.item));
                AppSettingActivity.getListView(activity).setItemChecked(position, false);
                view.setActivated(false);
            }
            // No checked rows left ends the selection: the changed flag is reset and the multiply
            // view is hidden.
            if (AppSettingActivity.getListView(activity).getCheckedItemCount() == 0) {
                AppSettingActivity.getTask(activity).setChanged(false);
                ViewVisibility.hide(AppSettingActivity.getMultiply(activity));
            }
        } else {
            TextView settingNameView = view.findViewById(R.id.pack_view);
            String settingName = settingNameView.getText().toString();
            TextView settingTextView = view.findViewById(R.id.settingText);
            String settingText = settingTextView.getText().toString();
            TextView customTypeView = view.findViewById(R.id.customType);
            // parseInt throws NumberFormatException when the customType text is not a whole
            // number, for example when it is empty.
            int custom_type = Integer.parseInt(customTypeView.getText().toString());
            Intent intent = new Intent();
            intent.putExtra(decodeString("").intern(), settingName);
            intent.putExtra(decodeString("").intern(), settingText);
            // Only 1 selects the array editor; 0, 2 or any other number opens
            // CustomSettingActivity.
            if (custom_type == 1) {
                intent.setClass(activity, CustomArraySettingActivity.class);
            } else {
                intent.setClass(activity, CustomSettingActivity.class);
            }
            activity.startActivity(intent);
        }
    }

    // Reverses the per-position character mask applied to obfuscated strings
    private static String decodeString(String ciphertext) {
        // Per index mod 4: three XOR masks or bit inversion, low 16 bits kept.
        StringBuilder sb = new StringBuilder();
        char[] chars = ciphertext.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x333ed));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x58117c5f));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0xec30df8f));
                    break;
                default:
                    sb.append((char) ~chars[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
