/*
 * Shows the settings screen for one app package and returns whether anything changed to the screen
 * that opened it. onCreate binds the views and the list listeners. Each onResume reads the package
 * from the launching intent, fills the title, the stored ID and the rule switch, then starts a
 * background LoadListTask. Separate listener and task classes reach this activity's fields through
 * the static accessors, and setResultChanged is how they mark a change. finish sends that flag
 * back with result code 100, and the dialog and menu methods hand their button clicks to those
 * listener classes.
 */
package com.altaza.startUp.activity;

import unnamed.PackageStatsStore;
import unnamed.LicenseGuard;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;
import com.altaza.startUp.view.MyListView;

import unnamed.AppSettingTask;
import unnamed.AppUtils2;
import unnamed.AdDbUtils;
import unnamed.BaseActivity;
import unnamed.DismissClickListener;
import unnamed.FirstSchemaHelper;
import unnamed.AppSettingLongClickListener;
import unnamed.MessageDialog;
import unnamed.RestoreDefaultsClickListener;
import unnamed.ToggleClickListener;
import unnamed.SettingsHandler;
import unnamed.SettingsItemClickListener;
import unnamed.SettingsMenuItemClickListener;
import unnamed.SettingsViewBinder;
import unnamed.UpdateCheckClickListener;
import unnamed.LoadListTask;

public class AppSettingActivity extends BaseActivity {
    /**
     * Reassigned from the intent on every onResume, so it is unset until the first resume.
     */
    public String packName;
    public String displayName;
    public SwitchCompat ruleSwitch;
    /**
     * Read only in finish, where it becomes the result extra; the listener classes set it through
     * setResultChanged.
     */
    public boolean resultChanged;
    public ProgressBar progressBar;
    public MyListView listView;
    public String version;
    public ImageButton multiply;
    /**
     * Stored here so listener classes can swap or read the running task through setTask and
     * getTask.
     */
    public AppSettingTask task;

    public final AdapterView.OnItemLongClickListener itemLongClickListener = new AppSettingLongClickListener(this);

    public final AdapterView.OnItemClickListener itemClickListener = new SettingsItemClickListener(this);

    public final SimpleAdapter.ViewBinder viewBinder = new SettingsViewBinder(this);

    /**
     * Bound to the main looper, so messages sent to it from the background load thread are handled
     * on the UI thread.
     */
    public final Handler handler = new SettingsHandler(this, Looper.getMainLooper());

    // 供外部监听器类访问字段的静态方法
    public static AppSettingTask setTask(AppSettingActivity activity, AppSettingTask task) {
        activity.task = task;
        return task;
    }

    public static MyListView getListView(AppSettingActivity activity) {
        return activity.listView;
    }

    public static boolean setResultChanged(AppSettingActivity activity, boolean changed) {
        activity.resultChanged = changed;
        return changed;
    }

    public static AppSettingTask getTask(AppSettingActivity activity) {
        return activity.task;
    }

    public static ImageButton getMultiply(AppSettingActivity activity) {
        return activity.multiply;
    }

    public static Handler getHandler(AppSettingActivity activity) {
        return activity.handler;
    }

    public static ProgressBar getProgressBar(AppSettingActivity activity) {
        return activity.progressBar;
    }

    /**
     * Each call starts a new thread through loadInBackground.
     */
    public static void reload(AppSettingActivity activity) {
        activity.loadInBackground();
    }

    public static SimpleAdapter.ViewBinder getViewBinder(AppSettingActivity activity) {
        return activity.viewBinder;
    }

    public static String getPackName(AppSettingActivity activity) {
        return activity.packName;
    }

    public static String getDisplayName(AppSettingActivity activity) {
        return activity.displayName;
    }

    public static SwitchCompat getRuleSwitch(AppSettingActivity activity) {
        return activity.ruleSwitch;
    }

    public static String getVersion(AppSettingActivity activity) {
        return activity.version;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((ShotApplication) getApplication()).applyTheme(this);
        setContentView(R.layout.activity_app_setting);
        ruleSwitch = findViewById(R.id.rule_switch);
        listView = findViewById(R.id.my_list_view);
        progressBar = findViewById(R.id.progressBar);
        multiply = findViewById(R.id.quick_multiply);

        // 监听点击事件
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        packName = getIntent().getStringExtra(decodeString("").intern());
        displayName = AppUtils2.getAppLabel(this ,packName);

        version = AppUtils2.getVersionName(this, packName);
        // 设置标题栏名称
        if (displayName.equals("")) {
            displayName = packName;
        }
        ((TextView) findViewById(R.id.app_setting_name)).setText(displayName);

        // 设置标题栏七巧板ID名称
        TextView textView = findViewById(R.id.app_setting_id);
        textView.setText(String.valueOf(PackageStatsStore.getPackageValue(this, packName, decodeString("").intern())));

        // The switch shows as on when the stored value is 0, and off for any other value.
        ruleSwitch.setChecked(PackageStatsStore.getPackageValue(this, packName, decodeString("").intern()) == 0);
        // A new ToggleClickListener replaces the previous one on every resume.
        ruleSwitch.setOnClickListener(new ToggleClickListener(this));

        // 加载启动项参数
        loadInBackground();
    }

