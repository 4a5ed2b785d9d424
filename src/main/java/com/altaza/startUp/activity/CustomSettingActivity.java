/*
 * Edits one single-click rule whose package name and id come from the starting intent. onCreate
 * binds every input view and fills the match-mode spinner. It then posts a SettingLoader to the
 * main-thread handler, which fills the fields after onCreate returns. The many static accessors
 * exist so that loader, the delete listener and the share thread can reach this screen's views and
 * state. Saving checks the numeric fields, builds one ContentValues row from the views and updates
 * the rule row that matches the id.
 */
package com.altaza.startUp.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.snackbar.Snackbar;
import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;

import unnamed.BaseActivity;
import unnamed.FirstSchemaHelper;
import unnamed.LookupThread;
import unnamed.MessageDialog;
import unnamed.ResetConfirmListener;
import unnamed.SettingLoader;

/** Edits one single-click rule of an app (opened from AppSettingActivity's rule list). */
public class CustomSettingActivity extends BaseActivity {
    // Extra keys, the rule table, its where clause and columns, and the share URL are hidden (emptied) strings
    // in this tree, as in the callers (SettingsItemClickListener) and in SettingLoader.
    public static final String EXTRA_PACK = "", EXTRA_ID = "", TABLE = "", WHERE = "", START = "", SHARE_URL = "";
    /**
     * Column names of the rule row, used as ContentValues keys in save.
     */
    private static final String ACTIVITY = "", TYPE = "", YC = "", IS_AD = "", X = "", Y = "", WORD_TYPE = "",
            DOS = "", WORDS = "", RESOURCES = "", REMARK = "";
    /** Stored rule type of each child of the type group. */
    private static final int[] TYPES = {0, 4, 2, 5, 6, 7, 8, 9, 10, 11, 12};

