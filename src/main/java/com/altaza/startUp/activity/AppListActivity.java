/*
 * Lists installed apps, either user or system apps depending on type, from a SQLite table that is
 * rebuilt each time a DatabaseHelper is opened. loadApps records the list's scroll position and
 * hands it to an AppListLoader on a new thread, while a handler on the main looper and the adapter
 * and click listeners work from this activity's public fields and static accessors.
 * DatabaseHelper.onCreate walks PackageManager's installed packages, filters them by type, reads
 * two per-package values from usageStore through PackageStatsStore and inserts one row per kept
 * app. Menu items switch type and reload, ask for confirmation, or start a ProgressDialogThread; a
 * matching activity result can also trigger a reload, and onDestroy closes the adapter's cursor.
 */
package com.altaza.startUp.activity;

import unnamed.PackageStatsStore;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;

import java.util.List;

import unnamed.AppIconHandler;
import unnamed.AppListLoader;
import unnamed.BaseActivity;
import unnamed.CursorListAdapter;
import unnamed.CursorRowBinder;
import unnamed.FirstSchemaHelper;
import unnamed.ListItemClickListener;
import unnamed.MessageDialog;
import unnamed.ProgressDialogThread;
import unnamed.SearchTextListener;
import unnamed.SnackbarActionListener;

public class AppListActivity extends BaseActivity {
    /**
     * 0 keeps user apps and 1 keeps system apps; DatabaseHelper.onCreate reads it on whichever
     * thread builds the table, so change it before calling loadApps.
     */
    public int type = 0;
    public boolean[] image;
    public FirstSchemaHelper usageStore;
    public DatabaseHelper helper;

    public ListView listView;
    public ProgressBar progressBar;
    public CursorListAdapter adapter;
    public Cursor cursor;

