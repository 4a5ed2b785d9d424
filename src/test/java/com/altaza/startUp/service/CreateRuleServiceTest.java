package com.altaza.startUp.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.altaza.startUp.R;
import com.altaza.startUp.StartApp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.AppUtils2;

@RunWith(RobolectricTestRunner.class)
public class CreateRuleServiceTest {

    private static AccessibilityNodeInfo node(String cls, Rect bounds, boolean clickable) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setPackageName("com.example.target");
        node.setClassName(cls);
        node.setBoundsInScreen(bounds);
        node.setClickable(clickable);
        node.setVisibleToUser(true);
        return node;
    }

    @Test
    public void tileStartsCaptureAndPickingANodeShowsAndFingerprintsIt() throws Exception {
        skipAdService a11y = Robolectric.setupService(skipAdService.class);
        a11y.onServiceConnected();
        AccessibilityNodeInfo root = node("android.widget.FrameLayout", new Rect(0, 0, 320, 470), false);
        AccessibilityNodeInfo skip = node("android.widget.Button", new Rect(200, 20, 300, 60), true);
        skip.setText("Skip");
        skip.setViewIdResourceName("com.example.target:id/skip");
        shadowOf(root).addChild(skip);
        shadowOf(a11y).setRootInActiveWindow(root);

        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.altaza.startUp/com.altaza.startUp.service.skipAdService");
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.setupService(CustomTileService.class).onClick();
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<CreateRuleService> controller = Robolectric.buildService(CreateRuleService.class, started).create().startCommand(0, 1);
        CreateRuleService service = controller.get();
        // a second start keeps the one overlay
        int shown = ((ShadowWindowManagerImpl) shadowOf(service.windowManager)).getViews().size();
        controller.startCommand(0, 2);
        assertEquals(shown, ((ShadowWindowManagerImpl) shadowOf(service.windowManager)).getViews().size());
        service.CreateRuleButton.performClick();
        StartApp.idleUntil(() -> service.select_interface.getVisibility() == View.VISIBLE);
        assertEquals(1, service.relativeLayout_button.getChildCount());

        service.relativeLayout_button.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, service.real_make.getVisibility());
        assertEquals("Skip", ((TextView) service.real_make.findViewById(R.id.content)).getText().toString());
        assertEquals("com.example.target:id/skip", ((TextView) service.real_make.findViewById(R.id.Id)).getText().toString());
        // the rule is matched by this fingerprint: id, description, text, child count and class
        assertEquals(AppUtils2.md5("com.example.target:id/skipnullSkip0android.widget.Button"), service.md5);

        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
