/*
 * Shows a grid of library entries loaded by a LoadDataThread that receives this activity, plus a
 * menu that opens a new-shortcut screen, starts one of two remote sync tasks, or shows one of two
 * information dialogs. onCreate calls setupToolbar, bindViews and loadData in that order, so the
 * views are found before loading begins. startTask first calls LicenseGuard.blockWithNotice, and
 * only if that returns normally does it show a progress dialog and run a RemoteSyncTask on a new
 * thread. The static accessors give those helper classes access to the views, adapter, layout
 * manager and dialog.
 */
package com.altaza.startUp.activity;

import unnamed.LicenseGuard;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;

import java.util.ArrayList;
import java.util.Map;

import unnamed.BaseActivity;
import unnamed.PackageListAdapter;
import unnamed.LibraryCancelListener2;
import unnamed.LibraryCancelListener;
import unnamed.LoadDataThread;
import unnamed.RemoteSyncTask;
import unnamed.MessageDialog;

public class CustomLibraryActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public GridLayoutManager layoutManager;
    public int page = 1;
    /**
     * The list instance is final and never replaced, but its contents can change.
     */
    public final ArrayList<Map<String, Object>> items = new ArrayList<>();
    public PackageListAdapter adapter;
    /**
     * Holds the latest information dialog opened from the menu; each new one replaces it, and
     * getDialog exposes it.
     */
    public MessageDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ShotApplication shotApplication = (ShotApplication) getApplication();
        shotApplication.applyTheme(this);
        setContentView(R.layout.activity_custom_library);

        // setupToolbar must run after setContentView, because it looks up the toolbar in the
        // inflated layout.
        setupToolbar();
        bindViews();
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_custom_library, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        if (id == R.id.menu_make_new_shortcut) {
            Intent makeNew = new Intent().setClass(CustomLibraryActivity.this, MakeNewCustomActivity.class);
            // Passes LicenseGuard.StateCodes.STATE_THREE to the new screen as an intent extra.
            makeNew.putExtra(decodeString("").intern(), LicenseGuard.StateCodes.STATE_THREE);
            startActivity(makeNew);
        } else if (id == R.id.menu_more_shortcuts2) {
            // The menu_more_shortcuts2 item starts task type 1, and the menu_more_shortcuts3 item
            // starts type 2.
            startTask(1);
        } else if (id == R.id.menu_more_shortcuts3) {
            startTask(2);
        } else {
            // Title and button text shared by both information dialogs; they are built only on
            // this branch.
            final String positive = decodeString("").intern();
            final String title = decodeString("").intern();
            if (id == R.id.menu_more_shortcuts4) {
                dialog = new MessageDialog(this);
                // The dialog is shown first, and its icon, title, message and button are set while
                // it is showing.
                dialog.show();
                dialog.setIcon(getDrawable(R.drawable.ic_information_circle_1_));
                dialog.setTitle(title);
                dialog.setMessage(decodeString("").intern());
                // Of the two information dialogs, this one uses LibraryCancelListener and the
                // other uses LibraryCancelListener2; each receives this activity.
                dialog.setPositiveButton(positive, new LibraryCancelListener(this));
                dialog.setCancelable(false);
            } else if (id == R.id.menu_more_shortcuts1) {
                dialog = new MessageDialog(this);
                dialog.show();
                dialog.setIcon(getDrawable(R.drawable.ic_information_circle_1_));
                dialog.setTitle(title);
                dialog.setMessage(decodeString("").intern());
                dialog.setPositiveButton(positive, new LibraryCancelListener2(this));
                dialog.setCancelable(false);
            }
        }

        // Every item except home reaches this line after its own action, and the result from super
        // is returned.
        return super.onOptionsItemSelected(item);
    }

    public final void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(decodeString("").intern());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public final void bindViews() {
        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);
    }

    public final void loadData() {
        new LoadDataThread(this).start();
    }
    /**
     * Starts remote sync task type 1 or 2, as chosen from the menu or through invokeStartTask.
     */
    public final void startTask(int type) {
        try {
            // Only Resources.NotFoundException is caught; in that case the trace is printed and no
            // dialog or thread is started. Any other exception propagates to the caller.
            LicenseGuard.blockWithNotice(getApplicationContext(), true);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return;
        }

        final MessageDialog myDialog = new MessageDialog(this);
        myDialog.show();
        myDialog.setIcon(getDrawable(R.drawable.ic_cloud_download));
        myDialog.setTitle(decodeString("").intern());
        myDialog.setProgressVisibility(View.VISIBLE);
        // The progress bar is made visible and cancelling is turned off before the work thread
        // starts.
        myDialog.setCancelable(false);

        // RemoteSyncTask runs on a plain thread and receives the task type and the dialog that is
        // showing.
        Thread thread = new Thread(new RemoteSyncTask(CustomLibraryActivity.this, type, myDialog));
        thread.start();
    }
    /**
     * Returns false for a null or empty name. Otherwise it asks PackageManager for the app's info,
     * and a NameNotFoundException means the package is not found.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static RecyclerView getRecyclerView(CustomLibraryActivity activity) {
        return activity.recyclerView;
    }

    public static ProgressBar getProgressBar(CustomLibraryActivity activity) {
        return activity.progressBar;
    }

    public static PackageListAdapter getAdapter(CustomLibraryActivity activity) {
        return activity.adapter;
    }

    public static GridLayoutManager getLayoutManager(CustomLibraryActivity activity) {
        return activity.layoutManager;
    }

    public static void setLayoutManager(CustomLibraryActivity activity, GridLayoutManager layoutManager) {
        activity.layoutManager = layoutManager;
    }

    public static MessageDialog getDialog(CustomLibraryActivity activity) {
        return activity.dialog;
    }

    public static void invokeStartTask(CustomLibraryActivity activity, int type) {
        activity.startTask(type);
    }

    public static void callLoadList(CustomLibraryActivity activity) {
        activity.loadData();
    }

    /**
     * Same position-based transformation as in the other activities, with this class's own
     * constants; the cast to char keeps the low 16 bits of each result.
     */
    private static String decodeString(String str) {
        final StringBuilder sb = new StringBuilder();
        final char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x2558b));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x569feb85));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0x45500b99));
                    break;
                default:
                    sb.append((char) ~chars[i]);
                    break;
            }
        }
        return sb.toString();
    }

}
