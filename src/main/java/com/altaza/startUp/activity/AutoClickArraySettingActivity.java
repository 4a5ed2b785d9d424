/*
 * Edits the settings of one auto-click entry, identified by an integer uid taken from the
 * launching intent. onCreate loads the entry's stored interval, frequency and type into the
 * inputs, then refreshList lists the rows that match the same uid through FirstSchemaHelper.
 * Toolbar actions save the inputs back, start or stop AutoClickSubmitService with the uid, or
 * delete the entry's rows and close the screen. The helper is opened in onCreate, shared by every
 * later method and closed in onDestroy.
 */
package com.altaza.startUp.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;
import com.altaza.startUp.service.AutoClickSubmitService;
import com.altaza.startUp.view.LineWrapRadioGroup;
import com.altaza.startUp.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.FirstSchemaHelper;

public class AutoClickArraySettingActivity extends BaseActivity {
    public EditText intervalInput, frequencyInput;
    public LineWrapRadioGroup typeGroup;
    public MyListView listView;
    public TextView emptyView;
    /**
     * Backs the SimpleAdapter; refreshList appends one map per cursor row to it.
     */
    public final List<Map<String, Object>> mapList = new ArrayList<>();
    public FirstSchemaHelper helper;
    public SimpleAdapter adapter;

