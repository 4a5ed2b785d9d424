/*
 * Handles the settings screen's popup menu. Item id 1 deletes the entry of every checked row by
 * its custom id, leaves multi-select, shows the progress bar and reloads the list. Any other id
 * does nothing, and both paths return false.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.altaza.startUp.activity.AppSettingActivity;

import java.util.HashMap;

public class SettingsMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final AppSettingActivity activity;

    public SettingsMenuItemClickListener(AppSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == 1) {
            // Positions 0 to getCount minus 1 are scanned, and only checked ones are deleted.
            for (int i = 0; i < AppSettingActivity.getTask(activity).getCount(); i++) {
                if (AppSettingActivity.getListView(activity).isItemChecked(i)) {
                    // Each row item is a HashMap; the custom id is unboxed to int, so a missing
                    // key throws NullPointerException.
                    HashMap<String, Object> bean = (HashMap) AppSettingActivity.getListView(activity).getItemAtPosition(i);
                    int customId = (int) bean.get(decodeString("").intern());
                    AdDbUtils.deleteByCustomId(activity, customId);
                }
            }
            // State is reset only after every deletion, and reload then repopulates the list.
            AppSettingActivity.getTask(activity).setChanged(false);
            ViewVisibility.hide(AppSettingActivity.getMultiply(activity));
            ViewVisibility.show(AppSettingActivity.getProgressBar(activity));
            AppSettingActivity.reload(activity);
        }
        // Returning false reports the click as not consumed.
        return false;
    }

    // Reverses the per-position character mask applied to obfuscated strings
    private static String decodeString(String ciphertext) {
        // Masks selected by index mod 4, inversion for mod 4 of 3, 16-bit chars.
        StringBuilder sb = new StringBuilder();
        char[] chars = ciphertext.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x335e0));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x581b69c3));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0x1a8a9330));
                    break;
                default:
                    sb.append((char) ~chars[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
