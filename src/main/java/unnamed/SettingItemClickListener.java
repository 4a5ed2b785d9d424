/*
 * Handles taps in the settings list in two modes, chosen by the activity's task. In multi-select
 * mode, a tap makes the row's look follow the list's checked state and ends the mode when nothing
 * is left checked. Otherwise, the tap reads the title, subtitle and type from the row and opens
 * one of two editor screens. SettingLongClickListener enters the mode, and
 * SettingMenuClickListener acts on the checked rows.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.altaza.startUp.activity.AppSettingActivity;
import com.altaza.startUp.activity.CustomArraySettingActivity;
import com.altaza.startUp.activity.CustomSettingActivity;

public class SettingItemClickListener implements AdapterView.OnItemClickListener {

    public final AppSettingActivity activity;

    public SettingItemClickListener(AppSettingActivity appSettingActivity) {

        activity = appSettingActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        if (AppSettingActivity.getTask(activity).isMultiSelect()) {
            // The row's look follows the list's own checked state: a checked row gets the first
            // drawable and is activated, any other row gets the second drawable and is
            // deactivated.
            if (AppSettingActivity.getListView(activity).isItemChecked(position)) {
                AppSettingActivity.getListView(activity).setItemChecked(position, true);
                view.setBackground(activity.getDrawable(2131230932));
                view.setActivated(true);
            } else {
                view.setBackground(activity.getDrawable(2131230945));
                AppSettingActivity.getListView(activity).setItemChecked(position, false);
                view.setActivated(false);
            }
            // When the last checked row is cleared, the mode ends: the task flag is reset and the
            // multiply view hidden. This undoes exactly what a long press sets.
            if (AppSettingActivity.getListView(activity).getCheckedItemCount() == 0) {
                AppSettingActivity.getTask(activity).setChanged(false);
                ViewVisibility.hide(AppSettingActivity.getMultiply(activity));
            }
        } else {
            TextView tv_item_line = view.findViewById(2131296589);
            String title = tv_item_line.getText().toString();

            TextView tv_subtitle_item_line = view.findViewById(2131296590);
            String subtitle = tv_subtitle_item_line.getText().toString();

            TextView tv_type_item_line = view.findViewById(2131296591);
            // The type text must hold an integer, or parseInt throws NumberFormatException. For
            // example, "1" opens CustomArraySettingActivity, while "0" or "2" open
            // CustomSettingActivity.
            int type = Integer.parseInt(tv_type_item_line.getText().toString());

            Intent intent = new Intent();
            // The title and subtitle travel as two extras under separate decoded keys; the editor
            // screens read them back by those keys.
            intent.putExtra(decode("").intern(), title);
            intent.putExtra(decode("").intern(), subtitle);
            if (type == 1) {
                intent.setClass(activity, CustomArraySettingActivity.class);
            } else {
                intent.setClass(activity, CustomSettingActivity.class);
            }
            // Started without asking for a result, unlike the app list, which uses
            // startActivityForResult.
            activity.startActivity(intent);
        }
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(final String s) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < s.toCharArray().length; i++ ) {
            switch (i % 4) {
                case 3:
                    builder.append((char) (~s.toCharArray()[i]));
                    break;
                case 2:
                    builder.append((char) (s.toCharArray()[i] ^ (0x9ee5c1c5)));
                    break;
                case 1:
                    builder.append((char) (s.toCharArray()[i] ^ (0x5a092047)));
                    break;
                case 0:
                    builder.append((char) (s.toCharArray()[i] ^ (0x55de9)));
                    break;
            }
        }
        return builder.toString();
    }
}
