/*
 * A long press on a row of AppSettingActivity's list puts the list into multi-select mode. The row
 * is checked and given the selector background, the adapter's flag is set, and the activity's
 * multiply view is shown.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.altaza.startUp.R;
import com.altaza.startUp.activity.AppSettingActivity;

public class AppSettingLongClickListener implements AdapterView.OnItemLongClickListener {
    public final AppSettingActivity activity;

    public AppSettingLongClickListener(AppSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AppSettingActivity.getListView(activity).setItemChecked(position, true);
        view.setBackground(activity.getDrawable(R.drawable.list_item_selector));
        // Sets the adapter's multi-select flag, which other code reads through isMultiSelect.
        AppSettingActivity.getTask(activity).setChanged(true);
        ViewVisibility.show(AppSettingActivity.getMultiply(activity));
        // Returning true consumes the long press, so an ordinary item click does not fire as well.
        return true;
    }

    // Reverses the per-position character mask applied to obfuscated strings
    private static String decodeString(String ciphertext) {
        StringBuilder sb = new StringBuilder();
        char[] chars = ciphertext.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            // The index modulo 4 picks the step. For example, index 6 gives 2 and is XORed with
            // the third constant, while indices 3 and 7 fall to default and are bit-complemented.
            switch (i % 4) {
                case 0:
                    // The cast to char keeps only the low 16 bits of the XOR result.
                    sb.append((char) (chars[i] ^ 0x382aa));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x58378a64));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0xd931ec08));
                    break;
                default:
                    sb.append((char) ~chars[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
