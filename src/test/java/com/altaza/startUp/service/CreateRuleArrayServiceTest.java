package com.altaza.startUp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.altaza.startUp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class CreateRuleArrayServiceTest {

    private static AccessibilityNodeInfo node(String text) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setPackageName("com.example.target");
        node.setClassName("android.widget.Button");
        node.setText(text);
        node.setClickable(true);
        node.setVisibleToUser(true);
        return node;
    }

    private static void click(skipAdService a11y, AccessibilityNodeInfo source) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED);
        event.setPackageName("com.example.target");
        shadowOf(event).setSourceNode(source);
        a11y.onAccessibilityEvent(event);
    }

    @Test
    public void clicksInTheTargetAppAreRecordedOnlyWhileRecording() {
        skipAdService a11y = Robolectric.setupService(skipAdService.class);
        a11y.onServiceConnected();
        shadowOf(a11y).setRootInActiveWindow(node(null));
        ServiceController<CreateRuleArrayService> controller = Robolectric.buildService(CreateRuleArrayService.class).create().startCommand(0, 1);
        CreateRuleArrayService service = controller.get();
        TextView count = service.parentView.findViewById(R.id.TextView1);

        // the extras' keys are hidden: the package the starter hands on is set as it would arrive
        service.packName = "com.example.other";
        service.CreateRuleButton.performClick();
        click(a11y, node("first"));
        assertTrue(service.mapList.isEmpty());

        service.packName = "com.example.target";
        service.CreateRuleButton.performClick();
        click(a11y, node("first"));
        click(a11y, node("second"));
        assertEquals(2, service.mapList.size());
        assertTrue(count.getText().toString().startsWith("2"));

        // a second start keeps the one overlay
        int shown = ((ShadowWindowManagerImpl) shadowOf(service.windowManager)).getViews().size();
        controller.startCommand(0, 2);
        assertEquals(shown, ((ShadowWindowManagerImpl) shadowOf(service.windowManager)).getViews().size());
        controller.destroy();
        click(a11y, node("third"));
        assertEquals(2, service.mapList.size());
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(new Intent(), 0, 2));
    }
}
