package com.altaza.startUp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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

        for (Activity screen : new Activity[]{make, cloud, settings}) assertFalse(screen.isFinishing());
        assertTrue(uncaught.toString(), uncaught.isEmpty());
    }

    private static void awaitGone(View progress, List<Throwable> uncaught) throws InterruptedException {
        StartApp.idleUntil(() -> progress.getVisibility() == View.GONE || !uncaught.isEmpty());
        assertTrue(uncaught.toString(), uncaught.isEmpty());
        assertEquals(View.GONE, progress.getVisibility());
    }
}
