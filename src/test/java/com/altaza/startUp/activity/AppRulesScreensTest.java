/*
 * Walks the rules screens in the order the app links them: the app list opens an app's rules, a
 * rule row opens its editor, and an array rule's step opens a child editor whose point is picked
 * on a picture. Each helper returns the intent it saw started, and the next step builds its
 * activity from that intent, so an early failure shows in every test that uses it. Rows are
 * inflated from the real layouts, filled by hand and passed straight to the screens' click
 * listeners. Extras are matched by value through hasExtra, so no extra keys are needed.
 */
package com.altaza.startUp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.altaza.startUp.R;
import com.altaza.startUp.StartApp;
import com.altaza.startUp.service.CreateRuleArrayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import unnamed.AppListLoader;
import unnamed.AppSettingTask;
import unnamed.LoadListTask;
import unnamed.MessageDialog;
import unnamed.UpdateCheckClickListener;
import unnamed.UrlFetchTask;

/** C1–C4: app list → an app's rules → a rule's editor, joined as the app joins them. The rules database itself
 *  is named by a hidden (emptied) string, so no stored rule is read here. */
@RunWith(RobolectricTestRunner.class)
public class AppRulesScreensTest {

    /**
     * Checks every extra against value, which must be non-null; getExtras() is null for an intent
     * with no extras.
     */
    private static boolean hasExtra(Intent intent, Object value) {
        for (String key : intent.getExtras().keySet()) {
            if (value.equals(intent.getExtras().get(key))) return true;
        }
        return false;
    }

    /** C1: the list switches between user and system apps; a row opens the app's rules for result 100. */
    private static Intent openAppFromList() {
        AppListActivity list = Robolectric.buildActivity(AppListActivity.class).setup().get();
        // The menu sets list.type: actionUser gives 1 and actionAll gives 0.
        shadowOf(list).clickMenuItem(R.id.actionUser);
        assertEquals(1, list.type);
        shadowOf(list).clickMenuItem(R.id.actionAll);
        assertEquals(0, list.type);

        // The row is inflated unattached and only pack_view is set, since the click listener takes
        // the package name from that text view.
        View row = LayoutInflater.from(list).inflate(R.layout.app_list_item, list.listView, false);
        ((TextView) row.findViewById(R.id.pack_view)).setText(list.getPackageName());
        list.itemClickListener.onItemClick(list.listView, row, 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AppSettingActivity.class.getName(), started.intent.getComponent().getClassName());
        // The rules open for result with request code 100 and carry the package name as an extra.
        assertEquals(100, started.requestCode);
        assertTrue(hasExtra(started.intent, list.getPackageName()));
        return started.intent;
    }

    /** C2: the app's rules screen shows the app; a rule row opens the editor of its kind; cloud rules
     *  open for the app; closing answers 100. */
    private static Intent openRule(String customType) {
        // The list's own package is the chosen app, so the rules screen has an installed app to
        // label.
        AppSettingActivity rules = Robolectric.buildActivity(AppSettingActivity.class, openAppFromList()).setup().get();
        CharSequence label = rules.getPackageManager().getApplicationLabel(rules.getApplicationInfo());
        assertEquals(label, ((TextView) rules.findViewById(R.id.app_setting_name)).getText());
        // Called with a null view; it starts the cloud rules screen with packName as an extra.
        rules.query_custom(null);
        Intent cloud = shadowOf(rules).getNextStartedActivity();
        assertEquals(CustomCloudActivity.class.getName(), cloud.getComponent().getClassName());
        assertTrue(hasExtra(cloud, rules.packName));

        // Gives the screen an AppSettingTask with an empty list and no mapped columns before the
        // row click.
        AppSettingActivity.setTask(rules, new AppSettingTask(rules, new ArrayList<>(), R.layout.notify_main_item2, new String[0], new int[0]));
        View row = LayoutInflater.from(rules).inflate(R.layout.notify_main_item2, rules.listView, false);
        ((TextView) row.findViewById(R.id.pack_view)).setText(rules.packName);
        ((TextView) row.findViewById(R.id.settingText)).setText("7");
        ((TextView) row.findViewById(R.id.customType)).setText(customType);
        // The row's customType picks the editor: 0 opens CustomSettingActivity and 1 opens
        // CustomArraySettingActivity, as the two tests below show.
        rules.itemClickListener.onItemClick(rules.listView, row, 0, 0);
        Intent editor = shadowOf(rules).getNextStartedActivity();

        // Finishing the rules screen is expected to leave result code 100 for the list.
        rules.finish();
        assertEquals(100, shadowOf(rules).getResultCode());
        return editor;
    }

