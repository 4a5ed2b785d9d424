/*
 * Loads one stored record into the settings screen. It queries by record id, copies the columns
 * into the screen's inputs, normalizes two stored fields, and fills a spinner with the source
 * package's activities. It then attaches the start switch listener and closes the helper and
 * cursor. The activity's record id is overwritten with the row's id column. When no row matches,
 * only the listener is attached.
 */
package unnamed;

import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;

import com.altaza.startUp.activity.CustomSettingActivity;

public class SettingsLoader implements Runnable
{
    /**
     * Source of the record id and source tag, and owner of every view written here.
     */
    public final CustomSettingActivity activity;

    public SettingsLoader(CustomSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(activity);
        // Query arguments are strings, so the numeric record id is turned into text.
        String[] params = new String[1];
        params[0] = "" + CustomSettingActivity.getRecordId(activity);

        String selection = decodeString("").intern();
        String tableName = decodeString("").intern();
        Cursor cursor = appDatabaseHelper.queryWhere(tableName, selection, params);

        // Only the first row is read; with zero rows, all UI filling is skipped.
        if(cursor.getCount() > 0)
        {
            cursor.moveToFirst();

            String targetActivity = cursor.getString(cursor.getColumnIndex(decodeString("").intern()));

            String columnName = decodeString("").intern();
            int autoStart = cursor.getInt(cursor.getColumnIndex(columnName));
            int resultCode = cursor.getInt(cursor.getColumnIndex(decodeString("").intern()));
            int behindType = cursor.getInt(cursor.getColumnIndex(decodeString("").intern()));
            int AD = cursor.getInt(cursor.getColumnIndex(decodeString("").intern()));
            int tapX = cursor.getInt(cursor.getColumnIndex(decodeString("").intern()));
            int tapY = cursor.getInt(cursor.getColumnIndex(decodeString("").intern()));
            int behindText = cursor.getInt(cursor.getColumnIndex(decodeString("").intern()));
            int behindTouch = cursor.getInt(cursor.getColumnIndex(decodeString("").intern()));

            String columnName2 = decodeString("").intern();
            int isRightTap = cursor.getInt(cursor.getColumnIndex(columnName2));
            String actionWord = cursor.getString(cursor.getColumnIndex(decodeString("").intern()));
            String address = cursor.getString(cursor.getColumnIndex(decodeString("").intern()));
            // Later updates in this method read the record id again, so they use this value from
            // the row.
            CustomSettingActivity.setRecordId(activity, cursor.getInt(cursor.getColumnIndex(decodeString("").intern())));
            String adRemark = cursor.getString(cursor.getColumnIndex(decodeString("").intern()));

            // The same tag is later passed to getPackageInfo as a package name; an empty label
            // falls back to it as the title.
            String appName = AppUtils.getAppLabel(activity, CustomSettingActivity.getSourceTag(activity));

            if(appName.equals(""))
                appName = CustomSettingActivity.getSourceTag(activity);

            // Values 0 and 1 both hide the hint; any other value sets HTML text without changing
            // visibility.
            if(behindTouch == 0)
            {
                CustomSettingActivity.getHintView(activity).setVisibility(View.GONE);
            }
            else if(behindTouch == 1)
            {
                CustomSettingActivity.getHintView(activity).setVisibility(View.GONE);
            }
            else
            {
                CustomSettingActivity.getHintView(activity).setText(Html.fromHtml(decodeString("").intern()));
            }

            activity.getActionBarView().setTitle(appName);

            // behindText serves as a spinner position, and numbers are shown as decimal text
            // through string concatenation.
            CustomSettingActivity.getWordTypeSpinner(activity).setSelection(behindText);
            CustomSettingActivity.getMainInput(activity).setText(resultCode + "");
            CustomSettingActivity.getXInput(activity).setText(tapX + "");
            CustomSettingActivity.getYInput(activity).setText(tapY + "");
            CustomSettingActivity.getNameView(activity).setText(actionWord);
            CustomSettingActivity.getAddressView(activity).setText(address);
            CustomSettingActivity.getRemarkInput(activity).setText(adRemark);

            // Types 1 and 3 are reset to 0 in the stored record
            if(!(autoStart != 3 && autoStart != 1))
            {
                // Both the stored column and the local value become 0, so the radio group below
                // checks child 0 and the row will not reach this branch again.
                ContentValues values = new ContentValues(1);
                values.put(columnName, 0);
                appDatabaseHelper.update(tableName,
                        values, selection,
                        new String[]{CustomSettingActivity.getRecordId(activity) + ""});

                autoStart = 0;
            }

            // A stored 0 is rewritten as 1 in the row and locally, so the view never shows 0.
            if(isRightTap == 0)
            {
                ContentValues updatedConfig = new ContentValues(1);
                updatedConfig.put(columnName2, 1);
                appDatabaseHelper.update(tableName,
                        updatedConfig, selection,
                        new String[]{CustomSettingActivity.getRecordId(activity) + ""});

                isRightTap = 1;
            }

            CustomSettingActivity.getRightTapView(activity).setText(isRightTap + "");

            // Mapping: 0 checks child 0, 4 checks child 1, 2 checks child 2, and 5 to 12 check
            // children 3 to 10, so 7 checks child 5. Any other value leaves the group as it was.
            if(autoStart == 0)
                CustomSettingActivity.getTypeGroup(activity).check(CustomSettingActivity.getTypeGroup(activity).getChildAt(0).getId());
            else if(autoStart == 2)
                CustomSettingActivity.getTypeGroup(activity).check(CustomSettingActivity.getTypeGroup(activity).getChildAt(2).getId());
            else if(autoStart == 4)
                CustomSettingActivity.getTypeGroup(activity).check(CustomSettingActivity.getTypeGroup(activity).getChildAt(1).getId());
            else if(autoStart == 5)
                CustomSettingActivity.getTypeGroup(activity).check(CustomSettingActivity.getTypeGroup(activity).getChildAt(3).getId());
            else if(autoStart == 6)
                CustomSettingActivity.getTypeGroup(activity).check(CustomSettingActivity.getTypeGroup(activity).getChildAt(4).getId());
            else if(autoStart == 7)
                CustomSettingActivity.getTypeGroup(activity).check(CustomSettingActivity.getTypeGroup(activity).getChildAt(5).getId());
            else if(autoStart == 8)
                CustomSettingActivity.getTypeGroup(activity).check(CustomSettingActivity.getTypeGroup(activity).getChildAt(6).getId());
            else if(autoStart == 9)
                CustomSettingActivity.getTypeGroup(activity).check(CustomSettingActivity.getTypeGroup(activity).getChildAt(7).getId());
            else if(autoStart == 10)
                CustomSettingActivity.getTypeGroup(activity).check(CustomSettingActivity.getTypeGroup(activity).getChildAt(8).getId());
            else if(autoStart == 11)
                CustomSettingActivity.getTypeGroup(activity).check(CustomSettingActivity.getTypeGroup(activity).getChildAt(9).getId());
            else if(autoStart == 12)
                CustomSettingActivity.getTypeGroup(activity).check(CustomSettingActivity.getTypeGroup(activity).getChildAt(10).getId());


            // AD is used directly as a child index in the ad group.
            CustomSettingActivity.getAdGroup(activity).check(CustomSettingActivity.getAdGroup(activity).getChildAt(AD).getId());
            // The switch is on exactly when behindType is 0.
            CustomSettingActivity.getStartSwitch(activity).setChecked(behindType == 0);

            // The adapter uses one layout resource for items; the drop-down layout is set after
            // the list is filled.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, 2131493001);
            PackageManager manager = activity.getPackageManager();

            try
            {
                PackageInfo info = manager.getPackageInfo(CustomSettingActivity.getSourceTag(activity),
                        PackageManager.GET_ACTIVITIES);

                // index is the spinner position of the next entry. The fixed first entry takes
                // position 0, so selected stays 0 when no name matches; for example, with
                // activities A and B and target B, selected becomes 2.
                int index = 0;
                int selected = 0;

                adapter.add(decodeString("").intern());
                index ++;

                // List all activities of the package and preselect the stored one
                if(info.activities != null)
                {
                    for(ActivityInfo activityInfo : info.activities)
                    {
                        adapter.add(activityInfo.name);

                        if(activityInfo.name.equals(targetActivity))
                            selected = index;

                        index ++;
                    }
                }

                CustomSettingActivity.getActivitySpinner(activity).setAdapter(adapter);
                adapter.setDropDownViewResource(2131493002);
                CustomSettingActivity.getActivitySpinner(activity).setSelection(selected);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }

        }

        // Attached only after setChecked above, so loading the stored value does not fire the
        // listener.
        CustomSettingActivity.getStartSwitch(activity).setOnCheckedChangeListener(new SwitchUpdateListener(this));
        // The helper is closed before the cursor it produced.
        appDatabaseHelper.close();
        cursor.close();
    }

    // Decodes an obfuscated string constant
    private static String decodeString(String encoded)
    {
        // Each char is XORed with a constant chosen by index mod 4 for indices 0 to 2, and
        // bit-inverted at index 3; the char cast drops the high bits.
        StringBuilder result = new StringBuilder();
        char[] data = encoded.toCharArray();

        for(int i = 0; i < data.length; ++i)
        {
            int byteVal;
            switch(i % 4)
            {
                case 0:
                    byteVal = 0x34D18 ^ data[i];
                    result.append((char)byteVal);
                    break;
                case 1:
                    byteVal = 0x581E20BC ^ data[i];
                    result.append((char)byteVal);
                    break;
                case 2:
                    byteVal = 0x1DCD9D44 ^ data[i];
                    result.append((char)byteVal);
                    break;
                default:
                    result.append((char)(~data[i]));
                    break;
            }
        }

        return result.toString();
    }

}
