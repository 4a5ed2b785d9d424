/*
 * Flips a stored per-package flag between 0 and 1 on each click and sets the activity's rule
 * switch to match. The flag lives in PackageStatsStore under the activity's package name and a
 * fixed key. After the store is updated, a boolean signal goes out through ProviderBridge2.
 */
package unnamed;

import android.view.View;

import com.altaza.startUp.activity.AppSettingActivity;

public class ToggleClickListener  implements View.OnClickListener {
    public final AppSettingActivity activity;

    public ToggleClickListener(AppSettingActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        String pkg = AppSettingActivity.getPackName(activity);
        String key = decode("").intern();
        int value = PackageStatsStore.getPackageValue(activity, pkg,key );
        // Stored 0 becomes 1 with the switch unchecked. Any other stored value becomes 0 with the
        // switch checked, so 0 means checked, the same mapping SettingViewBinder uses.
        if (value==0) {
            AppSettingActivity.getRuleSwitch(activity).setChecked(false);
            PackageStatsStore.setPackageValue(activity, AppSettingActivity.getPackName(activity), key, 1);
        } else {
            AppSettingActivity.getRuleSwitch(activity).setChecked(true);
            PackageStatsStore.setPackageValue(activity, AppSettingActivity.getPackName(activity), key, 0);
        }
        // Sent on the application context after either branch, once the new value is already
        // stored.
        ProviderBridge2.sendBoolean(activity.getApplicationContext(),decode("").intern(),true);
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String s){
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();

        for(int i = 0; i < chars.length; ++i) {
            switch(i % 4) {
                case 0:
                    builder.append((char)(chars[i]  ^ 0x43de8));
                    break;
                case 1:
                    builder.append((char)(chars[i]  ^ 0x58733940));
                    break;
                case 2:
                    builder.append((char)(chars[i]  ^ 0x874f24fa));
                    break;
                default:
                    builder.append((char)(~chars[i]));
            }
        }

        return builder.toString();
    }
}
