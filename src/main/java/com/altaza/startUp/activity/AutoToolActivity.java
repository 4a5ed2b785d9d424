/*
 * Shows a screen of switches whose states come from stored integer flags and from whether
 * AutoClickService is running, plus handlers that open help, demo, feedback and settings pages.
 * onCreate writes missing click-profile defaults, restores each switch's state before attaching
 * its listener, then starts an AutoToolStatusTask on a new thread with this activity. The static
 * getters return a given instance's views. onRestart re-reads the service state for the auto-click
 * switch only, because the other switches keep their stored values.
 */
package com.altaza.startUp.activity;

import unnamed.AppUtils2;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;
import com.altaza.startUp.service.AutoClickService;

import unnamed.AutoClickSwitchListener;
import unnamed.AutoToolStatusTask;
import unnamed.BaseActivity;
import unnamed.CopySwitchListener;
import unnamed.PasteSwitchListener;
import unnamed.QqSwitchListener;
import unnamed.WeChatSwitchListener;

public class AutoToolActivity extends BaseActivity {
    public TextView firstTextView;

    public TextView secondTextView;

    public Switch autoClickSwitch;

    /**
     * Takes the clicked View, which it ignores, and passes the demo address and this activity to
     * AppUtils2.openUrl.
     */
    public void autoClickDemonstration(View view){
        AppUtils2.openUrl("https://docs.example/auto-click/demo",this);
    }


    /**
     * These static accessors return null until onCreate has assigned the fields with findViewById.
     */
    public static Switch getAutoClickSwitch(AutoToolActivity autoToolActivity) {
        return autoToolActivity.autoClickSwitch;
    }

    public static TextView getFirstTextView(AutoToolActivity autoToolActivity) {
        return autoToolActivity.firstTextView;
    }

    public static TextView getSecondTextView(AutoToolActivity autoToolActivity) {
        return autoToolActivity.secondTextView;
    }

    // Writes the default click settings for both click profiles when their keys are not yet stored.
    public final void setDefaultValues() {
        // Each profile is set as a whole. When its frequency key is absent, all four of its keys
        // are written with the defaults. When the key exists, nothing is written for that
        // profile.
        if (AppUtils2.getInt("frequency", -1) == -1) {
            AppUtils2.put("interval", 500);
            AppUtils2.put("continued", 50);
            AppUtils2.put("frequency", 1);
            AppUtils2.put("type1", 1);
        }
        if (AppUtils2.getInt("frequency2", -1) == -1) {
            AppUtils2.put("interval2", 2000);
            AppUtils2.put("continued2", 300);
            AppUtils2.put("frequency2", 1);
            AppUtils2.put("type2", 1);
        }
    }

    /**
     * WebActivity receives the page address in the "url" extra; feedback below uses the same
     * extra.
     */
    public void autoClickHelp(View view){
        startActivity(new Intent().putExtra("url","https://support.example/auto-click/faqs").setClass(this, WebActivity.class));
    }

    public void autoClickSetting(View view){
        // SecondActivity receives the integer 7 in the "type" extra.
        startActivity(new Intent().putExtra("type",7).setClass(this, SecondActivity.class));
    }

    public void feedback(View view){
        startActivity(new Intent().putExtra("url","https://support.example/feedback").setClass(this, WebActivity.class));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        ((ShotApplication) getApplication()).applyTheme(this);
        setContentView(R.layout.u2248);
        Toolbar toolbar = findViewById(R.id.i2046);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because the toolbar was installed on the line
        // above.
        getSupportActionBar().setTitle("自动系统");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Switch weChatSwitch = findViewById(R.id.r1852);
        Switch qqSwitch = findViewById(R.id.v1844);
        Switch copySwitch = findViewById(R.id.m1837);
        Switch pasteSwitch = findViewById(R.id.a1843);

        firstTextView = findViewById(R.id.t1686);
        secondTextView = findViewById(R.id.b1685);

        autoClickSwitch = findViewById(R.id.v1688);

        // Runs on every creation but writes only profiles whose frequency key is missing, so
        // stored settings are not overwritten.
        setDefaultValues();

        // Any stored value other than 1, including the default 0 for a missing key, leaves the
        // switch off. The state is set before the listener is attached, so restoring it does not
        // trigger WeChatSwitchListener; the three switches below follow the same order.
        if (AppUtils2.getInt("auto_weChat", 0) == 1) {
            weChatSwitch.setChecked(true);
        } else {
            weChatSwitch.setChecked(false);
        }

        weChatSwitch.setOnCheckedChangeListener(new WeChatSwitchListener(this));

        if (AppUtils2.getInt("auto_qq", 0) == 1) {
            qqSwitch.setChecked(true);
        } else {
            qqSwitch.setChecked(false);
        }

        qqSwitch.setOnCheckedChangeListener(new QqSwitchListener(this));

        if (AppUtils2.getInt("is_copy", 0) == 1) {
            copySwitch.setChecked(true);
        } else {
            copySwitch.setChecked(false);
        }

        copySwitch.setOnCheckedChangeListener(new CopySwitchListener(this));

        if (AppUtils2.getInt("is_paste", 0) == 1) {
            pasteSwitch.setChecked(true);
        } else {
            pasteSwitch.setChecked(false);
        }

        pasteSwitch.setOnCheckedChangeListener(new PasteSwitchListener(this));

        // The auto-click switch reflects whether AutoClickService is running, not a stored flag.
        if (AppUtils2.isServiceRunning(this, AutoClickService.class.getName())) {
            autoClickSwitch.setChecked(true);
        } else {
            autoClickSwitch.setChecked(false);
        }

        autoClickSwitch.setOnCheckedChangeListener(new AutoClickSwitchListener(this));

        // A new plain thread is started on every onCreate, and it holds a reference to this
        // activity.
        new Thread(new AutoToolStatusTask(this)).start();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // This is the Up arrow enabled in onCreate; it closes the screen instead of navigating to
        // a parent.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Detaching the listener first keeps the resync below from firing AutoClickSwitchListener
        // as if the user had toggled it; a new listener is attached afterwards.
        autoClickSwitch.setOnCheckedChangeListener(null);

        if (AppUtils2.isServiceRunning(this, AutoClickService.class.getName())) {
            autoClickSwitch.setChecked(true);
        } else {
            autoClickSwitch.setChecked(false);
        }

        autoClickSwitch.setOnCheckedChangeListener(new AutoClickSwitchListener(this));
    }
}
