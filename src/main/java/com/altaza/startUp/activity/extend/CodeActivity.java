/*
 * Verification code helper screen with a copy switch and a paste switch, each initialised from an
 * integer setting read through AppUtils2.getInt. Only the value 1 turns a switch on; the default 0
 * applies when nothing is stored. The theme is applied before the layout is inflated. Listeners
 * are attached after setChecked, so showing the stored state does not trigger
 * CodeCopySwitchListener or CodePasteSwitchListener.
 */
package com.altaza.startUp.activity.extend;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;

import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.CodePasteSwitchListener;
import unnamed.CodeCopySwitchListener;

/**
 * 验证码辅助
 *
 */
public class CodeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ShotApplication application = (ShotApplication) getApplication();
        application.applyTheme(this);

        setContentView(R.layout.activity_code);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setTitle(xorDecode("").intern());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SwitchCompat is_copy = findViewById(R.id.is_copy);
        SwitchCompat is_paste = findViewById(R.id.is_paste);
        // Each switch reads its own decoded key, and the state written back on toggle is left to
        // its listener.
        is_copy.setChecked(1 == AppUtils2.getInt(xorDecode("").intern(), 0));
        is_copy.setOnCheckedChangeListener(new CodeCopySwitchListener(this));
        is_paste.setChecked(1 == AppUtils2.getInt(xorDecode("").intern(), 0));
        is_paste.setOnCheckedChangeListener(new CodePasteSwitchListener(this));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity; any other item goes to the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Decodes with this class's own three XOR constants for indexes 0 to 2 modulo 4 and bitwise
     * complement for index 3; the literals here are encoded for these constants only.
     */
    private static String xorDecode(String input) {
        StringBuilder sb = new StringBuilder();
        char [] chars = input.toCharArray();
        for(int i = 0;i < chars.length; i ++) {
            switch(i % 4) {
                case 0:sb.append((char)(chars[i] ^ 0x53d1d));break;
                case 1:sb.append((char)(chars[i] ^ 0x59fbe284));
                    break;
                case 2:sb.append((char)(chars[i] ^ 0x14fcb9d0));
                    break;
                default:sb.append((char) ~chars[i]);
            }
        }
        return sb.toString();
    }
}
