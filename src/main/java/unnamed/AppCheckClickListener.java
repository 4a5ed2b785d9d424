/*
 * Handles a tap on a row's check box by flipping one stored per-package value and then raising a
 * flag. The row binder creates one listener per row and passes itself, the row's start flag and
 * its package name. The write goes to the activity's usage store, and the flag is sent through the
 * activity's application context.
 */
package unnamed;

import android.view.View;

import com.altaza.startUp.activity.AppListActivity;

public class AppCheckClickListener implements View.OnClickListener {

    public final AppListViewBinder viewBinder;
    public final String isStart;
    public final String packName;

    public AppCheckClickListener(AppListViewBinder binder, String is_start, String pack_name) {

        this.viewBinder = binder;
        isStart = is_start;
        packName = pack_name;
    }

    @Override
    public void onClick(View view) {

        // Stores 1 when the row's start flag equals the decoded marker and 0 otherwise; the binder
        // shows the box as checked only when the stored value is 0.
        int column_value = isStart.equals(decode("").intern()) ? 1 : 0;
        PackageStatsStore.setPackageValueInDb(AppListActivity.getUsageStore(viewBinder.activity), packName, decode("").intern(), column_value);
        // Sent only after the database write, so the boolean signal follows the stored change.
        ProviderBridge2.sendBoolean(viewBinder.activity.getApplicationContext(), decode("").intern(), true);
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(final String s) {
        // Works one char at a time: the index mod 4 picks the transform, bitwise NOT for 3 and XOR
        // with a fixed constant for 0 to 2. The cast to char keeps only the low 16 bits of each
        // result.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < s.toCharArray().length; i++ ) {
            switch (i % 4) {
                case 3:
                    builder.append((char) (~s.toCharArray()[i]));
                    break;
                case 2:
                    builder.append((char) (s.toCharArray()[i] ^ (0x142fe76e)));
                    break;
                case 1:
                    builder.append((char) (s.toCharArray()[i] ^ (0x56d98c26)));
                    break;
                case 0:
                    builder.append((char) (s.toCharArray()[i] ^ (0x2fab8)));
                    break;
            }
        }
        return builder.toString();
    }
}
