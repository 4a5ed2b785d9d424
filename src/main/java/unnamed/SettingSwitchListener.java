/*
 * Stores the state of a per-rule switch for CustomArraySettingActivity. Each toggle opens an
 * AppDatabaseHelper and updates one column of a table for the rows that match the activity's
 * package name and rule id. It then closes the helper, so every change is written at once.
 */
package unnamed;

import android.content.ContentValues;
import android.widget.CompoundButton;

import com.altaza.startUp.activity.CustomArraySettingActivity;

public class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final CustomArraySettingActivity activity;

    public SettingSwitchListener(CustomArraySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { //将isChecked转换为int存储
        int value;
        // The stored value is inverted: a checked switch writes 0 and an unchecked switch writes
        // 1.
        if (isChecked) {
            value = 0;
        } else {
            value = 1;

        }
        AppDatabaseHelper helper = new AppDatabaseHelper(buttonView.getContext());
        ContentValues values = new ContentValues(1);
        values.put(decode("").intern(), value);
        // The where arguments come in the order package name, then rule id as text, and the
        // decoded where clause is matched against them in that order.
        String[] whereArgs = {CustomArraySettingActivity.readPackageName(activity), CustomArraySettingActivity.readRuleId(activity) + ""};
        helper.update(decode("").intern(), values, decode("").intern(), whereArgs);
        helper.close();
    }

    // Decodes an obfuscated string literal
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x273ce));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x56ad1213));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0x7721b80e));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
