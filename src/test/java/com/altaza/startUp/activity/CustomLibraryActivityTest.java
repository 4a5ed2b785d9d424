package com.altaza.startUp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.altaza.startUp.R;
import com.altaza.startUp.StartApp;
import com.altaza.startUp.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class CustomLibraryActivityTest {

    @Test
    public void libraryLoadsMakesNewRulesAndKeepsSyncBehindTheLicence() throws Exception {
        CustomLibraryActivity library = Robolectric.buildActivity(CustomLibraryActivity.class).setup().get();
        // the library's address is not in the first commit: the first page is empty and the spinner stops
        StartApp.idleUntil(() -> library.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, library.progressBar.getVisibility());
        assertNull(library.adapter);

        library.onOptionsItemSelected(new RoboMenuItem(R.id.menu_make_new_shortcut));
        Intent makeNew = shadowOf(library).getNextStartedActivity();
        assertEquals(MakeNewCustomActivity.class.getName(), makeNew.getComponent().getClassName());
        assertEquals(3, Robolectric.buildActivity(MakeNewCustomActivity.class, makeNew).setup().get().type);

        library.onOptionsItemSelected(new RoboMenuItem(R.id.menu_more_shortcuts2));
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
    }

    @Test
    public void backupIsBehindTheLicence() {
        SecondActivity backup = Robolectric.buildActivity(SecondActivity.class,
                SecondActivity.intentOf(RuntimeEnvironment.getApplication(), 3)).setup().get();
        backup.backup(backup.findViewById(R.id.backup_custom));
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
    }
}
