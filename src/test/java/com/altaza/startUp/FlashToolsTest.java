/*
 * Checks the flash-tool screens, the scan widget and the error overlay service by clicking views
 * and reading back what Robolectric's shadows record: started activities, pinned shortcuts, widget
 * views and windows held by the window manager. Intents are compared with filterEquals against
 * FlashActions.createIntent, which matches action, data, type, component and categories but not
 * extras. RecyclerViews are measured and laid out by hand, because before that they hold no child
 * views to click.
 */
package com.altaza.startUp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.altaza.startUp.activity.ExtendFunctionActivity;
import com.altaza.startUp.activity.FlashToolActivity;
import com.altaza.startUp.activity.extend.AutoClickActivity;
import com.altaza.startUp.activity.extend.AutoLogicActivity;
import com.altaza.startUp.activity.extend.CodeActivity;
import com.altaza.startUp.activity.extend.FlashStartActivity;
import com.altaza.startUp.activity.extend.FlashToolSettingActivity;
import com.altaza.startUp.service.ErrorCodeService;
import com.altaza.startUp.widget.FlashScanWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.FlashActions;
import unnamed.ShowAdapter;

@RunWith(RobolectricTestRunner.class)
public class FlashToolsTest {

    /**
     * Shared by the widget and service tests; its shadow records activities and services started
     * outside any activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void hubOpensTheExtendedScreens() {
        ExtendFunctionActivity hub = Robolectric.buildActivity(ExtendFunctionActivity.class).setup().get();
        int[] buttons = {R.id.auto_logic, R.id.code, R.id.auto_click, R.id.flash_start};
        Class<?>[] screens = {AutoLogicActivity.class, CodeActivity.class, AutoClickActivity.class, FlashStartActivity.class};
        // Buttons and screens are paired by index, and each started intent is taken off the
        // shadow's queue, so every iteration reads only its own click.
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pinningTheFlashToolRequestsAShortcutWithItsIntent() {
        FlashStartActivity activity = Robolectric.buildActivity(FlashStartActivity.class).setup().get();
        activity.findViewById(R.id.flash_tool).performClick();
        List<ShortcutInfo> pinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        Intent intent = pinned.get(0).getIntent();
        // filterEquals skips extras, so any extras the shortcut carries are not compared here.
        assertTrue(intent.filterEquals(FlashActions.createIntent(100)));
        assertEquals(FlashToolActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void tappingAToolStartsItsActionAndClosesThePanel() {
        FlashToolActivity activity = Robolectric.buildActivity(FlashToolActivity.class).setup().get();
        // The list is filled after setup, so the adapter must be told of the change before the
        // grid is laid out.
        activity.list.add(10);
        RecyclerView grid = activity.findViewById(R.id.gridView);
        grid.getAdapter().notifyDataSetChanged();
        // A measure spec of 0 is UNSPECIFIED; the 1000 by 1000 layout then gives the first item a
        // child view to click.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        View item = grid.getChildAt(0);
        assertEquals(FlashActions.getActionName(10), ((TextView) item.findViewById(R.id.text)).getText().toString());
        item.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().filterEquals(FlashActions.createIntent(10)));
        // Starting the tool also finishes the activity, which closes the panel.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolSettingJoinsItsShownAndHiddenGrids() {
        FlashToolSettingActivity activity = Robolectric.buildActivity(FlashToolSettingActivity.class).setup().get();
        // Each adapter holds the other, the selected one as showAdapter's owner and the unselected
        // one as hideAdapter's owner, which is how a tap moves a tool between the two grids.
        assertSame(activity.unselectedAdapter, activity.selectedAdapter.showAdapter);
        assertSame(activity.selectedAdapter, activity.unselectedAdapter.hideAdapter);

        // the item key is hidden (emptied); a double tap moves the tool once and does not crash
        activity.unselectedAdapter.items.add(new HashMap<>(Collections.singletonMap("", 10)));
        activity.unselectedAdapter.notifyDataSetChanged();
        activity.unselectedRecycler.measure(0, 0);
        activity.unselectedRecycler.layout(0, 0, 1000, 1000);
        // The click target is the holder's parent view, found through the recycler after layout.
        View tool = ((ShowAdapter.ShowViewHolder) activity.unselectedRecycler.findViewHolderForAdapterPosition(0)).parent;
        tool.performClick();
        // The second click hits a holder whose item has already moved; counts of 1 and 0 show it
        // moved just once.
        tool.performClick();
        assertEquals(1, activity.selectedAdapter.getItemCount());
        assertEquals(0, activity.unselectedAdapter.getItemCount());
    }

    @Test
    public void switchScreensOpenAndTheirSwitchesToggle() {
        // Both screens are checked against the same four switch ids; an id a screen lacks gives
        // null and is skipped.
        for (Class<? extends android.app.Activity> c : new Class[]{AutoLogicActivity.class, CodeActivity.class}) {
            android.app.Activity activity = Robolectric.buildActivity(c).setup().get();
            for (int id : new int[]{R.id.is_weChat, R.id.is_qq, R.id.is_copy, R.id.is_paste}) {
                SwitchCompat s = activity.findViewById(id);
                if (s == null) continue;
                // Each switch is expected to start unchecked, so one click leaves it checked.
                s.performClick();
                assertTrue(s.isChecked());
            }
        }
    }

    @Test
    public void widgetUpdateGivesEachButtonItsOwnAction() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The new widget's view is inflated from scan_widget, so its buttons carry the click
        // intents set for them.
        int widgetId = widgets.createWidget(FlashScanWidget.class, R.layout.scan_widget);
        View view = widgets.getViewFor(widgetId);
        int[] buttons = {R.id.scan_btn, R.id.photo_btn, R.id.create_btn, R.id.history_btn};
        // Paired with buttons by index: scan 0, photo 1, create 10, history 11.
        int[] actions = {0, 1, 10, 11};
        for (int i = 0; i < buttons.length; i++) {
            view.findViewById(buttons[i]).performClick();
            assertTrue(shadowOf(app).getNextStartedActivity().filterEquals(FlashActions.createIntent(actions[i])));
        }
    }

    @Test
    public void errorOverlayCopiesTheErrorAndCloses() {
        Intent intent = new Intent(app, ErrorCodeService.class).putExtra("error", "E42");
        // The service is created and started with start id 1 and the error extra E42.
        ServiceController<ErrorCodeService> controller = Robolectric.buildService(ErrorCodeService.class, intent).create().startCommand(0, 1);
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        View overlay = controller.get().view;
        // The overlay being among the shadow window manager's views shows that the start added it
        // as a window.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(overlay));
        assertEquals("E42", ((TextView) overlay.findViewById(R.id.d1788)).getText().toString());
        // Clicking e1723 copies the shown error to the clipboard and stops the service, as the
        // next two checks show.
        overlay.findViewById(R.id.e1723).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("E42", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(ErrorCodeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // a second start shows its error in the one overlay
        controller.get().onStartCommand(new Intent(app, ErrorCodeService.class).putExtra("error", "E43"), 0, 2);
        assertEquals(Collections.singletonList(overlay), ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
        assertEquals("E43", ((TextView) overlay.findViewById(R.id.d1788)).getText().toString());
        // Destroying the service removes the overlay window.
        controller.destroy();
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(overlay));
        // START_REDELIVER_INTENT asks the system to deliver the last intent again if it restarts
        // the service after a kill.
        assertEquals(Service.START_REDELIVER_INTENT, controller.get().onStartCommand(intent, 0, 2));
    }
}
