/*
 * Edits one multi-step click rule of an app, identified by the package name and rule id that the
 * starting intent carries. onCreate reads the rule's stored state to set the on/off switch, then
 * attaches the switch and list listeners. onResume rereads all steps of the rule each time, so the
 * list reflects steps added by the recording service or changed on a step screen. The menu starts
 * recording for this rule, opens a delete confirmation, or closes the screen.
 */
package com.altaza.startUp.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.widget.SwitchCompat;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;
import com.altaza.startUp.service.CreateRuleArrayService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ArrayDeleteClickListener;
import unnamed.BaseActivity;
import unnamed.BottomAlertDialog;
import unnamed.ChildSettingClickListener;
import unnamed.FirstSchemaHelper;
import unnamed.SettingSwitchListener;

/** Edits an array (multi-step) rule: its steps, its switch, recording new steps, deleting it. */
public class CustomArraySettingActivity extends BaseActivity {
    // The steps table, its where clause (by the rule's id) and columns are hidden (emptied) strings in this tree,
    // as are the extra keys of the callers and of CreateRuleArrayService.
    private static final String STEP_TABLE = "", STEP_WHERE = "", STEP_ID = "", STEP_REMARK = "";

    /**
     * Filled from the intent in onCreate and read through the static accessors below by the
     * listener classes.
     */
    public String packName;
    public String ruleId;
    public ListView listView;

    /**
     * Static accessors let the separate listener classes read this screen's rule without it
     * exposing anything else.
     */
    public static String readPackageName(CustomArraySettingActivity activity) {
        return activity.packName;
    }

    public static String readRuleId(CustomArraySettingActivity activity) {
        return activity.ruleId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ShotApplication) getApplication()).applyTheme(this);
        setContentView(R.layout.activity_custom_array_setting);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The id stays a string because it is passed as a query argument. It is parsed to an int
        // only when recording starts, where non-numeric text would throw NumberFormatException.
        packName = getIntent().getStringExtra(CustomSettingActivity.EXTRA_PACK);
        ruleId = getIntent().getStringExtra(CustomSettingActivity.EXTRA_ID);
        getSupportActionBar().setTitle(packName);

        SwitchCompat ruleSwitch = findViewById(R.id.array_switch);
        FirstSchemaHelper helper = new FirstSchemaHelper(this);
        // Only one column is requested, so column 0 of the cursor is that stored value.
        Cursor cursor = helper.queryColumns(CustomSettingActivity.TABLE, CustomSettingActivity.WHERE,
                new String[]{ruleId}, new String[]{CustomSettingActivity.START});
        if (cursor != null) {
            // The switch is on only when the rule row exists and its value is 0. A missing row or
            // a stored 1 leaves it off.
            ruleSwitch.setChecked(cursor.moveToFirst() && cursor.getInt(0) == 0);
            cursor.close();
        }
        helper.close();
        // The listener is attached after setChecked, so setting the stored state does not fire it
        // and write the same state back.
        ruleSwitch.setOnCheckedChangeListener(new SettingSwitchListener(this));

        listView = findViewById(R.id.step_list);
        listView.setOnItemClickListener(new ChildSettingClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt on every resume rather than once in onCreate, so steps recorded
        // while this screen was hidden appear on return.
        List<Map<String, Object>> steps = new ArrayList<>();
        FirstSchemaHelper helper = new FirstSchemaHelper(this);
        Cursor cursor = helper.queryWhere(STEP_TABLE, STEP_WHERE, new String[]{ruleId});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Map<String, Object> step = new HashMap<>();
                step.put(STEP_ID, cursor.getInt(cursor.getColumnIndex(STEP_ID)));
                step.put(STEP_REMARK, cursor.getString(cursor.getColumnIndex(STEP_REMARK)));
                steps.add(step);
            }
            cursor.close();
        }
        helper.close();
        // The from-keys and to-view arrays pair up by position: the step id fills lite_title and
        // the remark fills lite_remark.
        listView.setAdapter(new SimpleAdapter(this, steps, R.layout.array_step_item,
                new String[]{STEP_ID, STEP_REMARK}, new int[]{R.id.lite_title, R.id.lite_remark}));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.custom_array_setting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_record) {
            // records clicks in the target app as new steps of this rule
            startService(new Intent(this, CreateRuleArrayService.class)
                    .putExtra(CustomSettingActivity.EXTRA_ID, Integer.parseInt(ruleId))
                    .putExtra(CustomSettingActivity.EXTRA_PACK, packName));
        } else if (item.getItemId() == R.id.action_delete) {
            // The confirm button hands this activity and the dialog to ArrayDeleteClickListener,
            // which does the deleting.
            BottomAlertDialog dialog = new BottomAlertDialog(this);
            dialog.show();
            dialog.setIcon(getDrawable(R.drawable.icon_feedback_dialog));
            dialog.setTitle(getString(R.string.c_delete));
            dialog.setMessage(getString(R.string.c_delete_rule));
            dialog.setFirstButton(getString(R.string.c_delete), new ArrayDeleteClickListener(this, dialog));
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // The superclass is consulted for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }
}
