/*
 * Lists rows from a database table in a RecyclerView and adds new rows from the + button.
 * loadRules turns each cursor row into a map in mapList and attaches a fresh ItemClickRegistry
 * adapter. addRule inserts a parent row, reads back its ID as the last row of the table, and
 * inserts a child row linked to that ID before reloading. AutoClickArrayItemListener reaches the
 * data through getMapList.
 */
package com.altaza.startUp.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AutoClickArrayItemListener;
import unnamed.BaseActivity;
import unnamed.FirstSchemaHelper;
import unnamed.ItemClickRegistry;

// 页面构造 (七巧板界面)
public class AutoClickArrayActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public ItemClickRegistry adapter;
    /**
     * It is final and is cleared and refilled in place, so code holding it through getMapList sees
     * the current rows.
     */
    public final List<Map<String, Object>> mapList = new ArrayList<>();
    /**
     * Opened once in onCreate and used by every load and insert after that.
     */
    public FirstSchemaHelper helper;

    // 供外部监听器类访问列表数据
    public static List getMapList(AutoClickArrayActivity activity) {
        return activity.mapList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((ShotApplication) getApplication()).applyTheme(this);
        setContentView(R.layout.activity_auto_click_array);

        // 设置标题栏
        Toolbar toolbar = findViewById(R.id.auto_click_array_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(decodeString("").intern());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.auto_click_array_recyclerView);

        // 打开数据库文件
        helper = new FirstSchemaHelper(this);

        // 加载七巧板列表
        loadRules();
    }

    @Override
    public void onRestart() {
        // The reload runs before super.onRestart, so the list is already rebuilt when the activity
        // comes back.
        loadRules();
        super.onRestart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // 加载七巧板列表的数据
    public final void loadRules() {
        mapList.clear();
        Cursor cursor = helper.query(decodeString("").intern());
        // A null result is replaced by an empty cursor with no columns, so the loop runs zero
        // times and close still works.
        if (cursor == null) cursor = new MatrixCursor(new String[0]);
        while (cursor.moveToNext()) {
            // The row label joins column 2 and column 1, read as longs, with fixed strings.
            String packageName = decodeString("").intern() + cursor.getLong(2) + decodeString("").intern() + cursor.getLong(1) + decodeString("").intern();
            Map<String, Object> map = new HashMap<>();

            map.put(decodeString("").intern(), cursor.getInt(0));
            map.put(decodeString("").intern(), packageName);
            // Stored as a boolean that is true only when column 4 holds 1.
            map.put(decodeString("").intern(), cursor.getInt(4) == 1);
            map.put(decodeString("").intern(), cursor.getString(5));
            mapList.add(map);
        }
        cursor.close();

        // 初始化 RecyclerView
        adapter = new ItemClickRegistry(this, mapList);

        // 监听点击事件
        adapter.setOnItemClickListener(new AutoClickArrayItemListener(this));

        // 适配器
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);
    }

    // +号点击悬浮按钮的点击事件
    public void addRule(View view) {
        // 插入数据(七巧板列表)
        String listTable = decodeString("").intern();
        Cursor cursor = helper.query(listTable);
        // The new row's number is the current row count plus one; with 3 rows the new name ends in
        // 4.
        int index = cursor.getCount() + 1;
        cursor.close();

        // Initial capacity 5 matches the five values put below.
        ContentValues cv = new ContentValues(5);
        String firstColumn = decodeString("").intern();
        cv.put(firstColumn, 1000);
        String secondColumn = decodeString("").intern();
        cv.put(secondColumn, 1);
        cv.put(decodeString("").intern(), 0);
        cv.put(decodeString("").intern(), 0);
        cv.put(decodeString("").intern(), decodeString("").intern() + index);
        helper.insert2(listTable, cv);

        cursor = helper.query(listTable);

        // 移到末尾
        cursor.moveToLast();

        // 插入数据(七巧板内容列表)
        int lastInsertId = cursor.getInt(0);
        cursor.close();
        // The child row gets fixed default values, and its last value links it to the parent row
        // through lastInsertId.
        cv = new ContentValues(9);
        // firstColumn and secondColumn are reused, so both tables share these two column names.
        cv.put(firstColumn, 10);
        cv.put(decodeString("").intern(), 50);
        cv.put(secondColumn, 1);
        cv.put(decodeString("").intern(), 0);
        cv.put(decodeString("").intern(), 300);
        cv.put(decodeString("").intern(), 300);
        cv.put(decodeString("").intern(), 300);
        cv.put(decodeString("").intern(), 400);
        cv.put(decodeString("").intern(), lastInsertId);
        helper.insert2(decodeString("").intern(), cv);
        // The list is reloaded so the new row appears at once.
        loadRules();
    }

    // 解码加密的字符串常量
    private static String decodeString(String s) {
        // This uses the same position-modulo-4 scheme as the settings screen, with its own three
        // XOR constants.
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x2c3ae));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x56c99f87));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xdf0fda62));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

}
