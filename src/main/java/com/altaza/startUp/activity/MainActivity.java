/*
 * Drives the home screen: the ad-skip count, the server's announcement and the list of apps that
 * have rules. onCreate binds the views, starts a background thread for asset loading and refreshes
 * user info with a callback into this screen. Each onResume starts two more threads, one for the
 * count and one for the app list. The list thread gets the first visible position so the list can
 * return to it. Those workers reach the views through the static accessors and may swap the
 * adapter via setRuleInfo. The menu maps each item to another screen.
 */
package com.altaza.startUp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;
import com.altaza.startUp.demo.azlist.LettersComparator;
import com.altaza.startUp.wxapi.WXPayEntryActivity;

import java.util.Map;

import unnamed.AppListAdapter;
import unnamed.AppUtils2;
import unnamed.AssetLoaderRunnable;
import unnamed.BaseActivity;
import unnamed.CountLoader;
import unnamed.MainCallback;
import unnamed.PackageListLoader;

/**
 * Home screen: the number of skipped ads, the server's announcement and the apps that have rules.
 * Its menu reaches the other screens.
 */
public class MainActivity extends BaseActivity {
    public TextView homeSubtitle;
    public TextView firstPageTextD;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public AppListAdapter ruleInfo;

    public static TextView getHomeSubtitle(MainActivity activity) {
        return activity.homeSubtitle;
    }

    public static TextView getFirstPageTextD(MainActivity activity) {
        return activity.firstPageTextD;
    }

    public static ProgressBar getProgressBar(MainActivity activity) {
        return activity.progressBar;
    }

    public static RecyclerView getRecyclerView(MainActivity activity) {
        return activity.recyclerView;
    }

    public static AppListAdapter getRuleInfo(MainActivity activity) {
        return activity.ruleInfo;
    }

    /**
     * Lets the list loader replace the adapter after it rebuilds the rows off the UI thread.
     */
    public static void setRuleInfo(MainActivity activity, AppListAdapter adapter) {
        activity.ruleInfo = adapter;
    }

    /** Puts the initial letter of the app's name (A–Z, else "#") into the row, for the A–Z order. */
    public static void addInitialLetter(MainActivity activity, Map<String, Object> item) {
        // The name is the first String value the map's iterator yields, so the row map must hold
        // the app name as its only String, or a different field may be picked.
        String name = "";
        for (Object value : item.values()) {
            if (value instanceof String) {
                name = (String) value;
                break;
            }
        }
        // An empty name goes straight to "#"; otherwise the first character is upper-cased, so
        // "alpha" gives "A".
        String letter = name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase();
        // Only one ASCII capital passes the pattern, so a name such as "1Tap" or one starting with
        // a non-Latin letter is filed under "#".
        item.put(LettersComparator.KEY, letter.matches("[A-Z]") ? letter : "#");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ShotApplication) getApplication()).applyTheme(this);
        setContentView(R.layout.activity_main);
        homeSubtitle = findViewById(R.id.homeSubtitle);
        firstPageTextD = findViewById(R.id.firstPageTextD);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        // Set here because onResume casts the layout manager to LinearLayoutManager to read the
        // scroll position.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        new Thread(new AssetLoaderRunnable(this)).start();
        AppUtils2.refreshUserInfo(this, new MainCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // findFirstVisibleItemPosition returns -1 (NO_POSITION) when the list is empty, and
        // Math.max turns that into 0.
        int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // New threads start on every resume, so the count and the app list are reloaded each time
        // the screen returns.
        new Thread(new CountLoader(this)).start();
        new Thread(new PackageListLoader(this, Math.max(position, 0))).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent();
        switch (item.getItemId()) {
            case R.id.menu_app_list:
                intent.setClass(this, AppListActivity.class);
                break;
            case R.id.menu_custom_library:
                intent.setClass(this, CustomLibraryActivity.class);
                break;
            case R.id.menu_extend_function:
                intent.setClass(this, ExtendFunctionActivity.class);
                break;
            case R.id.menu_auto_tool:
                intent.setClass(this, AutoToolActivity.class);
                break;
            case R.id.menu_backup:
                // The backup item uses SecondActivity's own intent builder with 3 instead of a
                // plain class target.
                intent = SecondActivity.intentOf(this, 3);
                break;
            case R.id.menu_settings:
                intent.setClass(this, SettingsActivity.class);
                break;
            case R.id.menu_membership:
                intent.setClass(this, WXPayEntryActivity.class);
                break;
            case R.id.menu_about:
                intent.setClass(this, AboutActivity.class);
                break;
            // Items not listed here go to the superclass and start nothing.
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }
}
