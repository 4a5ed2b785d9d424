/*
 * Settings screen with two switches whose initial state comes from integers read through
 * AppUtils2.getInt. A value of 1 means on; any other value, including the default 0 used when
 * nothing is stored, means off. The theme is applied before the layout is inflated. Each switch
 * gets its own listener class, constructed with this activity, and only after setChecked, so
 * loading the stored state does not fire it.
 */
package com.altaza.startUp.activity.extend;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;

import unnamed.AppUtils2;
import unnamed.AutoLogicCheckListener;
import unnamed.AutoSwitchStateListener;
import unnamed.BaseActivity;

/**
 * 自动逻辑
 *
 */
public class AutoLogicActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShotApplication application = (ShotApplication) getApplication();
        application.applyTheme(this);
        setContentView(R.layout.activity_autologic);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setTitle(xorDecode("").intern());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SwitchCompat is_weChat = findViewById(R.id.is_weChat);
        SwitchCompat is_qq = findViewById(R.id.is_qq);
        // Each switch reads its own decoded key; is_weChat is paired with AutoSwitchStateListener
        // and is_qq with AutoLogicCheckListener.
        is_weChat.setChecked(1 == AppUtils2.getInt(xorDecode("").intern(), 0));
        is_weChat.setOnCheckedChangeListener(new AutoSwitchStateListener(this));
        is_qq.setChecked(1 == AppUtils2.getInt(xorDecode("").intern(), 0));
        is_qq.setOnCheckedChangeListener(new AutoLogicCheckListener(this));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity; other menu items fall through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the same modulo-4 scheme as the other activities' decoders but with its own three XOR
     * constants, so encoded literals cannot be moved between classes unchanged.
     */
    private static String xorDecode(String input) {
        StringBuilder sb = new StringBuilder();
        char [] chars = input.toCharArray();
        for(int i = 0;i < chars.length; i ++) {
            switch(i % 4) {
                case 0:sb.append((char)(chars[i] ^ 0x4059a));break;
                case 1:sb.append((char)(chars[i] ^ 0x58634107));
                    break;
                case 2:sb.append((char)(chars[i] ^ 0x50fbf2e4));
                    break;
                default:sb.append((char) ~chars[i]);
            }
        }
        return sb.toString();
    }
}
