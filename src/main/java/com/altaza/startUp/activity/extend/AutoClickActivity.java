/*
 * Screen that turns the auto-click service on or off with a switch and opens a configuration
 * screen and two web pages. onCreate applies the application theme before inflating the layout. It
 * then seeds the database with a default configuration row and a linked array row when the
 * configuration table is empty. Finally it sets the switch from whether AutoClickService is
 * running and attaches AutoClickSwitchListener. The title, table names, column keys and intent
 * extras are all built at runtime by xorDecode.
 */
package com.altaza.startUp.activity.extend;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;
import com.altaza.startUp.activity.AutoClickArrayActivity;
import com.altaza.startUp.activity.WebActivity;
import com.altaza.startUp.service.AutoClickService;

import unnamed.AppUtils2;
import unnamed.AutoClickSwitchListener;
import unnamed.BaseActivity;
import unnamed.FirstSchemaHelper;

/**
 * 辅助连点界面
 *
 */
public class AutoClickActivity extends BaseActivity {
    /**
     * Assigned in onCreate, so it is null until then; onRestart depends on it being set.
     */
    public SwitchCompat autoClickSwitch;

    /**
     * Static accessor for another activity instance's switch; it returns null if that activity has
     * not yet run onCreate.
     */
    public static SwitchCompat getAutoClickSwitch(AutoClickActivity activity) {
        return activity.autoClickSwitch;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        ShotApplication application = (ShotApplication) getApplication();
        // The theme is applied before setContentView so that views inflated from the layout use
        // it.
        application.applyTheme(this);


        setContentView(R.layout.activity_autoclick);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //noinspection ConstantConditions
        getSupportActionBar().setTitle(xorDecode("").intern());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        autoClickSwitch = findViewById(R.id.switch1);
        //初始化数据库
        initDatabase();
        //检查服务是否开启
        autoClickSwitch.setChecked(AppUtils2.isServiceRunning(this, AutoClickService.class.getName()));
        // The listener is attached only after the initial setChecked, so loading the service state
        // does not count as a user toggle.
        autoClickSwitch.setOnCheckedChangeListener(new AutoClickSwitchListener(this));




    }

    /**
     * Seeds default data only when the queried table has zero rows, so running it on every
     * onCreate does not duplicate rows; a null cursor skips all work.
     */
    public final void initDatabase() {
        FirstSchemaHelper schemaHelper = new FirstSchemaHelper(this);
        String tableName = xorDecode("").intern();
        Cursor cursor = schemaHelper.query(tableName);
        if (cursor == null) return;
        //表为空则插入默认数据
        if (cursor.getCount() == 0) {
            // The capacity of 5 matches the five columns put below.
            ContentValues values = new ContentValues(5);
            values.put(xorDecode("").intern(),1000);
            values.put(xorDecode("").intern(),1);
            values.put(xorDecode("").intern(),0);
            values.put(xorDecode("").intern(),1);
            values.put(xorDecode("").intern(), xorDecode("").intern());
            schemaHelper.insert2(tableName, values);

            // The table is queried again to read the id of the row just inserted from column 0 of
            // the first row; this relies on the table having been empty, so that the first row is
            // the new one.
            Cursor insertedCursor = schemaHelper.query(tableName);
            insertedCursor.moveToNext();
            int uid = insertedCursor.getInt(0);
            insertedCursor.close();

            //插入数组默认数据
            ContentValues valuesArray = new ContentValues(9);
            valuesArray.put(xorDecode("").intern(),10);
            valuesArray.put(xorDecode("").intern(),50);
            valuesArray.put(xorDecode("").intern(),1);
            valuesArray.put(xorDecode("").intern(),0);
            valuesArray.put(xorDecode("").intern(),300);
            valuesArray.put(xorDecode("").intern(),300);
            valuesArray.put(xorDecode("").intern(),300);
            valuesArray.put(xorDecode("").intern(),400);
            // The array row points at the parent row through uid, which is why the parent insert
            // and re-query must come first.
            valuesArray.put(xorDecode("").intern(),uid);
            schemaHelper.insert2(xorDecode("").intern(), valuesArray);
        }
        cursor.close();
        schemaHelper.close();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, simply finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        //检查是否启动
        autoClickSwitch.setOnCheckedChangeListener(null);
        if (AppUtils2.isServiceRunning(this, AutoClickService.class.getName())) {
            autoClickSwitch.setChecked(true);
        } else {
            autoClickSwitch.setChecked(false);
        }
        autoClickSwitch.setOnCheckedChangeListener(new AutoClickSwitchListener(this));
    }

    public void autoClickHelp(View v) {
        //跳转到助手网页
        startActivity(new Intent().setClass(AutoClickActivity.this, WebActivity.class).putExtra(xorDecode("").intern(), xorDecode("").intern()));

    }

    public void autoClickSetting(View v) {
        //跳转到连点器配置页面
        startActivity(new Intent().setClass(AutoClickActivity.this, AutoClickArrayActivity.class));
    }
    public void autoClickDemonstration(View view) {
        // Works like autoClickHelp but passes its own decoded extra key and value to WebActivity.
        startActivity(new Intent().setClass(AutoClickActivity.this, WebActivity.class).putExtra(xorDecode("").intern(), xorDecode("").intern()));
    }
    /**
     * Builds the result one char at a time, choosing the transform by index modulo 4. Indexes 0, 1
     * and 2 are XORed with a fixed int constant and narrowed to char, which keeps the low 16 bits.
     * Index 3 is bitwise complemented. For a five-char input, chars 0 to 3 use each branch once
     * and char 4 uses the case 0 constant again.
     */
    private static String xorDecode(String input) {
        StringBuilder sb = new StringBuilder();
        char [] chars = input.toCharArray();
        for(int i = 0;i < chars.length; i ++) {
            switch(i % 4) {
                case 0:sb.append((char)(chars[i] ^ 0x3ffad));break;
                case 1:sb.append((char)(chars[i] ^ 0x5862b9bd));
                break;
                case 2:sb.append((char)(chars[i] ^ 0x50cfc173));
                break;
                default:sb.append((char) ~chars[i]);
            }
        }
        return sb.toString();
    }
}
