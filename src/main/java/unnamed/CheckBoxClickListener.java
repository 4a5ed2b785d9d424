/*
 * Handles a tap on a row's check box. It stores 1 or 0 for the row's package, depending on whether
 * the row's start flag equals a decoded constant, and then sends true through ProviderBridge2. The
 * binder supplies the activity whose usage store receives the write.
 */
package unnamed;

import android.view.View;

import com.altaza.startUp.activity.AppListActivity;

public class CheckBoxClickListener implements View.OnClickListener {
    public final CursorRowBinder binder;
    public final String startFlag;
    public final String packName;

    public CheckBoxClickListener(CursorRowBinder binder, String startFlag, String packName) {
        this.binder = binder;
        this.startFlag = startFlag;
        this.packName = packName;
    }

    @Override
    public void onClick(View v) {
        // startFlag comes from a cursor column, so a null value there makes equals throw
        // NullPointerException.
        int isStartOfficial = startFlag.equals(decodeString("").intern()) ? 1 : 0;
        PackageStatsStore.setPackageValueInDb(AppListActivity.getUsageStore(binder.activity), packName, decodeString("").intern(), isStartOfficial);

        // Sent on every click, after the write, whatever value was stored.
        ProviderBridge2.sendBoolean(binder.activity.getApplicationContext(), decodeString("").intern(), true);
    }

    // Reverses the per-position character mask applied to obfuscated strings
    private static String decodeString(String ciphertext) {
        // Same scheme as elsewhere: masks chosen by index mod 4, bit inversion at index mod 4 of
        // 3, low 16 bits kept.
        StringBuilder sb = new StringBuilder();
        char[] chars = ciphertext.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x4dc9d));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x59d3ed1b));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0xa0e15a78));
                    break;
                default:
                    sb.append((char) ~chars[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
