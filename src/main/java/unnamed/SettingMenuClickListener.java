/*
 * Runs the popup menu action on the settings list's checked rows. For item id 1, it deletes every
 * checked row by its stored id, leaves multi-select mode and reloads the list behind a progress
 * bar. Any other item does nothing. The method returns false in every case.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.altaza.startUp.activity.AppSettingActivity;

import java.util.HashMap;

public class SettingMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    public final AppSettingActivity activity;

    public SettingMenuClickListener(AppSettingActivity appSettingActivity) {

        activity = appSettingActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        if (item.getItemId() == 1) {
            // The loop runs over 0 to count-1 from the task and tests each index against the
            // list's checked state.
            for (int i = 0; i < AppSettingActivity.getTask(activity).getCount(); i++) {
                if (AppSettingActivity.getListView(activity).isItemChecked(i)) {
                    // Each list item is a HashMap whose decoded key holds the row id as an
                    // Integer. The cast throws if the item is some other type, and unboxing throws
                    // if the key is missing.
                    int _id = (Integer) ((HashMap<String, Object>) AppSettingActivity.getListView(activity).getItemAtPosition(i)).get(decode("").intern());
                    AdDbUtils.deleteById(activity, _id);
                }
            }
            // The mode is cleared only after all deletions, the same way as unchecking the last
            // row.
            AppSettingActivity.getTask(activity).setChanged(false);
            ViewVisibility.hide(AppSettingActivity.getMultiply(activity));
            ViewVisibility.show(AppSettingActivity.getProgressBar(activity));
            // Runs last, so the list is rebuilt from the database after every delete has been
            // issued.
            AppSettingActivity.reload(activity);
        }
        // Returning false reports the menu click as not consumed, even after the deletes.
        return false;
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
                    builder.append((char) (s.toCharArray()[i] ^ (0x1f55fb90)));
                    break;
                case 1:
                    builder.append((char) (s.toCharArray()[i] ^ (0x581f205c)));
                    break;
                case 0:
                    builder.append((char) (s.toCharArray()[i] ^ (0x3575d)));
                    break;
            }
        }
        return builder.toString();
    }
}
