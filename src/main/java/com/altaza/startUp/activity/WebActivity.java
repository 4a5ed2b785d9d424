/*
 * In-app browser screen that loads the URL passed in its launch intent into a MyWebView with a
 * progress bar and a title-updating chrome client. Lifecycle callbacks pause, resume and destroy
 * the WebView, back navigates page history before leaving, and the menu can open the current page
 * externally. onActivityResult finishes a pending file-chooser request by handing the picked Uri
 * to the static callback held by FileChooserWebChromeClient.
 */
package com.altaza.startUp.activity;

import unnamed.AppUtils2;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;
import com.altaza.startUp.view.MyWebView;

import unnamed.BaseActivity;
import unnamed.TitleWebChromeClient;
import unnamed.FileChooserWebChromeClient;

public class WebActivity extends BaseActivity {

    public MyWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ShotApplication) getApplication()).applyTheme(this);
        setContentView(R.layout.activity_web);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupWebView();
    }

    /**
     * Setup WebView
     */
    public final void setupWebView() {
        // Get Layout
        webView = findViewById(R.id.webView);
        ProgressBar progressBar = findViewById(R.id.progressBar);

        // Set Progressbar webView
        webView.setActivity(this);
        webView.setProgressBar(progressBar);
        webView.loadUrl(getIntent().getStringExtra(decodeText("").intern()));
        webView.setWebChromeClient(new TitleWebChromeClient(this, webView));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // pauseTimers affects every WebView in the process, not only this one; resumeTimers in
            // onResume undoes it.
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through page history; only when none is left are history and cache,
        // disk files included, cleared and the activity closed.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.clearHistory();
            webView.clearCache(true);
            super.onBackPressed();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Inflated on every prepare call, so the menu content is rebuilt each time it is shown.
        getMenuInflater().inflate(R.menu.web, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.openExternal:
                // After opening the URL no return follows, so control reaches the super call and
                // its result is returned.
                AppUtils2.openUrl(webView.getUrl(), this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 10000 reach the upload callback; every other result goes
        // straight to the super call.
        if (requestCode == 10000) {
            System.out.println(decodeText("").intern() + data);
            System.out.println(decodeText("").intern() + resultCode);
            Uri result = null;
            if (null != data && resultCode == RESULT_OK) {
                result = data.getData();
            }
            // a cancelled pick answers null, so the page's file input can be used again
            if (null != FileChooserWebChromeClient.uploadCallback) {
                FileChooserWebChromeClient.uploadCallback.onReceiveValue(null == result ? null : new Uri[]{result});
                // The static callback is cleared after one delivery, so a stale callback is never
                // answered twice.
                FileChooserWebChromeClient.uploadCallback = null;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same position-based scheme as in the coordinate screen, but with its own three XOR
     * constants.
     */
    private static String decodeText(String text) {
        StringBuilder builder = new StringBuilder();
        char[] textChars = text.toCharArray();
        for (int x = 0; x < textChars.length; x++) {
            switch(x % 4) {
                case 0:
                    builder.append((char) (textChars[x] ^ 0x374bf));
                    break;
                case 1:
                    builder.append((char) (textChars[x] ^ 0x582c3c9a));
                    break;
                case 2:
                    builder.append((char) (textChars[x] ^ 0x5126f48f));
                    break;
                default:
                    builder.append((char) (~textChars[x]));
                    break;
            }
        }
        return builder.toString();
    }
}
