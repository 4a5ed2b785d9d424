/*
 * Shows a paged, searchable list of cloud entries for the package name passed in the starting
 * intent. onCreate builds the views, adds a hidden footer, shows the progress bar and starts a
 * CloudSyncThread through loadData. The listeners, the thread and the message handler each receive
 * this activity, and they reach its public state (type, sort, page, key, helper, cursor, adapter,
 * loading) mostly through the static accessors below. The handler is bound to the main looper, so
 * the messages it handles run on the UI thread. onDestroy closes the database helper only if one
 * was set.
 */
package com.altaza.startUp.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;
import com.altaza.startUp.view.MyListView;

import unnamed.BaseActivity;
import unnamed.PackageCursorAdapter;
import unnamed.DefaultDatabaseHelper;
import unnamed.CloudQueryDialogListener;
import unnamed.CloudSearchListener;
import unnamed.CloudMessageHandler;
import unnamed.CloudScrollListener;
import unnamed.SearchModeClickListener;
import unnamed.CloudSyncThread;
import unnamed.CloudItemLongClickListener;
import unnamed.AppUtils2;

public class CustomCloudActivity extends BaseActivity
{
    /**
     * Stays null until other code calls setHelper, which is why onDestroy checks it before
     * closing.
     */
    public DefaultDatabaseHelper helper;
    /**
     * Query mode read through getType; starts at 0.
     */
    public int type = 0;

    /**
     * Current page, starting at 1; within this file it changes only through nextPage and
     * previousPage.
     */
    public int page = 1;
    public String key = "";
    public TextView headerView;

    /**
     * Row checked when the mode dialog opened by screen first appears; 0 is the first entry.
     */
    public int selectedIndex = 0;
    /**
     * Row checked when the order dialog opened by screen2 first appears.
     */
    public int selectedSortIndex = 0;
    public String packName = "";
    public SearchView searchView;
    public PackageCursorAdapter adapter;

    public ProgressBar progressBar;
    public MyListView listView;
    /**
     * Written through setLoading; starts false.
     */
    public boolean loading = false;
    public Cursor cursor;
    public TextView footerView;

    public int sort = 0;
    /**
     * Built on the main looper, so messages posted from a background thread are handled on the UI
     * thread, where views may be touched.
     */
    public final Handler handler = new CloudMessageHandler(this, Looper.getMainLooper());
    public final AdapterView.OnItemLongClickListener longClickListener = new CloudItemLongClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ShotApplication shotApplication = (ShotApplication) getApplication();
        shotApplication.applyTheme(this);
        setContentView(R.layout.activity_custom_cloud);
        Toolbar toolbar = findViewById(R.id.toolbar);