    /**
     * Bound to the main looper, so messages sent to it from the loader thread are handled on the
     * UI thread.
     */
    public final Handler handler = new AppIconHandler(this, Looper.getMainLooper());
    public final AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);
    public final CursorListAdapter.OnGetViewListener adapterListener = new CursorRowBinder(this);

    /**
     * These static accessors read or replace the given activity's fields; the setters swap
     * references without closing the adapter, cursor or helper they replace.
     */
    public static CursorListAdapter getAdapter(AppListActivity activity) {
        return activity.adapter;
    }

    public static void setAdapter(AppListActivity activity, CursorListAdapter adapter) {
        activity.adapter = adapter;
    }

    public static Cursor getCursor(AppListActivity activity) {
        return activity.cursor;
    }

    public static void setCursor(AppListActivity activity, Cursor cursor) {
        activity.cursor = cursor;
    }

    public static DatabaseHelper getHelper(AppListActivity activity) {
        return activity.helper;
    }

    public static void setHelper(AppListActivity activity, DatabaseHelper helper) {
        activity.helper = helper;
    }

    public static void setImage(AppListActivity activity, boolean[] image) {
        activity.image = image;
    }

    public static CursorListAdapter.OnGetViewListener getViewListener(AppListActivity activity) {
        return activity.adapterListener;
    }

    public static ListView getListView(AppListActivity activity) {
        return activity.listView;
    }

    public static AdapterView.OnItemClickListener getItemClickListener(AppListActivity activity) {
        return activity.itemClickListener;
    }

    public static ProgressBar getProgressBar(AppListActivity activity) {
        return activity.progressBar;
    }

    public static Handler getHandler(AppListActivity activity) {
        return activity.handler;
    }

    public static FirstSchemaHelper getUsageStore(AppListActivity activity) {
        return activity.usageStore;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ShotApplication) this.getApplication()).applyThemeToActivity(this);
        this.setContentView(R.layout.main_activity);

        //set the toolbar
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set after setSupportActionBar, as in AboutActivity, because the action bar is the
        // toolbar only from then on.
        this.getSupportActionBar().setTitle(decodeString("").intern());

        //get the listView and the progressBar
        this.listView = this.findViewById(R.id.app_list);
        this.progressBar = this.findViewById(R.id.app_list_progress);
        this.usageStore = new FirstSchemaHelper(this.getApplicationContext());
        // listView and usageStore must be assigned first: loadApps reads the first visible
        // position and DatabaseHelper reads usageStore.
        this.loadApps();  //reload app data
    }

    //处理传回的数据
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Both the request code and the result code must be 100; any other result is ignored and
        // the list stays as it is.
        if (requestCode == 100 && resultCode == 100) {
            boolean is_update_custom = intent.getBooleanExtra
                (decodeString("").intern(), false);
            if (is_update_custom) {
                // loadApps does not show the progress bar itself, so each caller makes it visible
                // before reloading.
                progressBar.setVisibility(View.VISIBLE);
                this.loadApps();
            }
        }
    }

    public void onDestroy() {
        // Only the cursor held by the current adapter is closed; the cursor field is not checked
        // separately.
        if (this.adapter != null && this.adapter.getCursor() != null) {
            this.adapter.getCursor().close();
        }

        super.onDestroy();
    }


    public boolean onOptionsItemSelected(MenuItem clickItem) {
        if (clickItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        if (clickItem.getItemId() == R.id.clearButton) {
            showConfirmDialog();
            return true;
        }

        // Every filter switch follows the same order: set type, show the progress bar, then reload
        // so the new table uses the new type.
        if (clickItem.getItemId() == R.id.actionAll) {  //show user apps
            type = 0;
            progressBar.setVisibility(View.VISIBLE);
            loadApps();
            return true;
        }

        if (clickItem.getItemId() == R.id.actionUser) {  //show system apps
            type = 1;
            progressBar.setVisibility(View.VISIBLE);
            loadApps();
            return true;
        }

        if (clickItem.getItemId() == R.id.actionUpdate) {
            // The dialog is shown before its icon, title and message are set, then handed to
            // ProgressDialogThread, which runs off the UI thread.
            MessageDialog myDialog = new MessageDialog(this);
            myDialog.show();
            myDialog.setIcon(getDrawable(R.drawable.ic_info_outline_black_24dp));
            myDialog.setTitle(decodeString("").intern());
            myDialog.setProgressVisibility(View.VISIBLE);
            myDialog.setMessage(decodeString("").intern());
            Thread thread = new ProgressDialogThread(this, myDialog);
            // MAX_PRIORITY is only a scheduling hint to the VM.
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
            return true;
        }

        return super.onOptionsItemSelected(clickItem);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setIconifiedByDefault(true);
        searchView.setIconified(true); //SearchView设置为图标
        searchView.setQueryHint(decodeString("").intern());
        searchView.setSubmitButtonEnabled(true);
        // Query text changes and submits go to SearchTextListener; returning true below makes the
        // inflated menu visible.
        searchView.setOnQueryTextListener(new SearchTextListener(this));
        return true;
    }

    public final void loadApps() {
        // Captured on the UI thread before the loader starts, so the loader receives the position
        // the user was viewing.
        int position = this.listView.getFirstVisiblePosition();
        Thread thread = new Thread(new AppListLoader(this, position));  //start load
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    public void showConfirmDialog() {
        final MessageDialog myDialog = new MessageDialog(this);

        myDialog.show();
        myDialog.setIcon(getDrawable(R.drawable.ic_warning));
        myDialog.setTitle(decodeString("").intern());
        myDialog.setMessage(decodeString("").intern());
        // The positive button's listener receives the dialog so it can act on it; no negative
        // button is set here.
        myDialog.setPositiveButton(decodeString("").intern(), new SnackbarActionListener(this, myDialog));
    }

    //database of the listed apps
    public class DatabaseHelper extends unnamed.DatabaseHelper {
        public final Context mContext;

        public DatabaseHelper(Context context) {
            //the version follows the clock, so every new helper runs onUpgrade and rebuilds the table
            super(context, decodeString("").intern(), null, (int) (System.currentTimeMillis() / 1000L));
            this.mContext = context;
        }

        public void onCreate(SQLiteDatabase db) {
            // The table is created first, then filled in the same call, so onUpgrade can rebuild
            // everything by dropping and calling onCreate.
            db.execSQL(decodeString("").intern());
            PackageManager pm = this.mContext.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);  //it has no flag

            for (PackageInfo pInfo : packages) {
                ApplicationInfo aInfo = pInfo.applicationInfo;
                // The AND yields either 0 or the FLAG_SYSTEM bit, which is positive, so <= 0 means
                // the system bit is clear.
                boolean isUserApp = (aInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0;
                boolean want = true;

                // type 1 lists only system apps, any other type only user apps
                if (AppListActivity.this.type == 1) {
                    if (isUserApp) {
                        want = false;
                    }
                } else {
                    want = isUserApp;
                }

                if (want) {
                    String packageName = aInfo.packageName;
                    // Stays empty when the package can no longer be found, and the row is still
                    // inserted with that empty name.
                    String appName = "";
                    try {
                        appName = (String) pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    String usageStr = "";
                    String usageKey = decodeString("").intern();
                    int usageValue = PackageStatsStore.getPackageValueInDb
                        (AppListActivity.this.usageStore, packageName, usageKey);
                    // Only positive values get a text; for 0 or a negative value the text is empty
                    // and its stored length is 0. For 12 the text is prefix + "12" + suffix, and
                    // its length is both parts' lengths plus 2.
                    if (usageValue > 0) {
                        usageStr = decodeString("").intern() + usageValue + decodeString("").intern();
                    }

                    ContentValues cv = new ContentValues();
                    // The key used to look the value up also serves as the column name it is
                    // stored under.
                    cv.put(usageKey, usageValue);
                    cv.put(decodeString("").intern(), appName);
                    cv.put(decodeString("").intern(), usageStr);
                    cv.put(decodeString("").intern(), usageStr.length());
                    // A second per-package value is read from usageStore with a different key and
                    // stored in its own column.
                    Integer app_values = PackageStatsStore.getPackageValueInDb(
                        AppListActivity.this.usageStore, packageName, decodeString("").intern());

                    cv.put(decodeString("").intern(), app_values);
                    cv.put(decodeString("").intern(), packageName);
                    // One row per kept package; insert's return value is not checked, so a failed
                    // insert leaves no trace here.
                    db.insert(decodeString("").intern(), null, cv);
                }
            }
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops the existing table and rebuilds it from the current package list and type.
            db.execSQL(decodeString("").intern());
            this.onCreate(db);
        }

        /**
         * Returns all columns and all rows of the given table; orderBy goes straight to SQLite,
         * and null leaves the order unspecified.
         */
        public Cursor queryUsage(String table, String orderBy) {
            return this.getReadableDatabase().query(table, null, null, null, null, null, orderBy);
        }

        /**
         * Same per-position scheme as the outer decodeString but with its own constants; calls
         * made inside DatabaseHelper resolve to this method, not the outer one.
         */
        private static String decodeString(String in) {
            StringBuilder sb = new StringBuilder();
            char[] ca = in.toCharArray();

            for (int i = 0; i < ca.length; i++) {
                switch (i % 4) {
                    case 0:
                        sb.append((char) (ca[i] ^ 0x4e947));
                        break;
                    case 1:
                        sb.append((char) (ca[i] ^ 0x59dede03));
                        break;
                    case 2:
                        sb.append((char) (ca[i] ^ 0xace48d5f));
                        break;
                    default:
                        sb.append((char) ~ca[i]);
                }
            }
            return sb.toString();
        }

    }


    /**
     * Used by the activity's own code; each character is XORed with a constant picked by its index
     * modulo 4, or inverted at every fourth position, and truncated to 16 bits.
     */
    private static String decodeString(String in) {
        StringBuilder sb = new StringBuilder();
        char[] ca = in.toCharArray();

        for (int i = 0; i < ca.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (ca[i] ^ 0x41403));
                    break;
                case 1:
                    sb.append((char) (ca[i] ^ 0x58650720));
                    break;
                case 2:
                    sb.append((char) (ca[i] ^ 0x77c8e3c5));
                    break;
                default:
                    sb.append((char) ~ca[i]);
            }
        }
        return sb.toString();
    }

}
