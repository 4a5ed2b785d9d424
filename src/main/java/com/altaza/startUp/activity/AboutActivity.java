/*
 * Shows an about screen: it applies the app theme, sets up a toolbar with an up arrow, and fills a
 * title view with HTML-rendered text followed by the installed version name. Three click-style
 * handlers (each takes a View) leave the screen: two open WebActivity with one string extra each,
 * and the third fires an implicit intent built from a decoded action and URI. Every text literal
 * goes through decodeString and is interned before use.
 */
package com.altaza.startUp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;

import unnamed.AppUtils2;
import unnamed.BaseActivity;

public class AboutActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((ShotApplication)getApplication()).applyThemeToActivity(this);
        setContentView(R.layout.setting_about);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);  //set action bar
        // getSupportActionBar only returns this toolbar after setSupportActionBar on the line
        // above, so these two calls must stay in this order.
        getSupportActionBar().setTitle(decodeString("").intern());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView app_title = findViewById(R.id.app_title);
        // The prefix and the version name are joined first and then parsed as HTML together, so
        // markup in the prefix can wrap the version text.
        app_title.setText(Html.fromHtml(decodeString("").intern() +
            AppUtils2.getVersionName(this, this.getPackageName())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; finishing returns to whatever
        // activity lies beneath instead of starting a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void update(View view) {
        startActivity(new Intent()
                .setClass(this, WebActivity.class)
                .putExtra(decodeString("").intern(), decodeString("").intern()));
    }

    public void privacy(View view) {
        startActivity(new Intent()
            .setClass(this, WebActivity.class)
            .putExtra(decodeString("").intern(),
            decodeString("").intern()));
    }

    public void give_good(View view) {
        Uri uri = Uri.parse(decodeString("").intern());
        Intent intent = new Intent(decodeString("").intern(), uri);
        // The intent is implicit, so the system picks the handling activity, and this flag starts
        // it in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Each character is XORed with one of three constants chosen by its index modulo 4, and every
     * fourth character is bitwise-inverted; the cast to char keeps only the low 16 bits of each
     * result.
     */
    private static String decodeString(String in) {
        StringBuilder sb = new StringBuilder();
        char[] ca = in.toCharArray();
        for (int i = 0; i < ca.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (ca[i] ^ 0x44225));
                    break;
                case 1:
                    sb.append((char) (ca[i] ^ 0x5873fffc));
                    break;
                case 2:
                    sb.append((char) (ca[i] ^ 0x87960850));
                    break;
                default:
                    sb.append((char) ~ca[i]);
            }
        }
        return sb.toString();
    }
}
