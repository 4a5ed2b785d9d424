/*
 * Lists installed apps in a ListView, with the rows held in a SQLite table that a nested
 * SQLiteOpenHelper fills from PackageManager. onCreate reads a type extra from the intent, which
 * can change the title, then calls reloadAppList, which runs MakeNewCustomLoadTask on a new
 * thread. The menu switches filterMode between non-system apps (0) and system apps (1) and
 * reloads. The search view passes queries to MakeNewCustomSearchListener. Static getters and
 * setters let those outside classes read the views and state and install the helper and adapter.
 */
package com.altaza.startUp.activity;

import unnamed.LicenseGuard;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.widget.SearchView;

import com.altaza.startUp.R;
import com.altaza.startUp.Application.ShotApplication;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.MakeNewCustomHandler;
import unnamed.MakeNewCustomSearchListener;
import unnamed.MakeNewCustomLoadTask;

public class MakeNewCustomActivity extends BaseActivity {
    public AppListDatabaseHelper helper;
    public SimpleCursorAdapter cursorAdapter;
    /**
     * 0 keeps only apps without FLAG_SYSTEM, and 1 keeps only apps with it. The helper reads this
     * value while it fills the table.
     */
    public int filterMode = 0;
    /**
     * Comes from the launching intent, defaulting to 0. The value
     * LicenseGuard.StateCodes.STATE_THREE switches the toolbar title.
     */
    public int type = 0;
    public ListView listView;
    public ProgressBar progressBar;
    /**
     * Bound to the main looper, so whatever it handles runs on the UI thread even when messages
     * come from the loader thread.
     */
    public final Handler handler = new MakeNewCustomHandler(this, Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShotApplication application = (ShotApplication) getApplication();
        application.applyTheme(this);
        setContentView(R.layout.activity_make_new_custom);
        // The toolbar must be installed before getSupportActionBar is called below, or that call
        // returns null.
        setSupportActionBar(findViewById(R.id.toolbar));

        getSupportActionBar().setTitle(decodeString("").intern());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.listView);

        progressBar = findViewById(R.id.progress_bar);

        type = getIntent().getIntExtra(decodeString("").intern(), 0);

        if (type == LicenseGuard.StateCodes.STATE_THREE) getSupportActionBar().setTitle(decodeString("").intern());

        reloadAppList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else if (item.getItemId() == R.id.menuHideSystem) {
            // filterMode changes before reloadAppList starts the new thread, so the load sees the
            // new mode. The progress bar is shown here; nothing in this class hides it.
            filterMode = 0;
            progressBar.setVisibility(View.VISIBLE);

            reloadAppList();
            return true;

        } else if (item.getItemId() == R.id.menuShowSystem) {
            filterMode = 1;

            progressBar.setVisibility(View.VISIBLE);

            reloadAppList();
            return true;
        }


        // Items other than home and the two filter entries fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_make_custom_activity, menu);

