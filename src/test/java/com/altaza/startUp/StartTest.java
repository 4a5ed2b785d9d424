/*
 * Tests the start path and the main screen. Each test builds an activity under Robolectric, waits
 * for dialogs or async updates through StartApp's looper helpers, then clicks and reads what the
 * shadow activity started. The launcher tests share launchToAgreement, which leaves the agreement
 * dialog showing, and then accept, decline or refuse permissions from that state.
 */
package com.altaza.startUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.altaza.startUp.activity.AboutActivity;
import com.altaza.startUp.activity.AppListActivity;
import com.altaza.startUp.activity.AutoToolActivity;
import com.altaza.startUp.activity.CustomLibraryActivity;
import com.altaza.startUp.activity.ExtendFunctionActivity;
import com.altaza.startUp.activity.LauncherActivity;
import com.altaza.startUp.activity.MainActivity;
import com.altaza.startUp.activity.SecondActivity;
import com.altaza.startUp.activity.SettingsActivity;
import com.altaza.startUp.wxapi.WXPayEntryActivity;

import unnamed.MainCallback;

/** A1/A2: the start path from the launcher to the main screen, and what the main screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private LauncherActivity launchToAgreement() throws InterruptedException {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The dialog appears through posted work, so the looper is pumped until one exists.
        Dialog agreement = StartApp.waitForDialog();
        assertTrue(agreement.isShowing());
        return launcher;
    }

    @Test
    public void acceptingTheAgreementAndGrantingPermissionsOpensMain() throws Exception {
        LauncherActivity launcher = launchToAgreement();
        // Accepting and then answering request 1 with all grants must start the main screen and
        // finish the launcher.
        StartApp.waitForDialog().findViewById(R.id.positive_button).performClick();
        launcher.onRequestPermissionsResult(1, new String[4], new int[]{0, 0, 0, 0});
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void decliningTheAgreementCloses() throws Exception {
        LauncherActivity launcher = launchToAgreement();
        StartApp.waitForDialog().findViewById(R.id.negative_button).performClick();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void refusedPermissionsStillLetTheUserContinue() throws Exception {
        LauncherActivity launcher = launchToAgreement();
        // The refusals, -1 being PERMISSION_DENIED, are answered before accepting; after idling,
        // the latest dialog's positive button must still lead to the main screen.
        launcher.onRequestPermissionsResult(1, new String[4], new int[]{-1, -1, -1, -1});
        shadowOf(Looper.getMainLooper()).idle();
        StartApp.waitForDialog().findViewById(R.id.positive_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenShowsCountAndAnnouncement() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView announcement = main.findViewById(R.id.firstPageTextD);
        // the screen's own user-info fetch ends first (no server: the defaults, an empty announcement)
        StartApp.idleUntil(() -> announcement.getVisibility() == View.VISIBLE);
        // The callback gets HTML; reading back just News shows the markup is rendered, not shown
        // as tags.
        new MainCallback(main).onResult("<b>News</b>");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, announcement.getVisibility());
        assertEquals("News", announcement.getText().toString());
        // The count shows 0 in a fresh test app.
        assertEquals("0", ((TextView) main.findViewById(R.id.homeSubtitle)).getText().toString());
    }

    @Test
    public void mainMenuReachesTheOtherScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] items = {R.id.menu_app_list, R.id.menu_custom_library, R.id.menu_extend_function, R.id.menu_auto_tool,
                R.id.menu_backup, R.id.menu_settings, R.id.menu_membership, R.id.menu_about};
        Class<?>[] screens = {AppListActivity.class, CustomLibraryActivity.class, ExtendFunctionActivity.class, AutoToolActivity.class,
                SecondActivity.class, SettingsActivity.class, WXPayEntryActivity.class, AboutActivity.class};
        // Menu items and screens are paired by index; each click's intent is taken off the queue
        // before the next.
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