    /**
     * Defaults to 0 when the intent has no such extra, and is the only selection argument in every
     * query, update and delete below.
     */
    public int uid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ShotApplication) getApplication()).applyTheme(this);
        setContentView(R.layout.activity_autoclick_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(decode("").intern());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        intervalInput = findViewById(R.id.input_clickInterval);
        frequencyInput = findViewById(R.id.input_clickFrequency);
        typeGroup = findViewById(R.id.type_group);
        listView = findViewById(R.id.listview_clicks);
        emptyView = findViewById(R.id.txt_empty);
        helper = new FirstSchemaHelper(this);

        uid = getIntent().getIntExtra(decode("").intern(), 0);
        Cursor cursor = helper.queryWhere(decode("").intern(), decode("").intern(), new String[]{"" + uid});
        if (cursor == null) cursor = new MatrixCursor(new String[0]); // the table name is hidden (emptied): nothing opens
        // Only the first matching row is read; with no row the inputs keep their layout defaults.
        if (cursor.moveToNext()) {
            final long interval = cursor.getLong(1);
            final long frequency = cursor.getLong(2);
            int type = cursor.getInt(3);

            intervalInput.setText("" + interval);
            frequencyInput.setText("" + frequency);
            // The stored type is used as a child position, so type 1 checks the group's second
            // child.
            typeGroup.check(typeGroup.getChildAt(type).getId());
        }

        refreshList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.btn_addclick:
                saveSettings();
                break;
            case R.id.btn_start:
                toggleService();
                break;
            case R.id.btn_delete:
                deleteEntries();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Every item, including home after finish, still passes to the superclass, whose result is
        // returned.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_autoclick, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        if (helper != null) helper.close();
        super.onDestroy();
    }

    /**
     * Reads each row matching uid into a title (running number plus a type label) and a detail
     * string, then binds the list through a new adapter.
     */
    public final void refreshList() {
        int index = 0;
        Cursor cursor = helper.queryWhere(decode("").intern(), decode("").intern(), new String[]{"" + uid});
        if (cursor == null) cursor = new MatrixCursor(new String[0]);
        while (cursor.moveToNext()) {
            // Incremented before use, so the first row is numbered 1.
            index++;
            String detail = decode("").intern() + cursor.getLong(3) + decode("").intern() + cursor.getLong(1) + decode("").intern();
            int doType = cursor.getInt(cursor.getColumnIndex(decode("").intern()));
            String doTypeText;
            // Only type 0 gets the first label; any other value gets the second.
            if (doType == 0) doTypeText = decode("").intern();
            else doTypeText = decode("").intern();
            String title = decode("").intern() + index + decode("").intern() + doTypeText;

            Map<String, Object> map = new HashMap<>();
            map.put(decode("").intern(), cursor.getInt(0));
            map.put(decode("").intern(), detail);
            map.put(decode("").intern(), title);
            mapList.add(map);
        }

        // Checked after the loop, so an empty result, or the zero-column substitute cursor, shows
        // the empty view instead of the list.
        if (cursor.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        cursor.close();

        // The three keys bind, in order, to txt_id, txt_clickdetails and txt_entryName.
        adapter = new SimpleAdapter(
                this, mapList, R.layout.adapter_submit,
                new String[]{decode("").intern(), decode("").intern(), decode("").intern()},
                new int[]{R.id.txt_id, R.id.txt_clickdetails, R.id.txt_entryName});
        listView.setAdapter(adapter);
    }

    public final void saveSettings() {
        // Both fields must be non-empty before anything is parsed or written.
        if (intervalInput.getText().toString().length() == 0 || frequencyInput.getText().toString().length() == 0) {
            Toast.makeText(this, decode("").intern(), Toast.LENGTH_LONG).show();
            return;
        }

        final long interval = Long.parseLong(intervalInput.getText().toString());
        final long frequency = Long.parseLong(frequencyInput.getText().toString());
        // Any selection other than type_sequential, including no selection, is stored as 0.
        final int type = typeGroup.getCheckedRadioButtonId() == R.id.type_sequential ? 1 : 0;

        ContentValues contentValues = new ContentValues(3);
        contentValues.put(decode("").intern(), interval);
        contentValues.put(decode("").intern(), frequency);
        contentValues.put(decode("").intern(), type);

        // Writes the three values into the rows matching uid; the confirmation toast is shown
        // whatever the update returns.
        helper.update(decode("").intern(), contentValues, decode("").intern(), new String[]{"" + uid});
        Toast.makeText(this, decode("").intern(), Toast.LENGTH_LONG).show();
    }


    public final void toggleService() {
        // The running check compares by the service's class name, so one call either starts or
        // stops it.
        if (!AppUtils2.isServiceRunning(this, AutoClickSubmitService.class.getName())) {
            // Starting needs the overlay permission; without it only a short toast is shown and
            // nothing starts.
            if (Settings.canDrawOverlays(this)) {
                startService(new Intent().setClass(this, AutoClickSubmitService.class).putExtra(decode("").intern(), uid));
            } else {
                Toast.makeText(this, decode("").intern(), Toast.LENGTH_SHORT).show();
            }
        } else {
            stopService(new Intent().setClass(this, AutoClickSubmitService.class));
        }
    }

    public final void deleteEntries() {
        String where_clause = decode("").intern();
        String table_name = decode("").intern();
        String[] conditions = new String[]{"" + uid};

        Cursor cursor = helper.queryWhere(table_name, where_clause, conditions);
        // Reads the flag from the first matching row only.
        cursor.moveToNext();
        int isDefault = cursor.getInt(cursor.getColumnIndex(decode("").intern()));
        cursor.close();

        // A flag of 1 keeps the entry and only shows a message.
        if (isDefault == 1) {
            Toast.makeText(this, decode("").intern(), Toast.LENGTH_LONG).show();
        } else {
            // Removes the matching rows from two tables with the same uid, then leaves the screen.
            helper.delete(table_name, where_clause, new String[]{"" + uid});
            helper.delete(decode("").intern(), decode("").intern(), new String[]{"" + uid});
            finish();
        }
    }

    // Reverses the per-position XOR/complement encoding of string literals.
    private static String decode(String x) {
        StringBuilder sb=new StringBuilder();
        char[] in=x.toCharArray();
        // Each character is transformed by its position modulo 4, so index 5 takes the case 1
        // branch.
        for(int i=0;i<in.length;i++){
            switch (i % 4) {
                // The cast to char keeps only the low 16 bits of each XOR result, so the higher
                // bits of the constant have no effect.
                case  0: sb.append((char) (in[i] ^ 0x4325e));
                    break;
                case  1: sb.append((char) (in[i] ^ 0x58722e05));
                    break;
                case  2: sb.append((char) (in[i] ^ 0x85c51b18));
                    break;
                // Every fourth character is bitwise complemented instead of XORed.
                default: sb.append((char) ~in[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