        MenuItem actionSearch = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) actionSearch.getActionView();
        // Starts collapsed to its icon. The listener receives the activity so it can reach the
        // helper and adapter through the static accessors.
        searchView.setIconifiedByDefault(true);
        searchView.setIconified(true);
        searchView.setQueryHint(decodeString("").intern());
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(new MakeNewCustomSearchListener(this));

        return true;
    }

    public final void reloadAppList() {
        // Each call starts a separate thread.
        new Thread(new MakeNewCustomLoadTask(this)).start();

    }

    /**
     * An inner, non-static class, so onCreate can read the enclosing activity's filterMode.
     * SQLiteOpenHelper calls onCreate only when the database file does not exist yet, and
     * onUpgrade only when the given version is higher than the stored one. A new filterMode
     * therefore shows up in the table only after one of those two paths runs.
     */
    public class AppListDatabaseHelper extends SQLiteOpenHelper {
        public SQLiteDatabase database;
        public final Context mContext;

        public AppListDatabaseHelper(Context context, int version) {
            super(context, decodeDbText("").intern(), null, version);
            mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // Kept so queryAll and queryFiltered reuse this connection instead of opening another.
            this.database = sqLiteDatabase;


            // Runs before the insert loop, so the statement's effects are in place for every row
            // added below.
            sqLiteDatabase.execSQL(decodeDbText("").intern());

            PackageManager packageManager = mContext.getPackageManager();

            // 获取手机安装的应用
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);

            for (PackageInfo packageInfo : packageInfoList) {
                final ApplicationInfo applicationInfo = packageInfo.applicationInfo;

                // True when the FLAG_SYSTEM bit is clear. For example, an app whose flags include
                // FLAG_SYSTEM gives a masked value above 0, so it is skipped in mode 0; mode 1
                // inverts the result and includes it.
                boolean normalAppFlag = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0;

                if (getFilterMode(MakeNewCustomActivity.this) == 1) normalAppFlag = !normalAppFlag;

                if (normalAppFlag) {
                    final String pkgName = applicationInfo.packageName;
                    String appName = "";

                    try {

                        // If the package cannot be found, appName stays "" and the row is still
                        // inserted.
                        appName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA));

                    } catch (PackageManager.NameNotFoundException e) {

                        e.printStackTrace();
                    }

                    ContentValues values;

                    // Capacity matches the three values put below. The package name is stored
                    // under two different keys.
                    values = new ContentValues(3);

                    final String labelKey = decodeDbText("").intern();

                    values.put(labelKey, appName);

                    values.put(decodeDbText("").intern(), pkgName);

                    values.put(decodeDbText("").intern(), pkgName);

                    // The label key is passed as the null-column hack, the column SQLite fills
                    // with NULL if the values would otherwise be empty.
                    sqLiteDatabase.insert(decodeDbText("").intern(), labelKey, values);

                }

            }

        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // The table is rebuilt only on a real version increase: a statement runs, then
            // onCreate refills the rows using the current filterMode.
            if (newVersion > oldVersion) {
                sqLiteDatabase.execSQL(decodeDbText("").intern());
                onCreate(sqLiteDatabase);
            }


        }

        /**
         * Opens a readable database on first use, then returns every row and column. The caller
         * owns the returned cursor.
         */
        public Cursor queryAll() {
            if (database == null) database = getReadableDatabase();
            return database.query(decodeDbText("").intern(), null, null, null, null, null, null);
        }

        /**
         * selectionArgs are bound in order to the placeholders in the decoded where-clause.
         */
        public Cursor queryFiltered(String[] selectionArgs) {
            if (database == null) database = getReadableDatabase();
            return database.query(decodeDbText("").intern(), null, decodeDbText("").intern(), selectionArgs, null, null, null);
        }

        /**
         * Same four-position scheme as the other decoders: XOR with three constants, then
         * complement every fourth character, truncated to 16 bits. Only the constants differ.
         */
        private static String decodeDbText(String encrypted) {
            StringBuilder stringBuilder = new StringBuilder();

            for (int i = 0; i < encrypted.toCharArray().length; ++i) {

                switch (i % 4) {

                    case 0 -> {

                        stringBuilder.append((char) (encrypted.charAt(i) ^ 0x45f56));
                    }

                    case 1 -> {

                        stringBuilder.append((char) (encrypted.charAt(i) ^ 0x5880cce0));
                    }

                    case 2 -> {

                        stringBuilder.append((char) (encrypted.charAt(i) ^ 0xba726592));
                    }

                    default -> stringBuilder.append((char) (~encrypted.charAt(i)));

                }

            }

            return stringBuilder.toString();

        }
    }

    /**
     * Decodes the activity's UI texts and intent keys with the same scheme, using its own three
     * XOR constants.
     */
    private static String decodeString(String encrypted) {
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < encrypted.toCharArray().length; ++i) {

            switch (i % 4) {

                case 0 -> {

                    stringBuilder.append((char) (encrypted.charAt(i) ^ 0x3913d));
                }

                case 1 -> {

                    stringBuilder.append((char) (encrypted.charAt(i) ^ 0x58390226));
                }

                case 2 -> {

                    stringBuilder.append((char) (encrypted.charAt(i) ^ 0xdae5497c));
                }

                default -> stringBuilder.append((char) (~encrypted.charAt(i)));

            }

        }

        return stringBuilder.toString();

    }

    /**
     * Called by the loader and listener classes that hold this activity. Each setter returns the
     * value it stored.
     */
    public static AppListDatabaseHelper setHelper(MakeNewCustomActivity activity, AppListDatabaseHelper helper) {
        activity.helper = helper;
        return helper;
    }

    public static SimpleCursorAdapter setCursorAdapter(MakeNewCustomActivity activity, SimpleCursorAdapter cursorAdapter) {
        activity.cursorAdapter = cursorAdapter;
        return cursorAdapter;
    }

    public static AppListDatabaseHelper getHelper(MakeNewCustomActivity activity) {
        return activity.helper;
    }

    public static Handler getHandler(MakeNewCustomActivity activity) {
        return activity.handler;
    }

    public static SimpleCursorAdapter getCursorAdapter(MakeNewCustomActivity activity) {
        return activity.cursorAdapter;
    }

    public static ProgressBar getProgressBar(MakeNewCustomActivity activity) {
        return activity.progressBar;
    }

    public static ListView getListView(MakeNewCustomActivity activity) {
        return activity.listView;
    }

    public static int getFilterMode(MakeNewCustomActivity activity) {
        return activity.filterMode;
    }

    public static int getType(MakeNewCustomActivity activity) {
        return activity.type;
    }

}
