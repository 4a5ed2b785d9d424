/*
 * Menu screen with four click handlers, each of which starts one extended-feature activity.
 * onCreate applies the theme, sets up the toolbar, and shows a notice only when an int setting
 * read through AppUtils2.getInt is below 6.
 */
package com.altaza.startUp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;
import com.altaza.startUp.activity.extend.AutoClickActivity;
import com.altaza.startUp.activity.extend.AutoLogicActivity;
import com.altaza.startUp.activity.extend.CodeActivity;
import com.altaza.startUp.activity.extend.FlashStartActivity;

import unnamed.BaseActivity;
import unnamed.AppUtils2;

public class ExtendFunctionActivity extends BaseActivity
{
    public TextView noticeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShotApplication shotApplication = (ShotApplication) getApplication();
        shotApplication.applyTheme(this);
        setContentView(R.layout.activity_extend_function);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(decodeString("").intern());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        noticeView = findViewById(R.id.TextView1);
        // The default of 0 is used when the setting is absent; since 0 is below 6, the notice is
        // shown in that case.
        final int mode = AppUtils2.getInt(decodeString("").intern(), 0);
        if (mode < 6) {
            noticeView.setText(Html.fromHtml(decodeString("").intern()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Each handler takes a View so it fits the onClick signature; the view itself is not used.
     */
    public void AutoLogic(View v)
    {
        startActivity(new Intent().setClass(ExtendFunctionActivity.this, AutoLogicActivity.class));
    }

    public void Code(View v)
    {
        startActivity(new Intent().setClass(ExtendFunctionActivity.this, CodeActivity.class));
    }
    public void AutoClick(View v)
    {
        startActivity(new Intent().setClass(ExtendFunctionActivity.this, AutoClickActivity.class));
    }
    public void FlashStart(View v)
    {
        // Using this here is the same as ExtendFunctionActivity.this used by the other handlers.
        startActivity(new Intent().setClass(this, FlashStartActivity.class));
    }

    /**
     * Transforms each char by its position in groups of four: XOR with a per-position constant, or
     * bitwise complement at the last position; the cast to char keeps only the low 16 bits.
     */
    private static String decodeString(String str) {
        final StringBuilder sb = new StringBuilder();
        final char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x32e77));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x5810f8fe));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0xebfb993e));
                    break;
                default:
                    sb.append((char) ~chars[i]);
                    break;
            }
        }
        return sb.toString();
    }

}