    @Test
    public void listLoadersAndUpdateCheckEndTheirThreads() throws InterruptedException {
        AppSettingActivity rules = Robolectric.buildActivity(AppSettingActivity.class, openAppFromList()).setup().get();
        // Each loader runs on its own thread and must end within 5 s with no uncaught exception.
        assertTrue(StartApp.endsCleanly(new Thread(new LoadListTask(rules))));
        AppListActivity list = Robolectric.buildActivity(AppListActivity.class).setup().get();
        assertTrue(StartApp.endsCleanly(new Thread(new AppListLoader(list, 0))));
        // The fetch task gets an empty URL, so it has to end with no network reply.
        assertTrue(StartApp.endsCleanly(new Thread(new UrlFetchTask(new UpdateCheckClickListener(rules, new MessageDialog(rules)), ""))));
    }

    @Test
    public void singleRuleOpensItsEditor() {
        Intent intent = openRule("0");
        assertEquals(CustomSettingActivity.class.getName(), intent.getComponent().getClassName());
        CustomSettingActivity editor = Robolectric.buildActivity(CustomSettingActivity.class, intent).setup().get();
        // A fresh single-rule editor is expected to show three word types with type_0 checked.
        assertEquals(3, editor.wordTypeSpinner.getCount());
        assertEquals(R.id.type_0, editor.typeGroup.getCheckedRadioButtonId());

        // Delete first shows a MessageDialog for confirmation.
        shadowOf(editor).clickMenuItem(R.id.action_delete);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** C4: an array rule records steps with CreateRuleArrayService; a step opens its editor, whose point is picked
     *  on a picture in TakeCoordinates (result 273). */
    @Test
    public void arrayRuleStepPointIsPickedOnAPicture() {
        Intent intent = openRule("1");
        assertEquals(CustomArraySettingActivity.class.getName(), intent.getComponent().getClassName());
        CustomArraySettingActivity array = Robolectric.buildActivity(CustomArraySettingActivity.class, intent).setup().get();
        // Recording starts CreateRuleArrayService through the application, whose shadow records
        // it.
        shadowOf(array).clickMenuItem(R.id.action_record);
        assertEquals(CreateRuleArrayService.class.getName(), shadowOf(array.getApplication()).getNextStartedService().getComponent().getClassName());

        View step = LayoutInflater.from(array).inflate(R.layout.array_step_item, array.listView, false);
        ((TextView) step.findViewById(R.id.lite_title)).setText("7");
        array.listView.getOnItemClickListener().onItemClick(array.listView, step, 0, 0);
        Intent stepIntent = shadowOf(array).getNextStartedActivity();
        CustomArrayChildSettingActivity child = Robolectric.buildActivity(CustomArrayChildSettingActivity.class, stepIntent).setup().get();
        assertEquals("7", CustomArrayChildSettingActivity.getRecordId(child));

        // Given a result for request 10086 with an image URI, the child starts TakeCoordinates for
        // result with request code 2.
        child.onActivityResult(10086, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("file:///sdcard/shot.png")));
        ShadowActivity.IntentForResult pick = shadowOf(child).getNextStartedActivityForResult();
        assertEquals(TakeCoordinates.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(2, pick.requestCode);

        TakeCoordinates take = Robolectric.buildActivity(TakeCoordinates.class, pick.intent).setup().get();
        View marker = take.findViewById(R.id.button);
        // A drag from (100, 100) to (130, 160) moves the marker; take.back then reports its point
        // with result code 273.
        marker.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        marker.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 130, 160, 0));
        take.back(marker);
        assertEquals(273, shadowOf(take).getResultCode());
        // y1 is the marker's top as an int plus half its height, the marker's centre; a top of 60
        // and a height of 40 give 80.
        assertEquals(take.y1, (int) marker.getY() + marker.getHeight() / 2);

        // Handing the 273 result back to the child puts y1 into yEdit as text.
        child.onActivityResult(2, 273, shadowOf(take).getResultIntent());
        assertEquals(take.y1 + "", child.yEdit.getText().toString());
    }
}
