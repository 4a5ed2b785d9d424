/*
 * Hosts two screens chosen by an int extra: a backup screen (value 3) and a preview screen (value
 * 6), and intentOf builds the starting intent with that extra. On the backup screen, backup and
 * query_backup start worker threads that receive this activity, the clicked view and a progress
 * dialog. buildBackupJson serializes the chosen settings and database tables into one JSON array
 * file, and buildRowsJsonByUid supplies the child rows for each auto-click row. restoreBackup
 * parses such an array and writes each section back to preferences, the package store or the
 * database. The preview screen shows a target package name and loads an image on a PreviewLoader
 * thread.
 */
package com.altaza.startUp.activity;

import unnamed.EventRecorder;
import unnamed.PackageStatsStore;
import unnamed.LicenseGuard;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdDbUtils;
import unnamed.AppUtils2;
import unnamed.BackupFileWriter;
import unnamed.BaseActivity;
import unnamed.FetchResultThread;
import unnamed.FirstSchemaHelper;
import unnamed.PreviewLoader;
import unnamed.ServerQueryThread;

/**
 * Activity whose layout and toolbar depend on the key extra; both fields are set only on the
 * preview path, so on the backup screen they stay null.
 */
public class SecondActivity extends BaseActivity {

    /**
     * Read in onCreate only when key is 6; gzh copies it to the clipboard, so on any other screen
     * null is what gets copied.
     */
    public String targetPackage;          //目标包名
    /**
     * Assigned only on the preview path, before loadPreview starts the loader.
     */
    public ImageView previewImage;        //预览图片控件

    //第一步，获取自定义的Key值
    @Override
    @SuppressLint("")
    public void onCreate(Bundle savedInstanceState) {

        // The screen selector is read before super.onCreate; 0 is the default when the extra is
        // absent, which matches neither branch below, so no content view is set.
        int key = getIntent().getIntExtra(decodeString("").intern(),0);

        super.onCreate(savedInstanceState);

        ShotApplication shotApplication = (ShotApplication) getApplication();
        // The application applies its theme here, before either setContentView below, so the
        // layout is inflated afterwards.
        shotApplication.applyThemeToActivity(this);

        // 第三步，加载对应页面
        if(key == 3){
            // Key 3 is the backup screen: the toolbar becomes the action bar, and its up arrow is
            // handled in onOptionsItemSelected.
            setContentView(R.layout.activity_backup_file);
            Toolbar mToolbar = findViewById(R.id.tool_bar);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(decodeString("").intern());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }else if(key==6){
            // Key 6 is the preview screen: same toolbar setup, then the target package is read and
            // shown before the image loads.
            setContentView(R.layout.activity_preview);
            Toolbar mToolbar = findViewById(R.id.tool_bar);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(decodeString("").intern());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // 注释2、获取目标包名
            targetPackage = AppUtils2.getString(decodeString("").intern());

            // 注释3、设定文本内容
            TextView previewApp = findViewById(R.id.preview_tip);
            previewImage = findViewById(R.id.image);
            // The tip text is the package name placed between two fixed pieces of text.
            previewApp.setText(decodeString("").intern()+targetPackage+decodeString("").intern());

            //注释4、加载预览图
            loadPreview();
        }
    }

    //返回上一级
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home, and finishing returns to whatever
        // activity started this one.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        // Every other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    //！！！XML：启动对应应用
    public void gzh(View view){

        // 0.0 复制目标包名
        AppUtils2.copyToClipboard(view.getContext(),targetPackage);

        // 0.1 启动对应应用
        PackageManager packageManager = view.getContext().getPackageManager();
        // The package to launch comes from a fixed string, not from targetPackage;
        // getLaunchIntentForPackage returns null when that package is not installed or has no
        // launcher activity.
        Intent launchIntent = packageManager.getLaunchIntentForPackage(decodeString("").intern());
        // Any failure to start is printed and swallowed, so the clipboard copy above and the toast
        // below still happen.
        try {
            startActivity(launchIntent);
        }catch (Exception e){
            e.printStackTrace();
        }

        //0.2 弹出提示
        Toast.makeText(view.getContext(), decodeString("").intern(), Toast.LENGTH_LONG).show();
    }

