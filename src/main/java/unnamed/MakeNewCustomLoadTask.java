package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Message;
import android.provider.BaseColumns;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

import com.altaza.startUp.activity.MakeNewCustomActivity;
import com.altaza.startUp.service.CreateRuleService;
import com.altaza.startUp.service.skipAdHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 读取应用列表（按显示/隐藏系统应用重建），点击应用时打开它并开启创建规则的悬浮窗
 */
public class MakeNewCustomLoadTask implements Runnable {
    public final MakeNewCustomActivity activity;

    public MakeNewCustomLoadTask(MakeNewCustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // the version follows the clock, so every load runs onUpgrade and rebuilds the table for the current filter
        MakeNewCustomActivity.AppListDatabaseHelper helper = activity.new AppListDatabaseHelper(activity.getApplicationContext(), (int) (System.currentTimeMillis() / 1000L));
        Cursor cursor;
        try {
            cursor = helper.queryAll();
            MakeNewCustomActivity.setHelper(activity, helper);
        } catch (RuntimeException e) { // the database name is hidden (emptied): nothing opens, and search finds no helper
            cursor = new MatrixCursor(new String[]{BaseColumns._ID, "", ""});
        }
        List<String> columns = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        columns.remove(BaseColumns._ID);
        final String packColumn = columns.get(1);
        MakeNewCustomActivity.setCursorAdapter(activity, new SimpleCursorAdapter(activity, android.R.layout.simple_list_item_2, cursor,
                new String[]{columns.get(0), packColumn}, new int[]{android.R.id.text1, android.R.id.text2}, 0));
        MakeNewCustomActivity.getListView(activity).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor row = (Cursor) parent.getItemAtPosition(position);
                Intent launch = activity.getPackageManager().getLaunchIntentForPackage(row.getString(row.getColumnIndex(packColumn)));
                if (!skipAdHelper.getInstance().isAccessibilityEnabled(activity) || !Settings.canDrawOverlays(activity)) {
                    activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                    return;
                }
                activity.startService(new Intent(activity, CreateRuleService.class));
                if (launch != null) {
                    activity.startActivity(launch);
                }
            }
        });
        Message message = new Message();
        message.what = 1;
        message.arg1 = MakeNewCustomActivity.getListView(activity).getFirstVisiblePosition();
        MakeNewCustomActivity.getHandler(activity).sendMessage(message);
    }
}
