/*
 * Loads the record for the activity's custom id through FirstSchemaHelper and copies its columns
 * into the setting widgets. Two stored values are normalised and written back: type 1 or 3 becomes
 * 0, and a dos of 0 becomes 1. The activity spinner is filled from the target package's declared
 * activities. The start checkbox listener is attached only after all widget state is set, and then
 * the helper and cursor are closed.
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

/**
 * Writes straight to views, so this must run on the thread that owns the activity's views.
 */
public class SettingLoader implements Runnable {
    public final CustomSettingActivity settingActivity;

    public SettingLoader(CustomSettingActivity customSettingActivity) {
        this.settingActivity = customSettingActivity;
    }

    @Override
    public void run() {
        FirstSchemaHelper firstSchemaHelper = new FirstSchemaHelper(this.settingActivity);
        // whereArgs take strings, so the numeric id is appended to an empty string. The same
        // conversion is repeated for each update below.
        String[] whereArgs = {CustomSettingActivity.getCustomId(this.settingActivity) + ""};
        String whereClause = decodeString("").intern();
        String tableName = decodeString("").intern();
        Cursor query = firstSchemaHelper.queryWhere(tableName, whereClause, whereArgs);
        if (query == null) return; // the database name is a hidden (emptied) string: nothing opens
        // With zero rows no widget is filled. The listener is still attached and both resources
        // are still closed.
        if (query.getCount() > 0) {
            // Only the first matching row is read. Any further rows with the same id are ignored.
            query.moveToFirst();
            String activityName = query.getString(query.getColumnIndex(decodeString("").intern()));
            String typeColumn = decodeString("").intern();
            int type = query.getInt(query.getColumnIndex(typeColumn));
            int yc = query.getInt(query.getColumnIndex(decodeString("").intern()));
            int start = query.getInt(query.getColumnIndex(decodeString("").intern()));
            int isAd = query.getInt(query.getColumnIndex(decodeString("").intern()));
            int x = query.getInt(query.getColumnIndex(decodeString("").intern()));
            int y = query.getInt(query.getColumnIndex(decodeString("").intern()));
            int wordType = query.getInt(query.getColumnIndex(decodeString("").intern()));
            int noticeType = query.getInt(query.getColumnIndex(decodeString("").intern()));
            String dosColumn = decodeString("").intern();
            int dos = query.getInt(query.getColumnIndex(dosColumn));
            String words = query.getString(query.getColumnIndex(decodeString("").intern()));
            String resourcesId = query.getString(query.getColumnIndex(decodeString("").intern()));
            CustomSettingActivity.setDosValue(this.settingActivity, query.getInt(query.getColumnIndex(decodeString("").intern())));
            String remark = query.getString(query.getColumnIndex(decodeString("").intern()));
            String appLabel = AppUtils2.getAppLabel(this.settingActivity, CustomSettingActivity.getPackName(this.settingActivity));
            // An empty label means none was found, and the package name is shown as the title
            // instead.
            if (appLabel.equals("")) {
                appLabel = CustomSettingActivity.getPackName(this.settingActivity);
            }
            // Notice types 0 and 1 both hide the view. Any other value sets HTML text and leaves
            // the view's visibility as it was.
            if (noticeType == 0) {
                CustomSettingActivity.getNoticeView(this.settingActivity).setVisibility(View.GONE);
            } else if (noticeType == 1) {
                CustomSettingActivity.getNoticeView(this.settingActivity).setVisibility(View.GONE);
            } else {
                CustomSettingActivity.getNoticeView(this.settingActivity).setText(Html.fromHtml(decodeString("").intern()));
            }
            this.settingActivity.getToolbar().setTitle(appLabel);
            CustomSettingActivity.getWordTypeSpinner(this.settingActivity).setSelection(wordType);
            CustomSettingActivity.getYcInput(this.settingActivity).setText(yc + "");
            CustomSettingActivity.getXInput(this.settingActivity).setText(x + "");
            CustomSettingActivity.getYInput(this.settingActivity).setText(y + "");
            CustomSettingActivity.getWordsInput(this.settingActivity).setText(words);
            CustomSettingActivity.getResourcesInput(this.settingActivity).setText(resourcesId);
            CustomSettingActivity.getRemarkInput(this.settingActivity).setText(remark);
            // Types 1 and 3 are reset to 0 in the stored record
            if (type == 3 || type == 1) {
                // The local copy is reset as well, so the radio selection below uses 0. For
                // example, a stored 3 is rewritten as 0 and the first radio child is checked.
                type = 0;
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(typeColumn, (Integer) 0);
                firstSchemaHelper.update(tableName, contentValues, whereClause, new String[]{CustomSettingActivity.getCustomId(this.settingActivity) + ""});
            }
            // A stored 0 is written back as 1 and shown as "1". Any other value is shown
            // unchanged.
            if (dos == 0) {
                dos = 1;
                ContentValues contentValues2 = new ContentValues(1);
                contentValues2.put(dosColumn, (Integer) 1);
                firstSchemaHelper.update(tableName, contentValues2, whereClause, new String[]{CustomSettingActivity.getCustomId(this.settingActivity) + ""});
            }
            CustomSettingActivity.getDosView(this.settingActivity).setText(dos + "");
            // The type-to-child mapping is not in order: 0 maps to child 0, 4 to child 1 and 2 to
            // child 2, while 5 through 12 map to children 3 through 10. Types 1 and 3 never get
            // here, and any other value leaves the group unchanged.
            if (type == 0) {
                CustomSettingActivity.getTypeGroup(this.settingActivity).check(CustomSettingActivity.getTypeGroup(this.settingActivity).getChildAt(0).getId());
            } else if (type == 2) {
                CustomSettingActivity.getTypeGroup(this.settingActivity).check(CustomSettingActivity.getTypeGroup(this.settingActivity).getChildAt(2).getId());
            } else if (type == 4) {
                CustomSettingActivity.getTypeGroup(this.settingActivity).check(CustomSettingActivity.getTypeGroup(this.settingActivity).getChildAt(1).getId());
            } else if (type == 5) {
                CustomSettingActivity.getTypeGroup(this.settingActivity).check(CustomSettingActivity.getTypeGroup(this.settingActivity).getChildAt(3).getId());
            } else if (type == 6) {
                CustomSettingActivity.getTypeGroup(this.settingActivity).check(CustomSettingActivity.getTypeGroup(this.settingActivity).getChildAt(4).getId());
            } else if (type == 7) {
                CustomSettingActivity.getTypeGroup(this.settingActivity).check(CustomSettingActivity.getTypeGroup(this.settingActivity).getChildAt(5).getId());
            } else if (type == 8) {
                CustomSettingActivity.getTypeGroup(this.settingActivity).check(CustomSettingActivity.getTypeGroup(this.settingActivity).getChildAt(6).getId());
            } else if (type == 9) {
                CustomSettingActivity.getTypeGroup(this.settingActivity).check(CustomSettingActivity.getTypeGroup(this.settingActivity).getChildAt(7).getId());
            } else if (type == 10) {
                CustomSettingActivity.getTypeGroup(this.settingActivity).check(CustomSettingActivity.getTypeGroup(this.settingActivity).getChildAt(8).getId());
            } else if (type == 11) {
                CustomSettingActivity.getTypeGroup(this.settingActivity).check(CustomSettingActivity.getTypeGroup(this.settingActivity).getChildAt(9).getId());
            } else if (type == 12) {
                CustomSettingActivity.getTypeGroup(this.settingActivity).check(CustomSettingActivity.getTypeGroup(this.settingActivity).getChildAt(10).getId());
            }
            // isAd is used directly as a child index, so the stored value has to be a valid index
            // into the ad group.
            CustomSettingActivity.getAdGroup(this.settingActivity).check(CustomSettingActivity.getAdGroup(this.settingActivity).getChildAt(isAd).getId());
            // The checkbox is checked when start is 0 and unchecked for any other value.
            CustomSettingActivity.getStartCheckBox(this.settingActivity).setChecked(start == 0);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this.settingActivity, 2131493005);
            PackageManager packageManager = this.settingActivity.getPackageManager();
            try {
                // GET_ACTIVITIES fills packageInfo.activities. If the package is not installed,
                // the catch below leaves the spinner without an adapter.
                PackageInfo packageInfo = packageManager.getPackageInfo(CustomSettingActivity.getPackName(this.settingActivity), PackageManager.GET_ACTIVITIES);
                int position = 0;
                int selected = 0;
                // The first entry is a default item, the package's activities follow
                arrayAdapter.add(decodeString("").intern());
                // position tracks the adapter index of the next item. The default item sits at
                // index 0, and selected stays 0 when no activity name matches. For example, with
                // activities A and B and a stored name of B, selected becomes 2.
                position++;
                // activities is null when the package declares no activities, and then only the
                // default item is listed.
                if (packageInfo.activities != null) {
                    for (ActivityInfo activityInfo : packageInfo.activities) {
                        arrayAdapter.add(activityInfo.name);
                        if (activityInfo.name.equals(activityName)) {
                            selected = position;
                        }
                        position++;
                    }
                }
                CustomSettingActivity.getActivitySpinner(this.settingActivity).setAdapter(arrayAdapter);
                arrayAdapter.setDropDownViewResource(2131493006);
                CustomSettingActivity.getActivitySpinner(this.settingActivity).setSelection(selected);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The listener is attached last, so the setChecked call above does not trigger it.
        CustomSettingActivity.getStartCheckBox(this.settingActivity).setOnCheckedChangeListener(new AutoUpdateListener(this));
        firstSchemaHelper.close();
        query.close();
    }

    /**
     * Positions 0 to 2 of every four chars are XORed with separate constants, and position 3 is
     * complemented.
     */
    private static String decodeString(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (charArray[i] ^ 0x281b7));
                    break;
                case 1:
                    sb.append((char) (charArray[i] ^ 0x56aed185));
                    break;
                case 2:
                    sb.append((char) (charArray[i] ^ 0x78e6dbc6));
                    break;
                default:
                    sb.append((char) ((int) (~charArray[i])));
                    break;
            }
        }
        return sb.toString();
    }
}
