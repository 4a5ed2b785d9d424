package unnamed;

import android.database.Cursor;
import android.widget.RadioGroup;

import com.altaza.startUp.activity.CustomArrayChildSettingActivity;

/** Fills CustomArrayChildSettingActivity's fields from the stored step (the row CustomArrayChildSettingActivity.save writes). */
public class LoadSettingsRunnable implements Runnable {
    // Table, where clause and columns of the steps are hidden (emptied) strings in this tree, as in save().
    private static final String TABLE = "", WHERE = "", REMARK = "", TITLE = "", SUBTITLE = "",
            TIME = "", X = "", Y = "", WORD_TYPE = "", AD_TYPE = "";

    public final CustomArrayChildSettingActivity activity;

    public LoadSettingsRunnable(CustomArrayChildSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FirstSchemaHelper helper = new FirstSchemaHelper(activity);
        Cursor cursor = helper.queryWhere(TABLE, WHERE, new String[]{CustomArrayChildSettingActivity.getRecordId(activity)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                activity.remarkEdit.setText(cursor.getString(cursor.getColumnIndex(REMARK)));
                activity.titleView.setText(cursor.getString(cursor.getColumnIndex(TITLE)));
                activity.subtitleView.setText(cursor.getString(cursor.getColumnIndex(SUBTITLE)));
                activity.timeEdit.setText(cursor.getInt(cursor.getColumnIndex(TIME)) + "");
                activity.xEdit.setText(cursor.getInt(cursor.getColumnIndex(X)) + "");
                activity.yEdit.setText(cursor.getInt(cursor.getColumnIndex(Y)) + "");
                activity.wordTypeSpinner.setSelection(cursor.getInt(cursor.getColumnIndex(WORD_TYPE)));
                RadioGroup group = activity.adTypeGroup;
                group.check(group.getChildAt(cursor.getInt(cursor.getColumnIndex(AD_TYPE))).getId());
            }
            cursor.close();
        }
        helper.close();
    }
}
