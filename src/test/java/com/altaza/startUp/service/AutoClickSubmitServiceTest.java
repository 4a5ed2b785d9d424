package com.altaza.startUp.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.altaza.startUp.R;
import com.altaza.startUp.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoClickSubmitServiceTest {

    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static List<View> views() {
        return ((ShadowWindowManagerImpl) shadowOf(AutoClickSubmitService.windowManager)).getViews();
    }

    @Test
    public void tapPointIsPlacedAndDraggedAndUnpaidUserMeetsTheGateForASecondOne() {
        Application app = RuntimeEnvironment.getApplication();
        AutoClickSubmitService service = Robolectric.buildService(AutoClickSubmitService.class,
                new Intent(app, AutoClickSubmitService.class)).create().startCommand(0, 1).get();
        assertEquals(1, views().size());

        service.view.findViewById(R.id.makeTouch).performClick();
        assertEquals(2, views().size());
        Button point = (Button) views().get(1);
        assertEquals("1", point.getText().toString());
        AutoClickSubmitService.autoClickHelper helper = service.autoClickHelpers.get(0);
        int x = helper.x1, y = helper.y1;
        touch(point, MotionEvent.ACTION_DOWN, 10, 10);
        touch(point, MotionEvent.ACTION_MOVE, 40, 90);
        assertEquals(x + 30, helper.x1);
        assertEquals(y + 80, helper.lp.y);

        service.view.findViewById(R.id.makeTouch).performClick();
        assertEquals(1, service.autoClickHelpers.size());
        assertEquals(WXPayEntryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // a restart after the process is killed must bring back the intent that the overlay reads;
        // a second start keeps the one overlay
        int shown = views().size();
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(new Intent(app, AutoClickSubmitService.class), 0, 2));
        assertEquals(shown, views().size());
    }
}
