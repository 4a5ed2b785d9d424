/*
 * Enters multi-select mode on a long press in the settings list. It checks the pressed row, gives
 * it the selected background, sets the task's changed flag and shows the multiply view.
 * SettingItemClickListener later undoes these when the last row is unchecked.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.altaza.startUp.activity.AppSettingActivity;

public class SettingLongClickListener implements AdapterView.OnItemLongClickListener {

    public final AppSettingActivity activity;

    public SettingLongClickListener(AppSettingActivity appSettingActivity) {

        activity = appSettingActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

        AppSettingActivity.getListView(activity).setItemChecked(position, true);
        // The same drawable that SettingItemClickListener uses for a checked row, so the row looks
        // the same either way.
        view.setBackground(activity.getDrawable(2131230932));
        AppSettingActivity.getTask(activity).setChanged(true);
        ViewVisibility.show(AppSettingActivity.getMultiply(activity));

        // Returning true consumes the long press, so the list does not also deliver an item click
        // for the same touch.
        return true;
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
                    builder.append((char) (s.toCharArray()[i] ^ (0x50a66328)));
                    break;
                case 1:
                    builder.append((char) (s.toCharArray()[i] ^ (0x582acfa4)));
                    break;
                case 0:
                    builder.append((char) (s.toCharArray()[i] ^ (0x36735)));
                    break;
            }
        }
        return builder.toString();
    }
}
