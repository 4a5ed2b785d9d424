package com.altaza.startUp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.altaza.startUp.R;
import com.altaza.startUp.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AutoClickArrayItemListener;
import unnamed.ItemClickRegistry;

@RunWith(RobolectricTestRunner.class)
public class HiddenDatabaseScreensTest {

    @Test
    public void screensOverTheHiddenDatabasesOpenStayOpenAndEndTheirLoaders() throws Exception {
        // an exception nothing catches on a loader thread would end the app on a device
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> uncaught.add(error));

        MakeNewCustomActivity make = Robolectric.buildActivity(MakeNewCustomActivity.class).setup().get();
        awaitGone(make.progressBar, uncaught);
        assertEquals(0, make.listView.getAdapter().getCount());

        CustomCloudActivity cloud = Robolectric.buildActivity(CustomCloudActivity.class).setup().get();
        awaitGone(cloud.progressBar, uncaught);

        AutoClickArrayActivity list = Robolectric.buildActivity(AutoClickArrayActivity.class).setup().get();
        Map<String, Object> row = new HashMap<>();
        row.put(ItemClickRegistry.KEY_ID, 7);
        list.mapList.add(row);
        new AutoClickArrayItemListener(list).onItemClick(null, 0);
        Intent rowIntent = shadowOf(list).getNextStartedActivity();
        AutoClickArraySettingActivity settings = Robolectric.buildActivity(AutoClickArraySettingActivity.class, rowIntent).setup().get();
        assertEquals(View.VISIBLE, settings.emptyView.getVisibility());

        // the start: launcher, agreement, then the main screen, whose count and rules loaders read the hidden database
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        StartApp.waitForDialog().findViewById(R.id.positive_button).performClick();
        launcher.onRequestPermissionsResult(1, new String[4], new int[]{0, 0, 0, 0});
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        awaitGone(MainActivity.getProgressBar(main), uncaught);

        shadowOf(main).clickMenuItem(R.id.menu_app_list);
        AppListActivity apps = Robolectric.buildActivity(AppListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        awaitGone(apps.progressBar, uncaught);
        assertEquals(0, apps.listView.getAdapter().getCount());

        View appRow = LayoutInflater.from(apps).inflate(R.layout.app_list_item, null);
        ((TextView) appRow.findViewById(R.id.pack_view)).setText("com.example.app");
        apps.itemClickListener.onItemClick(apps.listView, appRow, 0, 0);
        AppSettingActivity rules = Robolectric.buildActivity(AppSettingActivity.class, shadowOf(apps).getNextStartedActivity()).setup().get();
        awaitGone(rules.progressBar, uncaught);

        for (Activity screen : new Activity[]{make, cloud, settings, main, apps, rules}) assertFalse(screen.isFinishing());
        assertTrue(uncaught.toString(), uncaught.isEmpty());
    }

    private static void awaitGone(View progress, List<Throwable> uncaught) throws InterruptedException {
        StartApp.idleUntil(() -> progress.getVisibility() == View.GONE || !uncaught.isEmpty());
        assertTrue(uncaught.toString(), uncaught.isEmpty());
        assertEquals(View.GONE, progress.getVisibility());
    }
}
