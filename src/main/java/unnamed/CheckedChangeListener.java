/*
 * Keeps one checkbox selected in the settings list and saves that choice. When a box is checked,
 * every other box in the adapter is unchecked and the database flags only the matching row. An
 * attempt to uncheck a box outside that sweep is undone. The adapter's shared all-checked flag is
 * how the handler tells its own sweep apart from a user's uncheck.
 */
package unnamed;

import android.content.ContentValues;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsListAdapter adapter;
    public final int position;

    public CheckedChangeListener(SettingsListAdapter settingsListAdapter, int i) {
        this.adapter = settingsListAdapter;
        this.position = i;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // An uncheck stands only while the flag is set, which happens during the sweep below, so a
        // user tapping the selected box off gets it re-checked at once.
        if (!isChecked) {
            if (!SettingsListAdapter.isAllChecked(this.adapter)) {
                compoundButton.setChecked(true);
            }
        } else {
            // The flag is set before the others are unchecked because each setChecked(false)
            // re-enters their listeners, which must see the flag to let the uncheck stand.
            SettingsListAdapter.setAllChecked(this.adapter , true);
            for (int i = 0; i < SettingsListAdapter.getCheckBoxes(this.adapter).size(); i++) {
                if (this.position != i) {
                    ((CheckBox) SettingsListAdapter.getCheckBoxes(this.adapter).get(i)).setChecked(false);
                }
            }
            AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(SettingsListAdapter.getContext(this.adapter));
            ContentValues contentValues = new ContentValues();
            String column = decodeString("").intern();
            // The write takes two steps: first the column is reset to 0 on every row (null
            // selection and arguments), then it is set to 1 only on the row whose id is read from
            // this position's data map.
            contentValues.put(column, (Integer) 0);
            String table = decodeString("").intern();
            appDatabaseHelper.update(table, contentValues, (String) null, (String[]) null);
            int id = Integer.parseInt(String.valueOf((this.adapter.dataList.get(this.position)).get(decodeString("").intern())));
            ContentValues contentValues1 = new ContentValues();
            contentValues1.put(column, (Integer) 1);
            appDatabaseHelper.update(table, contentValues1, decodeString("").intern(), new String[]{"" + id});
            // The flag is cleared after the sweep so that later user unchecks are reverted again.
            SettingsListAdapter.setAllChecked(this.adapter ,false);
            appDatabaseHelper.close();
        }
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The index modulo 4 picks one of four per-character transforms, and the char cast
            // keeps only the low 16 bits of each XOR result.
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x3b74c));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x58471183));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xe335ee7));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
