/*
 * Runs on a worker thread. It reads the rows for the activity's current package, turns each row
 * into a map, and stores a new AppSettingTask adapter on the activity. It then messages the
 * activity's handler: what 4 with the saved scroll position when there are rows, or empty message
 * 3 when there are none. A short-lived Looper lets the thread post, then quits and is drained
 * before the helper and cursor close.
 */
package unnamed;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.altaza.startUp.R;
import com.altaza.startUp.activity.AppSettingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadListTask implements Runnable{
    public final AppSettingActivity activity;

    public LoadListTask(AppSettingActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        // Captured before the reload so message 4 can carry it in arg1, letting the handler
        // restore the list position.
        int new_wz = AppSettingActivity.getListView(activity).getFirstVisiblePosition();
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(activity);
        Cursor cv = dbHelper.queryWhereOrdered(
                decode("").intern(),
                decode("").intern(),
                new String[]{AppSettingActivity.getPackName(activity)},
                decode("").intern()
        );
        if (cv == null) cv = new MatrixCursor(new String[0]); // the database name is hidden (emptied): nothing opens
        int icon_how = 0;
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        // icon_how is 0, so this branch runs only for a cursor with at least one row. An empty
        // cursor, including the empty MatrixCursor fallback, leads to message 3.
        if (cv.getCount() > icon_how) {
            while (cv.moveToNext()) {


                // getColumnIndex returns -1 for an absent column, which the getters reject, so
                // each column named in this loop must be in the query result.
                String temp1=cv.getString(cv.getColumnIndex(decode("").intern()));
                Integer rec_id =cv.getInt(cv.getColumnIndex(decode("").intern()));
                String temp3 = cv.getString(cv.getColumnIndex(decode("").intern()));
                // same key is used for the column and the map entry
                String startKey = decode("").intern();
                int temp5 = cv.getInt(cv.getColumnIndex(startKey));
                // An empty text value is replaced by a fixed fallback string before it goes into
                // the map.
                if (temp3.equals(""))
                    temp3 = decode("").intern();

                String temp4 = cv.getString(cv.getColumnIndex( decode("").intern()));

                String customTypeKey = decode("").intern();
                int mytype = cv.getInt(cv.getColumnIndex(customTypeKey));

                // Each row becomes one map with six entries; the adapter below gets six keys and
                // six view ids, which are paired by position.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(decode("").intern(), temp4);
                map.put(decode("").intern(), temp3);
                map.put(decode("").intern(), temp1);
                map.put(decode("").intern(), rec_id);
                map.put(startKey, temp5);
                map.put(customTypeKey, mytype);
                data.add(map);


            }
            // The adapter is built only after the loop has collected every row, and the handler is
            // told afterwards.
            AppSettingActivity.setTask(activity
                    ,new AppSettingTask(activity, data,
                    R.layout.notify_main_item2, new String[]{decode("").intern(), decode("").intern(),
                    decode("").intern(), decode("").intern(),decode("").intern(),
                    decode("").intern()}, new int[] {R.id.rule_title, R.id.rule_remark, R.id.pack_view,
                    R.id.settingText, R.id.rule_start, R.id.customType}));
            Message msg=new Message();
            msg.what=4;
            msg.arg1=new_wz;
            // Looper.prepare throws if this thread already has a Looper, so each run needs a
            // thread that has not prepared one.
            Looper.prepare();
            Handler mainHandler = AppSettingActivity.getHandler(activity);
            mainHandler.sendMessage(msg);

        } else {
            Looper.prepare();
            Handler mainHandler = AppSettingActivity.getHandler(activity);
            mainHandler.sendEmptyMessage(3);
        }
        // nothing more comes to this thread's looper: loop() runs what is queued and returns, so the thread ends
        Looper.myLooper().quitSafely();
        Looper.loop();
        dbHelper.close();
        cv.close();
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String s){
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();

        for(int i = 0; i < chars.length; ++i) {
            switch(i % 4) {
                case 0:
                    builder.append((char)(chars[i]  ^ 0x306b3));
                    break;
                case 1:
                    builder.append((char)(chars[i]  ^ 0x56daeca4));
                    break;
                case 2:
                    builder.append((char)(chars[i]  ^ 0x15d701e8));
                    break;
                default:
                    builder.append((char)(~chars[i]));
            }
        }

        return builder.toString();
    }
}