        listView = findViewById(R.id.listView);
        progressBar = findViewById(R.id.progressBar);
        headerView = findViewById(R.id.TitleView);
        headerView.setText(Html.fromHtml(decodeString("").intern()));

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(decodeString("").intern());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getStringExtra returns null when the extra is absent, which replaces the empty default.
        packName = getIntent().getStringExtra(decodeString("").intern());
        footerView = new TextView(getApplicationContext());
        footerView.setText(Html.fromHtml(decodeString("").intern()));
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(AppUtils2.getThemeColor(this));
        // All four sides use the padding_h dimension, truncated from float pixels to int.
        footerView.setPadding((int) getResources().getDimension(R.dimen.padding_h), (int) getResources().getDimension(R.dimen.padding_h), (int) getResources().getDimension(R.dimen.padding_h), (int) getResources().getDimension(R.dimen.padding_h));
        listView.addFooterView(footerView);
        // INVISIBLE rather than GONE, so the hidden footer still takes up its space at the end of
        // the list.
        footerView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        listView.setOnItemLongClickListener(longClickListener);
        // The background load starts here, while the rest of onCreate is still wiring up the
        // search and scroll listeners.
        loadData();
        searchView = findViewById(R.id.searchView);
        searchView.setSubmitButtonEnabled(true);
        // search_src_text is the text field inside the AppCompat SearchView; its text is set to
        // 14sp.
        final TextView textView = searchView.findViewById(R.id.search_src_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        searchView.setOnQueryTextListener(new CloudSearchListener(this));
        final NestedScrollView nestedScrollView = findViewById(R.id.ScrollView);
        nestedScrollView.setOnScrollChangeListener(new CloudScrollListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        final int itemId = item.getItemId();
        // The toolbar's up arrow closes this screen instead of navigating to a parent activity.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Click handler that opens a single-choice list of the cloud_modes entries with selectedIndex
     * checked; the listener receives both this activity and the items array.
     */
    public void screen(View v) {
        final String[] items = getResources().getStringArray(R.array.cloud_modes);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(decodeString("").intern());
        builder.setSingleChoiceItems(items, selectedIndex, new SearchModeClickListener(this, items));
        builder.create().show();
    }
    /**
     * Same as screen, but for the cloud_orders entries, with selectedSortIndex checked.
     */
    public void screen2(View v) {
        final String[] items = getResources().getStringArray(R.array.cloud_orders);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(decodeString("").intern());
        builder.setSingleChoiceItems(items, selectedSortIndex, new CloudQueryDialogListener(this, items));
        builder.create().show();
    }

    /**
     * Each call starts a new CloudSyncThread that holds this activity.
     */
    public final void loadData() {
        new CloudSyncThread(this).start();
    }
    @Override
    public void onDestroy() {
        if (helper != null) {
            helper.close();
        }

        super.onDestroy();
    }

    /**
     * Static accessors let the separate listener, handler and thread classes read and change this
     * activity's fields.
     */
    public static int getType(CustomCloudActivity activity) {
        return activity.type;
    }

    public static int getSortType(CustomCloudActivity activity) {
        return activity.sort;
    }

    public static int getPage(CustomCloudActivity activity) {
        return activity.page;
    }

    public static String getKey(CustomCloudActivity activity) {
        return activity.key;
    }

    public static String getPackName(CustomCloudActivity activity) {
        return activity.packName;
    }

    public static DefaultDatabaseHelper getHelper(CustomCloudActivity activity) {
        return activity.helper;
    }

    public static void setHelper(CustomCloudActivity activity, DefaultDatabaseHelper helper) {
        activity.helper = helper;
    }

    public static Cursor getCursor(CustomCloudActivity activity) {
        return activity.cursor;
    }

    public static void setCursor(CustomCloudActivity activity, Cursor cursor) {
        activity.cursor = cursor;
    }

    public static void setAdapter(CustomCloudActivity activity, PackageCursorAdapter adapter) {
        activity.adapter = adapter;
    }

    public static Handler getHandler(CustomCloudActivity activity) {
        return activity.handler;
    }

    public static void setLoading(CustomCloudActivity activity, boolean loading) {
        activity.loading = loading;
    }

    /**
     * Adds one to page with no upper limit.
     */
    public static void nextPage(CustomCloudActivity activity) {
        activity.page++;
    }

    /**
     * Subtracts one from page with no lower limit, so calling it at page 1 gives 0.
     */
    public static void previousPage(CustomCloudActivity activity) {
        activity.page--;
    }

    public static void callLoadData(CustomCloudActivity activity) {
        activity.loadData();
    }

    /**
     * Returns a string of the same length, changing each char according to its position: positions
     * 0, 1 and 2 of each group of four are XORed with a constant, and position 3 is bitwise
     * complemented.
     */
    private static String decodeString(String str) {
        final StringBuilder sb = new StringBuilder();
        final char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    // The cast to char keeps only the low 16 bits of the int result, so the higher
                    // bits of each constant have no effect.
                    sb.append((char) (chars[i] ^ 0x52180));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x59ef24bd));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0xe353a34b));
                    break;
                default:
                    sb.append((char) ~chars[i]);
                    break;
            }
        }
        return sb.toString();
    }

}