    public String packName;
    public int customId;
    /**
     * Written only through setDosValue by the helper classes.
     */
    public int dosValue;
    /**
     * Bound to the main looper, so posted work and work from background helpers runs on the UI
     * thread where views may be touched.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public TextView noticeView;
    public Spinner activitySpinner, wordTypeSpinner;
    public EditText ycInput, xInput, yInput, wordsInput, resourcesInput, remarkInput, dosView;
    public RadioGroup typeGroup, adGroup;
    public CheckBox startCheckBox;

    public static int getCustomId(CustomSettingActivity a) { return a.customId; }
    public static String getPackName(CustomSettingActivity a) { return a.packName; }
    public static void setDosValue(CustomSettingActivity a, int value) { a.dosValue = value; }
    public static TextView getNoticeView(CustomSettingActivity a) { return a.noticeView; }
    public static Spinner getWordTypeSpinner(CustomSettingActivity a) { return a.wordTypeSpinner; }
    public static Spinner getActivitySpinner(CustomSettingActivity a) { return a.activitySpinner; }
    public static EditText getYcInput(CustomSettingActivity a) { return a.ycInput; }
    public static EditText getXInput(CustomSettingActivity a) { return a.xInput; }
    public static EditText getYInput(CustomSettingActivity a) { return a.yInput; }
    public static EditText getWordsInput(CustomSettingActivity a) { return a.wordsInput; }
    public static EditText getResourcesInput(CustomSettingActivity a) { return a.resourcesInput; }
    public static EditText getRemarkInput(CustomSettingActivity a) { return a.remarkInput; }
    public static EditText getDosView(CustomSettingActivity a) { return a.dosView; }
    public static RadioGroup getTypeGroup(CustomSettingActivity a) { return a.typeGroup; }
    public static RadioGroup getAdGroup(CustomSettingActivity a) { return a.adGroup; }
    public static CheckBox getStartCheckBox(CustomSettingActivity a) { return a.startCheckBox; }
    public static Handler getUiHandler(CustomSettingActivity a) { return a.uiHandler; }

    public ActionBar getToolbar() {
        return getSupportActionBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ShotApplication) getApplication()).applyTheme(this);
        setContentView(R.layout.activity_custom_setting);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        noticeView = findViewById(R.id.notice_view);
        activitySpinner = findViewById(R.id.activity_spinner);
        wordTypeSpinner = findViewById(R.id.word_type_select);
        ycInput = findViewById(R.id.yc_input);
        xInput = findViewById(R.id.x_input);
        yInput = findViewById(R.id.y_input);
        wordsInput = findViewById(R.id.words_input);
        resourcesInput = findViewById(R.id.resources_input);
        remarkInput = findViewById(R.id.remark_input);
        dosView = findViewById(R.id.dos_input);
        typeGroup = findViewById(R.id.type_group);
        adGroup = findViewById(R.id.ad_group);
        startCheckBox = findViewById(R.id.start_check);

        // The spinner's position, not its text, is what save stores as the word type, so the order
        // of auto_click_mode must stay stable.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item,
                getResources().getStringArray(R.array.auto_click_mode));
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        wordTypeSpinner.setAdapter(adapter);

        packName = getIntent().getStringExtra(EXTRA_PACK);
        // The id arrives as a string extra and is parsed here; a missing or non-numeric extra
        // throws NumberFormatException and the screen fails to open.
        customId = Integer.parseInt(getIntent().getStringExtra(EXTRA_ID));
        // Posting defers loading until after onCreate, when every view field above is already
        // bound.
        uiHandler.post(new SettingLoader(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.custom_setting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            save();
        } else if (item.getItemId() == R.id.action_delete) {
            MessageDialog dialog = new MessageDialog(this);
            dialog.show();
            dialog.setIcon(getDrawable(R.drawable.icon_feedback_dialog));
            dialog.setTitle(getString(R.string.c_delete));
            dialog.setMessage(getString(R.string.c_delete_rule));
            dialog.setPositiveButton(getString(R.string.c_delete), new ResetConfirmListener(this, dialog));
        } else if (item.getItemId() == R.id.action_share) {
            // The id is appended to the share URL, so rule 42 gives SHARE_URL followed by "42";
            // LookupThread does the request off the UI thread.
            new LookupThread(this, SHARE_URL + customId).start();
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void save() {
        // These four inputs are parsed as ints below, so each must be filled in. Words, resources
        // and remark may stay empty.
        if (ycInput.length() == 0 || xInput.length() == 0 || yInput.length() == 0 || dosView.length() == 0) {
            Snackbar.make(wordsInput, R.string.c_fill_fields, Snackbar.LENGTH_LONG).show();
            return;
        }
        Object target = activitySpinner.getSelectedItem();
        // The capacity of 11 is one slot per column written below.
        ContentValues values = new ContentValues(11);
        // An empty activity spinner has no selected item and is stored as an empty string.
        values.put(ACTIVITY, target == null ? "" : target.toString());
        // The type is stored through TYPES rather than as the button position, while is-ad below
        // stores the raw position (0 for the first button, 1 for the second).
        values.put(TYPE, TYPES[typeGroup.indexOfChild(findViewById(typeGroup.getCheckedRadioButtonId()))]);
        values.put(YC, Integer.parseInt(ycInput.getText().toString()));
        values.put(IS_AD, adGroup.indexOfChild(findViewById(adGroup.getCheckedRadioButtonId())));
        values.put(X, Integer.parseInt(xInput.getText().toString()));
        values.put(Y, Integer.parseInt(yInput.getText().toString()));
        // The position within auto_click_mode, counted from 0.
        values.put(WORD_TYPE, wordTypeSpinner.getSelectedItemPosition());
        values.put(DOS, Integer.parseInt(dosView.getText().toString()));
        values.put(WORDS, wordsInput.getText().toString());
        values.put(RESOURCES, resourcesInput.getText().toString());
        values.put(REMARK, remarkInput.getText().toString());
        FirstSchemaHelper helper = new FirstSchemaHelper(this);
        // The id is turned into the single where-argument, so only the row for this rule is
        // updated.
        helper.update(TABLE, values, WHERE, new String[]{customId + ""});
        helper.close();
        Snackbar.make(wordsInput, R.string.c_saved, Snackbar.LENGTH_LONG).show();
    }
}