    //直接返回与当前内容相反的选项
    public void reverse_election(View view){
        //下一个节点才是CheckBox单击框
        LinearLayout linearLayout = (LinearLayout) view;
        // Assumes the clicked view is a LinearLayout whose second child (index 1) is the CheckBox;
        // any other layout throws ClassCastException here.
        CheckBox checkBox =  (CheckBox)linearLayout.getChildAt(1);
        boolean clicked = checkBox.isChecked();
        // Flipping the box means a tap anywhere on the row acts like a tap on the box itself.
        checkBox.setChecked(!clicked);
    }

    //1、备份文件
    public void backup(View view){

        try {
            // Only a Resources.NotFoundException from this guard stops the backup here; any other
            // exception propagates out of the click handler.
            LicenseGuard.blockWithNotice(getApplicationContext(),true);
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
            return;
        }

        CheckBox backup_setting = findViewById(R.id.backup_setting);
        boolean is_backup_setting = backup_setting.isChecked();
        CheckBox backup_app_setting = findViewById(R.id.backup_app_setting);
        boolean is_backup_app_setting = backup_app_setting.isChecked();
        CheckBox backup_custom = findViewById(R.id.backup_custom);
        boolean is_backup_custom = backup_custom.isChecked();
        CheckBox backup_autoClick = findViewById(R.id.backup_autoClick);
        boolean is_backup_autoClick = backup_autoClick.isChecked();

        // At least one of the four sections must be ticked; with none ticked, only a snackbar is
        // shown and no dialog or thread is created.
        if(is_backup_custom || is_backup_setting || is_backup_app_setting || is_backup_autoClick){
            // The dialog is handed to the thread together with the clicked view, and nothing in
            // this method dismisses it.
            final ProgressDialog dialog = new ProgressDialog(SecondActivity.this);
            dialog.setMessage(decodeString("").intern());
            dialog.show();

            // Flags are passed in the order setting, custom, app setting, autoClick, the same
            // order buildBackupJson takes them.
            FetchResultThread fetchResultThread = new FetchResultThread(SecondActivity.this,
                                                                        is_backup_setting,
                                                                        is_backup_custom,
                                                                        is_backup_app_setting,
                                                                        is_backup_autoClick,
                                                                        view, dialog);
            // The work runs off the UI thread, and this method returns immediately.
            fetchResultThread.start();
        }else{
            Snackbar.make(view, decodeString("").intern(), Snackbar.LENGTH_LONG).show();
        }
    }

