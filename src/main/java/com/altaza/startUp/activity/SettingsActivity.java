package com.altaza.startUp.activity;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;

import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.BottomAlertDialog;
import unnamed.PreferenceSwitchListener;
import unnamed.SettingsRadioListener;
import unnamed.SettingsToggleListener;
import unnamed.ToggleDialogListener;

/** The app's settings; each switch stores its value through its listener. */
public class SettingsActivity extends BaseActivity {
    // The keys the listeners store under are hidden (emptied) strings in this tree.
    private static final String KEY_SERVICE = "", KEY_OPTION = "", KEY_MODE = "", KEY_HIDE_ICON = "";

    public BottomAlertDialog dialog;

    public static BottomAlertDialog getDialog(SettingsActivity activity) {
        return activity.dialog;
    }

    public static void setDialog(SettingsActivity activity, BottomAlertDialog dialog) {
        activity.dialog = dialog;
    }

    public static void setComponentEnabledFrom(SettingsActivity activity, ComponentName componentName, boolean enabled) {
        activity.getPackageManager().setComponentEnabledSetting(componentName, enabled
                ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ShotApplication) getApplication()).applyTheme(this);
        setContentView(R.layout.activity_settings);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SwitchCompat serviceSwitch = findViewById(R.id.setting_service);
        serviceSwitch.setChecked(AppUtils2.getInt(KEY_SERVICE, 0) == 1);
        serviceSwitch.setOnCheckedChangeListener(new PreferenceSwitchListener(this));

        SwitchCompat optionSwitch = findViewById(R.id.setting_option);
        optionSwitch.setChecked(AppUtils2.getInt(KEY_OPTION, 0) == 1);
        optionSwitch.setOnCheckedChangeListener(new SettingsToggleListener(this));

        SwitchCompat hideIconSwitch = findViewById(R.id.setting_hide_icon);
        hideIconSwitch.setChecked(AppUtils2.getInt(KEY_HIDE_ICON, 0) == 1);
        hideIconSwitch.setOnCheckedChangeListener(new ToggleDialogListener(this));

        RadioGroup modeGroup = findViewById(R.id.setting_mode);
        modeGroup.check(AppUtils2.getInt(KEY_MODE, 0) == 0 ? R.id.trim : R.id.full);
        modeGroup.setOnCheckedChangeListener(new SettingsRadioListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
