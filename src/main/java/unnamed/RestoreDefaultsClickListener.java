/*
 * Resets one app's settings when restore is clicked. The package's stored stats and ad rules are
 * deleted, the skip service is told to drop the package, a snackbar confirms, the list is hidden,
 * the dialog closes and the activity is marked as changed. The package name is read from the
 * activity again for each of the three removal calls.
 */
package unnamed;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.altaza.startUp.activity.AppSettingActivity;

public class RestoreDefaultsClickListener implements View.OnClickListener{
    public final AppSettingActivity activity;
    public final MessageDialog dialog;

    public RestoreDefaultsClickListener(AppSettingActivity mainActivity, MessageDialog alertDialog) {
        this.activity = mainActivity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        PackageStatsStore.deletePackage(activity, AppSettingActivity.getPackName(activity));
        AdDbUtils.deleteByPackName(activity,AppSettingActivity.getPackName(activity));
        ProviderBridge2.sendPackName(activity.getApplicationContext(),AppSettingActivity.getPackName(activity));
        // The snackbar is anchored on the list view before that view is hidden.
        Snackbar.make(AppSettingActivity.getListView(activity), decode("").intern(), Snackbar.LENGTH_LONG).show();
        AppSettingActivity.getListView(activity).setVisibility(View.GONE);
        dialog.cancel();
        AppSettingActivity.setResultChanged(activity, true);
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String s){
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();

        for(int i = 0; i < chars.length; ++i) {
            // Position mod 4 picks the transform: three fixed masks for positions 0–2 and bitwise
            // NOT for 3. Each result is cast to char, so only a mask's low 16 bits matter.
            switch(i % 4) {
                case 0:
                    builder.append((char)(chars[i]  ^ 0x3f651));
                    break;
                case 1:
                    builder.append((char)(chars[i]  ^ 0x5857e75f));
                    break;
                case 2:
                    builder.append((char)(chars[i]  ^ 0x44cfdb7e));
                    break;
                default:
                    builder.append((char)(~chars[i]));
            }
        }

        return builder.toString();
    }
}
