/*
 * Edits the action table. initData sorts its rows into two lists by flag, shows each list in a
 * four-column grid, and allows drag reordering in the first grid only. The two adapters hold
 * references to each other. save rewrites the whole table from the adapters' current contents and
 * order. Rows with flag 0 form the first list, so after FlashStartActivity's first-run seeding,
 * every action starts there.
 */
package com.altaza.startUp.activity.extend;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import unnamed.ShowAdapter;
import unnamed.HideAdapter;
import unnamed.ItemTouchCallback;
import unnamed.StringDecoder2;
import unnamed.FirstSchemaHelper;

public class FlashToolSettingActivity extends BaseActivity implements StringDecoder2 {
    public RecyclerView selectedRecycler, unselectedRecycler;
    public HideAdapter selectedAdapter;
    public ShowAdapter unselectedAdapter;
    /**
     * Each map holds the flag and the action id under decoded keys; both lists are filled once in
     * initData and handed to the adapters.
     */
    public final List<Map<String, Integer>> selectedItems = new ArrayList<>();
    public final List<Map<String, Integer>> unselectedItems = new ArrayList<>();
    /**
     * Attached to the selected grid only, through an ItemTouchCallback that wraps selectedAdapter.
     */
    public ItemTouchHelper touchHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ( (ShotApplication) getApplication()).applyTheme(this);
        setContentView(R.layout.activity_flash_tool_setting);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(decryptString("").intern());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // bindViews must run before initData, which sets layout managers and adapters on both
        // recyclers.
        bindViews();

        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void bindViews() {
        selectedRecycler = findViewById(R.id.selected_container);
        unselectedRecycler = findViewById(R.id.unselected_container);
    }

    public final void initData() {
        FirstSchemaHelper helper = new FirstSchemaHelper(this);
        Cursor cursor = helper.query(decryptString("").intern());
        // Column 1 is the flag and column 2 the action id; a null cursor leaves both lists empty.
        // Flag 0 goes to the selected list, and any other value goes to the unselected one.
        while (cursor != null && cursor.moveToNext()) {
            int selected = cursor.getInt(1);
            Map<String, Integer> map = new HashMap<>();
            map.put(decryptString("").intern(), selected);
            map.put(decryptString("").intern(), cursor.getInt(2));
            if (selected == 0) selectedItems.add(map);
            else unselectedItems.add(map);
        }
        helper.close();
        if (cursor != null) cursor.close();
        selectedAdapter = new HideAdapter(this, selectedItems);
        selectedRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        selectedRecycler.setAdapter(selectedAdapter);

        touchHelper = new ItemTouchHelper(new ItemTouchCallback(selectedAdapter));
        touchHelper.attachToRecyclerView(selectedRecycler);

        unselectedAdapter = new ShowAdapter(this, unselectedItems);
        unselectedRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        unselectedRecycler.setAdapter(unselectedAdapter);
        // Both adapters must exist before either link is set, which is why linking comes last.
        selectedAdapter.setShowAdapter(unselectedAdapter);
        unselectedAdapter.setHideAdapter(selectedAdapter);
    }

    /**
     * Deletes every row, then reinserts selected items with flag 0 in adapter order, followed by
     * unselected items with flag 1. The saved order is whatever the adapters hold, including any
     * drag reordering, and the toast appears after the helper is closed.
     */
    public void save(View v) {
        FirstSchemaHelper helper = new FirstSchemaHelper(this);
        String table = decryptString("").intern();
        helper.delete(table);
        for (int i = 0; i < selectedAdapter.getItemCount(); i++) {
            ContentValues cv = new ContentValues(2);
            cv.put(decryptString("").intern(), 0);
            // Only the id is copied from each item's map; the flag comes from which adapter holds
            // the item, not from the flag stored in its map.
            cv.put(decryptString("").intern(), selectedAdapter.getArray().get(i).get(decryptString("").intern()));
            helper.insert2(table, cv);
        }
        for (int i = 0; i < unselectedAdapter.getItemCount(); i++) {
            ContentValues cv = new ContentValues(2);
            cv.put(decryptString("").intern(), 1);
            cv.put(decryptString("").intern(), unselectedAdapter.getArray().get(i).get(decryptString("").intern()));
            helper.insert2(table, cv);
        }
        helper.close();
        Toast.makeText(this, decryptString("").intern(), Toast.LENGTH_SHORT).show();
    }

    // Decodes the obfuscated string constants.
    private static String decryptString(String s) {
        // Uses the same index modulo 4 scheme as in FlashStartActivity, but with other constants.
        // After the char cast, only 0x8b2b, 0x7a63 and 0x4bc1 take effect, and index 3 is still
        // bitwise inverted.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x38b2b));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x58387a63));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xd9874bc1));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