    //1.1 生成备份JSON并写入文件，返回文件路径
    public final String buildBackupJson(boolean is_backup_setting,
                                   boolean is_backup_custom, boolean is_backup_app_setting,
                                   boolean is_backup_autoClick){

        // Builds a JSON array with one object per selected section, each holding a name under key
        // and an array under data. It returns target_path+file_name after a successful write, or
        // an empty string when the write fails or a JSONException occurs.
        String node_score = decodeString("").intern();
        String node_time = decodeString("").intern();
        String start = decodeString("").intern();
        String use = decodeString("").intern();
        String setting_time = decodeString("").intern();
        String packageName = decodeString("").intern();
        String file_name = decodeString("").intern();
        String node_autoClick = decodeString("").intern();
        String xml_table_custom = decodeString("").intern();

        // Sections are appended in a fixed order: settings, custom, app settings, autoClick. A
        // ticked table section whose query finds no rows adds nothing, while the settings section
        // always adds at least one item.
        JSONArray jsonArray =new JSONArray();

        String type = decodeString("").intern();
        String data = decodeString("").intern();
        String key = decodeString("").intern();

        try {
            // 第一步，备份设置项
            if (is_backup_setting){
                final JSONArray setting_list = new JSONArray();
                String settings = decodeString("").intern();
                // The setting names come from one delimited string. Each name becomes an item
                // {key: name, data: stored int or 0, type: 0}, and each item is stored as its JSON
                // text rather than as a nested object.
                String[] settings_list = settings.split(decodeString("").intern());
                for(int ii=0;ii< settings_list.length;ii++){
                    JSONObject jitem = new JSONObject();
                    jitem.accumulate(key,settings_list[ii]);
                    int value_temp = AppUtils2.getInt(settings_list[ii],0);
                    jitem.accumulate(data,value_temp);
                    jitem.accumulate(type,0);
                    setting_list.put(jitem.toString());
                }

                // One extra item of type 1 carries the string stored under setting_time, so with 5
                // names the array holds 6 entries. Type tells restore whether to use setInteger or
                // setString.
                JSONObject jitem = new JSONObject();
                jitem.accumulate(key,setting_time);
                String value_string = EventRecorder.getString(setting_time, decodeString("").intern());
                jitem.accumulate(data,value_string);
                jitem.accumulate(type,1);
                setting_list.put(jitem.toString());

                JSONObject settings_object = new JSONObject();
                settings_object.accumulate(key,decodeString("").intern());
                settings_object.accumulate(data,setting_list);
                jsonArray.put(settings_object);
            }

            // One helper serves the custom, app-setting and autoClick queries and is closed once
            // after them; it is created even when only settings were ticked.
            FirstSchemaHelper mDatabaseHelper = new FirstSchemaHelper(this);
            String node_rows = decodeString("").intern();

            // 第二步，备份自定义数据
            if (is_backup_custom){
                Cursor cursorList = mDatabaseHelper.query(xml_table_custom);
                if(cursorList.getCount()>0){
                    // Every column is copied. A column whose name, wrapped in two fixed pieces,
                    // occurs in typeInt is read with getInt, and every other column with
                    // getString.
                    String[] name = cursorList.getColumnNames();
                    // 需要按整数读取的列名
                    String typeInt = decodeString("").intern();
                    JSONArray customList = new JSONArray();
                    while(cursorList.moveToNext()){
                        JSONObject jsonObject = new JSONObject();
                        for(String s : name){
                            if(typeInt.contains(decodeString("").intern()+s+decodeString("").intern())){
                                jsonObject.accumulate(s, cursorList.getInt(cursorList.getColumnIndex(s)));
                            }else{
                                jsonObject.accumulate(s, cursorList.getString(cursorList.getColumnIndex(s)));
                            }
                        }
                        // A row whose select column is 1 also gets its detail records, exported by
                        // uid and stored as a string under node_rows. A missing select or uid
                        // column throws JSONException, which abandons the whole backup and returns
                        // an empty string.
                        int select = jsonObject.getInt(decodeString("").intern());
                        if(select == 1){
                            int uid = jsonObject.getInt(decodeString("").intern());
                            String rows = AdDbUtils.exportJsonRecords(this,uid);
                            jsonObject.accumulate(node_rows,rows);                    //<3> 加入节点数据
                        }
                        customList.put(jsonObject);
                    }
                    JSONObject customObject = new JSONObject();
                    customObject.accumulate(key,xml_table_custom);
                    customObject.accumulate(data,customList);
                    jsonArray.put(customObject);
                }
                cursorList.close();
            }

            // 第三步，备份应用设置
            if(is_backup_app_setting){
                String htmlColumn = decodeString("").intern();
                String selection = decodeString("").intern();
                String[] selectionArgs = new String[]{decodeString("").intern()};
                // Columns are requested in the order package, use, start, which is why the loop
                // reads them by index 0, 1 and 2.
                String[] columns = new String[]{packageName,use,start};
                // Only rows that match the fixed selection and its single argument are exported.
                Cursor app_cursor = mDatabaseHelper.queryColumns(htmlColumn,selection,selectionArgs,columns);
                if(app_cursor.getCount()>0) {
                    JSONArray MAP_APPCONIFG = new JSONArray();
                    while(app_cursor.moveToNext()){
                        JSONObject userObject= new JSONObject();
                        String packageValue = app_cursor.getString(0);
                        int useValue = app_cursor.getInt(1);
                        int startValue = app_cursor.getInt(2);
                        userObject.accumulate(packageName,packageValue);
                        userObject.accumulate(use,useValue);
                        userObject.accumulate(start,startValue);
                        MAP_APPCONIFG.put(userObject);
                    }
                    JSONObject tableObject = new JSONObject();
                    tableObject.accumulate(key,decodeString("").intern());
                    tableObject.accumulate(data,MAP_APPCONIFG);
                    jsonArray.put(tableObject);
                }
                app_cursor.close();
            }

            // 第四步，备份自动点击数据
            if(is_backup_autoClick){
                Cursor autoClickCursor = mDatabaseHelper.query(node_autoClick);
                if(autoClickCursor.getCount()>0){
                    JSONArray autoClickArrayTotal = new JSONArray();
                    while(autoClickCursor.moveToNext()){
                        final JSONObject autoClickArrayList = new JSONObject();
                        // Each autoClick row exports time, score, type, a counter and a
                        // description, each looked up by column name.
                        long time = autoClickCursor.getLong(autoClickCursor.getColumnIndex(node_time));
                        autoClickArrayList.accumulate(node_time,time);
                        int uid = autoClickCursor.getInt(autoClickCursor.getColumnIndex(node_score));
                        autoClickArrayList.accumulate(node_score,uid);
                        int mode = autoClickCursor.getInt(autoClickCursor.getColumnIndex(type));
                        autoClickArrayList.accumulate(type,mode);
                        int total_times = autoClickCursor.getInt(autoClickCursor.getColumnIndex(decodeString("").intern()));
                        autoClickArrayList.accumulate(decodeString("").intern(),total_times);
                        String description = autoClickCursor.getString(autoClickCursor.getColumnIndex(decodeString("").intern()));
                        autoClickArrayList.accumulate(decodeString("").intern(),description);
                        // Child rows come from buildRowsJsonByUid, called with the int in column 0
                        // of the current row, and are embedded as a string.
                        String rows_data = buildRowsJsonByUid(autoClickCursor.getInt(0));
                        autoClickArrayList.accumulate(node_rows,rows_data);
                        autoClickArrayTotal.put(autoClickArrayList);
                    }
                    JSONObject tableObject = new JSONObject();
                    tableObject.accumulate(key,node_autoClick);
                    tableObject.accumulate(data,autoClickArrayTotal);
                    jsonArray.put(tableObject);
                }
                autoClickCursor.close();
            }

            mDatabaseHelper.close();

            // 第五步，写入JSON至目标文件
            String backup_string = jsonArray.toString();
            // writeFile is called with false as its last argument. The returned path joins
            // backupPath and file_name with no separator added.
            String target_path = AppUtils2.backupPath;
            if (!BackupFileWriter.writeFile(backup_string, target_path, file_name, false)) return "";
            return target_path+file_name;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so callers see the same empty string as for a failed
        // write.
        return "";
    }


    /**
     * Collects every row matching uid into a JSON array string, where each element has eight
     * numeric fields. The caller embeds this string as text, so restore has to parse it a second
     * time. Each call opens its own helper, so a backup with N autoClick rows creates N extra
     * helpers.
     */
    public final String buildRowsJsonByUid(int uid){

        String node_type = decodeString("").intern();
        String node_use = decodeString("").intern();
        String node_y = decodeString("").intern();
        String node_x = decodeString("").intern();
        String node_frequency = decodeString("").intern();
        String node_status = decodeString("").intern();
        String node_last_check = decodeString("").intern();
        String node_first_check = decodeString("").intern();

        FirstSchemaHelper helper = new FirstSchemaHelper(this);
        JSONArray jsonArray =new JSONArray();

        // 查询uid对应的行
        String[] selectionArgs = new String[]{""+uid};
        // The uid is passed as a string argument; for example, 42 becomes "42" for the fixed
        // selection.
        Cursor cursor = helper.queryWhere(decodeString("").intern(),decodeString("").intern(),selectionArgs);

        while(cursor.moveToNext()){
            JSONObject jsonObject = new JSONObject();
            // A JSONException on one field leaves that row's object partly filled, and the row is
            // still added instead of being dropped.
            try {
                int first_check = cursor.getColumnIndex(node_first_check);
                jsonObject.accumulate(node_first_check,cursor.getLong(first_check));
                int last_check = cursor.getColumnIndex(node_last_check);
                jsonObject.accumulate(node_last_check,cursor.getLong(last_check));
                int status = cursor.getColumnIndex(node_status);
                jsonObject.accumulate(node_status,cursor.getInt(status));
                int frequency = cursor.getColumnIndex(node_frequency);
                jsonObject.accumulate(node_frequency,cursor.getInt(frequency));
                int x = cursor.getColumnIndex(node_x);
                jsonObject.accumulate(node_x,cursor.getInt(x));
                int y = cursor.getColumnIndex(node_y);
                jsonObject.accumulate(node_y,cursor.getInt(y));
                int use = cursor.getColumnIndex(node_use);
                jsonObject.accumulate(node_use,cursor.getInt(use));
                int type = cursor.getColumnIndex(node_type);
                jsonObject.accumulate(node_type,cursor.getInt(type));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }

    //2、查询备份
    public void query_backup(View view){
        try {
           // Same guard as in backup: only Resources.NotFoundException aborts the query.
           LicenseGuard.blockWithNotice(getApplicationContext(),true);
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
            return;
        }

        final ProgressDialog dialog = new ProgressDialog(SecondActivity.this);
        dialog.setMessage(decodeString("").intern());
        dialog.show();

        // The thread receives this activity, the view and the dialog, and this method returns at
        // once.
        ServerQueryThread serverQueryThread = new ServerQueryThread(SecondActivity.this,view,dialog);
        serverQueryThread.start();
    }


    //3、核心：进行数据恢复
    public final String restoreBackup(String into_string) {

        // Parses into_string as a section array like the one buildBackupJson writes. It returns
        // fail_message for an empty array or any JSONException, and the other fixed message once
        // every section has been processed. Sections applied before an exception stay applied, and
        // only the autoClick section runs inside a database transaction.
        String node_state = decodeString("").intern();
        String node_use = decodeString("").intern();
        String key = decodeString("").intern();
        String fail_message = decodeString("").intern();
        String data = decodeString("").intern();
        String time = decodeString("").intern();

        try {
            JSONArray Object_Total =new JSONArray(into_string);
            // An empty array is rejected before anything is written.
            if(Object_Total.length()==0){
                return fail_message;
            }
            for(int i=0;i<Object_Total.length();i++){

                //第一步，获取关键数据
                String title = Object_Total.getJSONObject(i).getString(key);
                // Each section needs both a key and a data array; if either is missing, the
                // exception ends the loop at that section.
                JSONArray rows_jsonarray = Object_Total.getJSONObject(i).getJSONArray(data);

                //第二步，判断数据类型
                String auto_click = decodeString("").intern();
                // Titles map to 0 for settings, 1 for custom, 2 for app settings and 3 for
                // autoClick. Unknown titles get -1 and match no branch, so they are skipped
                // without error.
                int title_type;
                if (title.equals(decodeString("").intern())) {
                    title_type = 0;
                } else if (title.equals(decodeString("").intern())) {
                    title_type = 1;
                } else if (title.equals(decodeString("").intern())) {
                    title_type = 2;
                } else if (title.equals(auto_click)) {
                    title_type = 3;
                } else {
                    title_type = -1;
                }

                String type = decodeString("").intern();
                String statu = decodeString("").intern();
                String node_frequency = decodeString("").intern();

                JSONObject jsonitem_temp;
                int value_type = 0;

                // 用户自定义设置
                if(title_type == 0) {
                    for (int si = 0; si < rows_jsonarray.length(); si++) {
                        // Items may be stored as JSON text (as the settings backup writes them) or
                        // as objects; calling toString and parsing again accepts both forms.
                        jsonitem_temp = new JSONObject(rows_jsonarray.get(si).toString());        //获取条目数据
                        String key_setting = jsonitem_temp.getString(key);		                        //获取主键key
                        // Type 0 restores an int through setInteger, and any other type restores a
                        // string through setString. For example, the setting_time item written
                        // with type 1 comes back as a string.
                        value_type = jsonitem_temp.getInt(type);               //获取数据类型
                        if(value_type==0) EventRecorder.setInteger(key_setting,jsonitem_temp.getInt(data));
                        else EventRecorder.setString(key_setting,jsonitem_temp.getString(data));
                    }
                }

                // 自定义数据恢复
                else if(title_type==1){
                    for(int i2=0;i2<rows_jsonarray.length();i2++) {                                    //条目数据恢复
                        jsonitem_temp = new JSONObject(rows_jsonarray.get(i2).toString());        //获取条目数据
                        // Every one of these fields is required, even when v later selects the
                        // import path. One missing field throws and ends the whole restore with
                        // fail_message after earlier items were already written.
                        String packageName = jsonitem_temp.getString(decodeString("").intern());
                        String target = jsonitem_temp.getString(decodeString("").intern());
                        String EventRows = jsonitem_temp.getString(decodeString("").intern());
                        String uniqueCode =jsonitem_temp.getString(decodeString("").intern());
                        String remarks = jsonitem_temp.getString(decodeString("").intern());
                        String md5 = jsonitem_temp.getString(decodeString("").intern());
                        int x = jsonitem_temp.getInt(decodeString("").intern());
                        int y = jsonitem_temp.getInt(decodeString("").intern());
                        int use = jsonitem_temp.getInt(type);
                        int mode = jsonitem_temp.getInt(decodeString("").intern());
                        int rows_code = jsonitem_temp.getInt(decodeString("").intern());
                        int frequency =jsonitem_temp.getInt(node_frequency);
                        int down = jsonitem_temp.getInt(decodeString("").intern());
                        int start = jsonitem_temp.getInt(statu);
                        int delay =jsonitem_temp.getInt(decodeString("").intern());
                        int ad = jsonitem_temp.getInt(decodeString("").intern());
                        // When v is 0, the record is inserted from the flat fields above; any
                        // other value hands the stored rows string to importJsonRecords with only
                        // the package and remarks.
                        int v = AppUtils2.readInt(jsonitem_temp,decodeString("").intern());
                        if(v==0){
                            AdDbUtils.insertRecordWithStart(getApplicationContext(),packageName,target,x,y,use,EventRows,uniqueCode,delay,remarks,md5,ad,start,mode,rows_code,frequency,down);
                        }else{
                            String arrayRows = jsonitem_temp.getString(decodeString("").intern());
                            AdDbUtils.importJsonRecords(this,packageName,remarks,arrayRows);
                        }
                    }
                }

                // 用户自定义APP恢复
                else if(title_type==2){
                    for(int i3=0;i3<rows_jsonarray.length();i3++){
                        jsonitem_temp = new JSONObject(rows_jsonarray.get(i3).toString());                        //获取条目数据

                        String packageName = jsonitem_temp.getString(decodeString("").intern());
                        int use = jsonitem_temp.getInt(node_use);
                        int startValue = jsonitem_temp.getInt(statu);

                        // The statu name is used twice: as the JSON field name to read and as the
                        // store key to write, and likewise for node_use.
                        PackageStatsStore.setPackageValue(this,packageName,statu,startValue);
                        PackageStatsStore.setPackageValue(this,packageName,node_use,use);
                    }

                    // After all packages are written, one fixed integer setting is reset to 0.
                    EventRecorder.setInteger(decodeString("").intern(),0);
                }

                //恢复自动点击
                else if(title_type==3) {

                    FirstSchemaHelper mDatabaseHelper = new FirstSchemaHelper(this);

                    //第一步，清空数据库
                    String row_autoClick = decodeString("").intern();

                    int uid;
                    // 删除和写入在一个事务里：有一条数据出错就回滚，旧数据保留
                    SQLiteDatabase restoreDb = mDatabaseHelper.getWritableDatabase();
                    restoreDb.beginTransaction();
                    try {
                        // Both tables are cleared only when the section has items, so an empty
                        // autoClick section leaves existing data untouched.
                        if(rows_jsonarray.length()>0){
                            mDatabaseHelper.delete(auto_click);
                            mDatabaseHelper.delete(row_autoClick);
                        }

                        //第二步，写入数据
                        ContentValues contentValues;
                        ContentValues cv;
                        for(int si = 0; si <rows_jsonarray.length(); si++) {
                            JSONObject unicodeItem1 = new JSONObject(rows_jsonarray.get(si).toString());                        //获取条目数据
                            // Each parent row gets five values: time, frequency, type, state and
                            // one string field.
                            contentValues = new ContentValues(5);
                            long array_time = unicodeItem1.getLong(time);
                            contentValues.put(time, array_time);
                            int array_frequency = unicodeItem1.getInt(node_frequency);
                            contentValues.put(node_frequency, array_frequency);
                            int array_type = unicodeItem1.getInt(type);
                            contentValues.put(type, array_type);
                            int array_state = unicodeItem1.getInt(node_state);
                            contentValues.put(node_state, array_state);
                            String array_construct = unicodeItem1.getString(decodeString("").intern());
                            contentValues.put(decodeString("").intern(), array_construct);
                            mDatabaseHelper.insert2(auto_click,contentValues);

                            //1.2 获取新插入行的uid
                            Cursor uid_day = mDatabaseHelper.query(auto_click);
                            uid_day.moveToLast();
                            uid=uid_day.getInt(0);
                            uid_day.close();

                            // Child rows were stored as a JSON string during backup, so they are
                            // parsed again here.
                            String arrays_rows = unicodeItem1.getString(decodeString("").intern());

                            // A malformed child list is printed and skipped. Its parent row stays
                            // inserted, and the transaction still commits.
                            try {
                                JSONArray unicode_list2 = new JSONArray(arrays_rows);
                                for(int si2 = 0; si2 <unicode_list2.length(); si2++){
                                    JSONObject unicodeItem = unicode_list2.getJSONObject(si2);     //获取条目数据
                                    cv= new ContentValues(8);
                                    cv.put(time,unicodeItem.getLong(time));                //日期
                                    cv.put(decodeString("").intern(),unicodeItem.getLong(decodeString("").intern()));
                                    cv.put(node_frequency,unicodeItem.getInt(node_frequency));
                                    cv.put(decodeString("").intern(),unicodeItem.getInt(decodeString("").intern()));
                                    cv.put(decodeString("").intern(),unicodeItem.getInt(decodeString("").intern()));
                                    cv.put(decodeString("").intern(),unicodeItem.getInt(decodeString("").intern()));
                                    cv.put(decodeString("").intern(),unicodeItem.getInt(decodeString("").intern()));
                                    cv.put(decodeString("").intern(),uid);
                                    mDatabaseHelper.insert2(row_autoClick,cv);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        restoreDb.setTransactionSuccessful();
                    } finally {
                        restoreDb.endTransaction();
                    }
                    mDatabaseHelper.close();
                }
            }
            // The success message is returned only after all sections have been applied.
            return decodeString("").intern();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fail_message;
    }

    public void save_image(View view){
        // Saves whatever bitmap the preview ImageView currently holds. The drawable must already
        // be a BitmapDrawable, so this depends on the loader having set it, and the string
        // returned by saveBitmap is shown as is.
        ImageView imageView = findViewById(R.id.image);
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        String result = AppUtils2.saveBitmap(this, bitmap);
        Snackbar.make(view, result, Snackbar.LENGTH_LONG).show();
    }

    public final void loadPreview(){
       // The image loads on a PreviewLoader thread that is given this activity, so this method
       // returns before the image is set.
       new PreviewLoader(this).start();
    }

    //打开对应页面（3 备份，6 关注公众号）
    public static Intent intentOf(Context context, int type) {
        // Writes type under the same extra name that onCreate reads, so 3 opens the backup screen,
        // 6 opens the preview, and any other value gives a screen with no layout.
        return new Intent(context, SecondActivity.class).putExtra(decodeString("").intern(), type);
    }

    // 解密字符串
    private static String decodeString(String s) {
        // Maps each character by its position modulo 4: positions 0, 1 and 2 are XORed with their
        // own constant, and position 3 is bitwise complemented. The output has the same length as
        // the input.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    // Casting to char keeps only the low 16 bits of each XOR result, so only the
                    // low half of each wide constant affects the output.
                    builder.append((char) (cs[i] ^ 0x1c5c6));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x566940db));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0x21b8f964));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        // Each step is its own inverse, so applying the mapping twice gives back the input;
        // callers intern the result, so equal outputs share one String instance.
        return builder.toString();
    }
}
