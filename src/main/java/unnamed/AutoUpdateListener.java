/*
 * Each toggle opens a FirstSchemaHelper, updates the start column of the current custom rule and
 * closes the helper again.
 */
package unnamed;

import android.content.ContentValues;
import android.widget.CompoundButton;

import com.altaza.startUp.activity.CustomSettingActivity;

/** The "enabled" box of CustomSettingActivity: stores the rule's start value (0 = enabled). */
public class AutoUpdateListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingLoader loader;

    public AutoUpdateListener(SettingLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FirstSchemaHelper helper = new FirstSchemaHelper(buttonView.getContext());
        ContentValues values = new ContentValues(1);
        // Checked stores 0 and unchecked stores 1.
        values.put(CustomSettingActivity.START, isChecked ? 0 : 1);
        // The rule id is turned into a string because selection arguments are strings; every row
        // matching WHERE is updated.
        helper.update(CustomSettingActivity.TABLE, values, CustomSettingActivity.WHERE,
                new String[]{CustomSettingActivity.getCustomId(loader.settingActivity) + ""});
        helper.close();
    }
}
