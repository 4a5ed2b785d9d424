/*
 * Drives the about screen and the web screen it opens. The first test builds the about screen,
 * clicks a button and reads the started intent back from the shadow activity. The second test
 * reuses that intent with its one extra replaced by a local asset URL, builds the web screen from
 * it, and calls the WebView's clients directly to check how progress, titles, link taps and file
 * picks reach the screen.
 */
package com.altaza.startUp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altaza.startUp.activity.AboutActivity;
import com.altaza.startUp.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AboutWebTest {

    @Test
    public void aboutShowsTheVersionAndOpensTheWebScreen() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Only the ending is checked, so any text before the version passes.
        assertTrue(((TextView) about.findViewById(R.id.app_title)).getText().toString().endsWith("1.0"));

        about.findViewById(R.id.update).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void webScreenLoadsTheHandedUrlAndShowsItsTitle() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.privacy).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        // The key is taken as the first one the bundle yields, which is the URL's key only while
        // the intent carries a single extra.
        String key = intent.getExtras().keySet().iterator().next();
        intent.putExtra(key, "file:///android_asset/privacy.html");

        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        ShadowWebView webView = shadowOf(web.webView);
        assertEquals("file:///android_asset/privacy.html", webView.getLastLoadedUrl());
        // Progress 40 is fed straight to the chrome client with no real load, so only its
        // forwarding to the progress bar is checked.
        webView.getWebChromeClient().onProgressChanged(web.webView, 40);
        assertEquals(40, ((ProgressBar) web.findViewById(R.id.progressBar)).getProgress());
        webView.getWebChromeClient().onReceivedTitle(web.webView, "Privacy");
        assertEquals("Privacy", web.getSupportActionBar().getTitle());
        // a tapped link is loaded once, by the client, and not again by the WebView
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(web.webView, "https://example.com/next"));
        // a cancelled file pick answers the page with null
        Uri[][] picked = {new Uri[0]};
        // The one-slot array lets the lambda write the result; it starts non-null, so a null
        // afterwards can only come from the callback.
        webView.getWebChromeClient().onShowFileChooser(web.webView, value -> picked[0] = value, null);
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(picked[0]);
    }
}
