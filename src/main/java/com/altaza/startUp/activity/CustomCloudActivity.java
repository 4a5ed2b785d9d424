package com.altaza.startUp.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;
import com.altaza.startUp.view.MyListView;

import unnamed.AppDialog;
import unnamed.BaseActivity;
import unnamed.PackageCursorAdapter;
import unnamed.SecondSchemaHelper;
import unnamed.CloudQueryDialogListener;
import unnamed.CloudSearchListener;
import unnamed.CloudMessageHandler;
import unnamed.LoadMoreScrollListener;
import unnamed.SearchModeClickListener;
import unnamed.CloudSyncThread;
import unnamed.ItemLongClickListener3;
import unnamed.AppUtils2;

public class CustomCloudActivity extends BaseActivity
{
    public SecondSchemaHelper helper;
    public int type = 0;

    public int page = 1;
    public String key = "";
    public TextView headerView;

    public int selectedIndex = 0;
    public int selectedIndex2 = 0;
    public String packName = "";
    public SearchView searchView;
    public PackageCursorAdapter adapter;

    public ProgressBar progressBar;
    public MyListView listView;
    public boolean loading = false;
    public Cursor cursor;
    public TextView footerView;

    public int sort = 0;
    public final Handler handler = new CloudMessageHandler(this, Looper.getMainLooper());
    public final AdapterView.OnItemLongClickListener longClickListener = new ItemLongClickListener3(this);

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
        packName = getIntent().getStringExtra(decodeString("").intern());
        footerView = new TextView(getApplicationContext());
        footerView.setText(Html.fromHtml(decodeString("").intern()));
        footerView.setGravity(17);
        footerView.setTextColor(AppUtils2.getThemeColor(this));
        footerView.setPadding((int) getResources().getDimension(R.dimen.padding_h), (int) getResources().getDimension(R.dimen.padding_h), (int) getResources().getDimension(R.dimen.padding_h), (int) getResources().getDimension(R.dimen.padding_h));
        listView.addFooterView(footerView);
        footerView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        listView.setOnItemLongClickListener(longClickListener);
        loadData();
        searchView = findViewById(R.id.searchView);
        searchView.setSubmitButtonEnabled(true);
        final TextView textView = searchView.findViewById(R.id.search_src_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        searchView.setOnQueryTextListener(new CloudSearchListener(this));
        final NestedScrollView nestedScrollView = findViewById(R.id.ScrollView);
        nestedScrollView.setOnScrollChangeListener(new LoadMoreScrollListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void screen(View v) {
        final String[] items = getResources().getStringArray(R.array.cloud_modes);
        AppDialog.Builder builder = new AppDialog.Builder(this);
        builder.setTitle(decodeString("").intern());
        builder.setSingleChoiceItems(items, selectedIndex, new SearchModeClickListener(this, items));
        builder.create().show();
    }
    public void screen2(View v) {
        final String[] items = getResources().getStringArray(R.array.cloud_orders);
        AppDialog.Builder builder = new AppDialog.Builder(this);
        builder.setTitle(decodeString("").intern());
        builder.setSingleChoiceItems(items, selectedIndex2, new CloudQueryDialogListener(this, items));
        builder.create().show();
    }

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

    private static String decodeString(String str) {
        final StringBuilder sb = new StringBuilder();
        final char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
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