    @Override
    public void finish() {
        // The result must be set before super.finish, so the caller's onActivityResult receives
        // resultChanged with code 100.
        Intent intent = new Intent();
        intent.putExtra(decodeString("").intern(), resultChanged);
        setResult(100, intent);
        super.finish();
        // Called after super.finish so the scale animations apply to this exit.
        overridePendingTransition(R.anim.scale_in_center, R.anim.scale_out_exit);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onResume runs after onRestart in the lifecycle, so returning to this screen starts this
        // load and then the one in onResume.
        progressBar.setVisibility(View.VISIBLE);
        // 加载启动项参数
        loadInBackground();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button goes through the overridden finish, so the result is returned on
        // this path too.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens an input dialog with its second button hidden; UpdateCheckClickListener gets the
     * dialog so it can read the input and close it.
     */
    public void up_gg(View v){
        final MessageDialog myDialog = new MessageDialog(this);
        myDialog.show();
        myDialog.setIcon(getDrawable(R.drawable.launch_quanping));
        myDialog.setTitle(decodeString("").intern());
        myDialog.setInputHint(decodeString("").intern(),100);
        myDialog.getButton2().setVisibility(View.GONE);
        myDialog.setMessage("");
        //上传输入Name
        myDialog.setPositiveButton(decodeString("").intern(), new UpdateCheckClickListener(this, myDialog));
    }

    //恢复默认设置 菜单
    public void restore_Default(View v) {
        // Unlike up_gg, the dialog takes the clicked view's context rather than the activity.
        final MessageDialog myDialog = new MessageDialog(v.getContext());
        myDialog.show();
        myDialog.setIcon(getDrawable(R.drawable.launch_quanping));
        myDialog.setTitle(decodeString("").intern());
        myDialog.setMessage(decodeString("").intern());

        // Both buttons get the dialog so their listeners can dismiss it; the actual restore work
        // happens in RestoreDefaultsClickListener.
        myDialog.setPositiveButton(decodeString("").intern(), new RestoreDefaultsClickListener(this, myDialog));

        myDialog.setNegativeButton(decodeString("").intern(), new DismissClickListener(this, myDialog));
    }

    public void makeCustomArray(View view) {
        String appName = packName;
        try {
            // If the check throws Resources.NotFoundException, nothing is inserted and no screen
            // opens; any other exception propagates.
            LicenseGuard.blockIfInvalidPackage(this, appName);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return;
        }
        // 获取当前时间戳 (插入＆查询 时使用)
        long currentTimestampMillis = System.currentTimeMillis();

        AdDbUtils.insertRecord(view.getContext(), appName, "", 0,
                0, 0, "", "",
                currentTimestampMillis + "", 0, decodeString("").intern(),0,1);

        // 查询数据库中的自定义七巧板ID
        FirstSchemaHelper helper = new FirstSchemaHelper(view.getContext());
        Cursor cursor = helper.queryColumns(decodeString("").intern(),decodeString("").intern(),
                new String[]{currentTimestampMillis + ""}, new String[]{decodeString("").intern()});
        // The return value of moveToNext is not checked, so this expects the row inserted just
        // above to be found. The first column of the first matching row becomes the ID.
        cursor.moveToNext();

        int currentUseId = cursor.getInt(0);

        // Both cursor and helper are closed before the next screen is opened.
        cursor.close();
        helper.close();

        //页面跳转
        Intent intent = new Intent();
        intent.putExtra(decodeString("").intern(), appName);
        // The ID is sent as a string, not an int.
        intent.putExtra(decodeString("").intern(), currentUseId + "");
        intent.setClass(getApplicationContext(), CustomArraySettingActivity.class);
        startActivity(intent);
    }

    // 在后台加载启动项列表
    public final void loadInBackground() {
        // The list is loaded off the UI thread; each call creates a new thread.
        new Thread(new LoadListTask(this)).start();
    }

    // 页面跳转
    public void query_custom(View v) {
        // Opens CustomCloudActivity for the current package.
        startActivity(new Intent().setClass(this, CustomCloudActivity.class).putExtra(decodeString("").intern(), packName));
    }

    // 顶部菜单按钮点击事件
    public void Multiply(View v) {
        // The popup is anchored to the tapped button and holds a single item, with group, id and
        // order all set to 1.
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.getMenu().add(1, 1, 1, decodeString("").intern());
        popup.show();
        popup.setOnMenuItemClickListener(new SettingsMenuItemClickListener(this));
    }

    // 解码加密的字符串常量
    private static String decodeString(String s) {
        // decodeString maps each character by its position modulo 4. Positions 0 to 2 are XORed
        // with a fixed constant, and the char cast keeps the low 16 bits. Position 3 is bitwise
        // complemented. The output has the same length as the input.
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x3a84d));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x583bb8b8));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xde2800f7));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

}
