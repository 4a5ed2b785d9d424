/*
 * Fills a four-column grid with the integers from column index 2 of every row returned by
 * FirstSchemaHelper.queryWhere. The values are copied into list, and the helper and cursor are
 * closed before an IntListAdapter is built over that list, so the adapter needs no open cursor.
 * onDestroy clears the list and sets the exit transition.
 */
package com.altaza.startUp.activity;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altaza.startUp.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.IntListAdapter;
import unnamed.FirstSchemaHelper;

public class FlashToolActivity extends BaseActivity
{
    public final List<Integer> list = new ArrayList<>();

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_tool);
        final RecyclerView recyclerView = findViewById(R.id.gridView);
        FirstSchemaHelper firstSchemaHelper = new FirstSchemaHelper(this);
        final String[] selectionArgs = {decodeString("").intern()};
        Cursor queryCursor = firstSchemaHelper.queryWhere(decodeString("").intern(), decodeString("").intern(), selectionArgs);
        // A null cursor skips the loop entirely and leaves the grid empty.
        while (queryCursor != null && queryCursor.moveToNext()) {
            // getInt(2) reads the third column of each row.
            list.add(queryCursor.getInt(2));
        }
        firstSchemaHelper.close();
        if (queryCursor != null) queryCursor.close();
        IntListAdapter flashToolAdapter = new IntListAdapter(this, list);
        // Four columns per row, so for example nine values fill two full rows plus one item.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(flashToolAdapter);
    }

    @Override
    public void onDestroy() {
        list.clear();
        // Sets the exit animation: the hold animation for the screen coming in, and the
        // slide-to-top pop animation for this one.
        overridePendingTransition(R.anim.hold, R.anim.slide_bottom_to_top_pop);
        super.onDestroy();
    }
    /**
     * Builds a string of the same length, XORing positions 0, 1 and 2 of each group of four with
     * constants and complementing position 3; the cast keeps the low 16 bits.
     */
    private static String decodeString(String str) {
        final StringBuilder sb = new StringBuilder();
        final char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x4b17d));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x59c55e34));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0x6d5dd2ab));
                    break;
                default:
                    sb.append((char) ~chars[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
