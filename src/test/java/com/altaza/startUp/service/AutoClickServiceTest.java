package com.altaza.startUp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.service.quicksettings.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AutoClickServiceTest {

    private static void running(Class<?> cls) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, cls);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    @Test
    public void tileStopsRunningServiceAndUnpaidCannotStartIt() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, skipAdService_Gesture.class).flattenToString());
        ShadowSettings.setCanDrawOverlays(true);
        AutoClickTileService tile = Robolectric.setupService(AutoClickTileService.class);

        running(AutoClickService.class);
        tile.onStartListening();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        tile.onClick();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(AutoClickService.class.getName(), stopped.getComponent().getClassName());
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());

        // accessibility on and overlays allowed, but no paid status: the gate holds
        running(skipAdService_Gesture.class);
        tile.onClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
    }

    @Test
    public void nothingReadableFromTheStoreDispatchesNothingAndStops() {
        skipAdService_Gesture gesture = Robolectric.setupService(skipAdService_Gesture.class);
        gesture.onServiceConnected();
        shadowOf(gesture).setCanDispatchGestures(true);
        AutoClickService service = Robolectric.buildService(AutoClickService.class).create().startCommand(0, 1).get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(shadowOf(gesture).getGesturesDispatched().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
