package com.altaza.startUp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkipAdServiceTest {

    private static AccessibilityNodeInfo node(String text, boolean clickable) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setText(text);
        node.setClickable(clickable);
        node.setVisibleToUser(true);
        return node;
    }

    /** Connects the service with a window of pkg: a container holding the given child, then sends a content change. */
    private static <T extends android.accessibilityservice.AccessibilityService> T window(Class<T> cls, String pkg, AccessibilityNodeInfo child) {
        T service = Robolectric.setupService(cls);
        if (service instanceof skipAdService) {
            ((skipAdService) service).onServiceConnected();
        } else {
            ((skipAdService_Gesture) service).onServiceConnected();
        }
        shadowOf(service).setCanDispatchGestures(true);
        AccessibilityNodeInfo root = node(null, false);
        shadowOf(root).addChild(node("广告", true));
        shadowOf(root).addChild(child);
        shadowOf(service).setRootInActiveWindow(root);
        skipAdHelper.getInstance().isStart = true;
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        event.setPackageName(pkg);
        service.onAccessibilityEvent(event);
        return service;
    }

    @Test
    public void skipKeywordIsClickedByNodeAction() {
        AccessibilityNodeInfo skip = node("跳过 3秒", true);
        skipAdService service = window(skipAdService.class, "com.example.one", skip);
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(skip).getPerformedActions());
        assertTrue(shadowOf(service).getGesturesDispatched().isEmpty());
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
    }

    @Test
    public void noSkipControlNoClickAndOwnPackageIgnored() {
        AccessibilityNodeInfo other = node("自动跳过", true);
        window(skipAdService.class, "com.example.two", other);
        assertTrue(shadowOf(other).getPerformedActions().isEmpty());
        AccessibilityNodeInfo skip = node("跳过", true);
        window(skipAdService.class, "com.altaza.startUp", skip);
        assertTrue(shadowOf(skip).getPerformedActions().isEmpty());
    }

    @Test
    public void customRuleByViewIdIsClicked() {
        skipAdHelper.Rule rule = new skipAdHelper.Rule();
        rule.viewId = "com.example.three:id/close";
        skipAdHelper.getInstance().rules.put("com.example.three", Collections.singletonList(rule));
        AccessibilityNodeInfo close = node("×", true);
        close.setViewIdResourceName("com.example.three:id/close");
        window(skipAdService.class, "com.example.three", close);
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(close).getPerformedActions());
    }

    @Test
    public void arrayRuleClicksOneStepPerWindowChange() {
        skipAdHelper.Rule first = new skipAdHelper.Rule(), second = new skipAdHelper.Rule(), array = new skipAdHelper.Rule();
        first.words = "同意";
        second.words = "进入";
        array.steps = java.util.Arrays.asList(first, second);
        skipAdHelper.getInstance().rules.put("com.example.five", Collections.singletonList(array));
        AccessibilityNodeInfo agree = node("同意", true);
        AccessibilityNodeInfo enter = node("进入", true);
        window(skipAdService.class, "com.example.five", enter);
        assertTrue(shadowOf(enter).getPerformedActions().isEmpty());
        window(skipAdService.class, "com.example.five", agree);
        window(skipAdService.class, "com.example.five", enter);
        assertEquals(1, shadowOf(agree).getPerformedActions().size());
        assertEquals(1, shadowOf(enter).getPerformedActions().size());
    }

    @Test
    public void gestureServiceTapsTheSkipControl() {
        AccessibilityNodeInfo skip = node("跳过", false);
        skipAdService_Gesture service = window(skipAdService_Gesture.class, "com.example.four", skip);
        assertEquals(1, shadowOf(service).getGesturesDispatched().size());
        assertTrue(shadowOf(skip).getPerformedActions().isEmpty());
    }

    @Test
    public void tileSwitchesSkippingOnAndOff() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.altaza.startUp/com.altaza.startUp.service.skipAdService");
        ShadowSettings.setCanDrawOverlays(true);
        skipAdHelper.getInstance().isStart = true;
        QuickStartTileService tile = Robolectric.setupService(QuickStartTileService.class);
        tile.onClick();
        assertFalse(skipAdHelper.getInstance().isStart);
        tile.onClick();
        assertTrue(skipAdHelper.getInstance().isStart);
    }

    @Test
    public void bootStartsTheSkipService() {
        Application app = RuntimeEnvironment.getApplication();
        // The action BootReceiver compares is a hidden (emptied) string in this copy.
        new BootReceiver().onReceive(app, new Intent(""));
        assertEquals(skipAdService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
