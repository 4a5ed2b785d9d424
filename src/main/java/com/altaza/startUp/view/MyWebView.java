package com.altaza.startUp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.altaza.startUp.R;

import unnamed.FileChooserChromeClient;
import unnamed.UrlOverrideWebViewClient;

public class MyWebView extends WebView {

    public ProgressBar progressBar;
    public Activity activity;

    public static FileChooserChromeClient chromeClient;

    public MyWebView(Context context) {
        super(context);

        initSettings(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initSettings(context);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initSettings(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initSettings(Context context) {

        WebSettings mSettings = getSettings();

        mSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mSettings.setDatabaseEnabled(true);
        mSettings.setDomStorageEnabled(true);
        mSettings.setAppCacheEnabled(true);
        mSettings.setJavaScriptEnabled(true);
        mSettings.setSupportZoom(true);
        mSettings.setDefaultTextEncodingName(decodeWebText(
                "").intern());

        mSettings.setUseWideViewPort(true);

        mSettings.setLoadWithOverviewMode(true);

        mSettings.setBuiltInZoomControls(true);
        mSettings.setDisplayZoomControls(false);

        mSettings.setAllowContentAccess(true);

        mSettings.setBlockNetworkImage(false);

        setDrawingCacheBackgroundColor(0x00000000);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        chromeClient = new FileChooserChromeClient(this);
        setWebChromeClient(chromeClient);
        setWebViewClient(new UrlOverrideWebViewClient(this));

    }

    public void setActivity(Activity mainActivity) {
        activity = mainActivity;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public boolean canGoBack() {
        return super.canGoBack();
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    public void reload() {
        super.reload();
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
        this.progressBar.setMax(100);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public WebSettings getSettings() {
        return super.getSettings();
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    private static String decodeWebText(String text) {
        StringBuilder builder = new StringBuilder();
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x31675));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x580e37e1));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xe8adb54a));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
