/*
 * Applies results from AppSettingActivity's background work on the handler's looper. It binds and
 * shows the rule list, hides both views when there are no rules, or shows a server message; any
 * other message code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.altaza.startUp.activity.AppSettingActivity;

/** AppSettingActivity's UI thread: 4 = rule list ready (arg1 = scroll position), 3 = no rules, 0 = server answer. */
public class SettingsHandler extends Handler {
    public final AppSettingActivity activity;

    public SettingsHandler(AppSettingActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 4) {
            // The view binder is set before the adapter reaches the list, so even the first rows
            // are bound with it.
            AppSettingActivity.getTask(activity).setViewBinder(AppSettingActivity.getViewBinder(activity));
            AppSettingActivity.getListView(activity).setAdapter(AppSettingActivity.getTask(activity));
            // The scroll position is restored only after the adapter is set, because it indexes
            // into the adapter's rows.
            AppSettingActivity.getListView(activity).setSelection(msg.arg1);
            AppSettingActivity.getProgressBar(activity).setVisibility(View.GONE);
            AppSettingActivity.getListView(activity).setVisibility(View.VISIBLE);
        } else if (msg.what == 3) {
            AppSettingActivity.getProgressBar(activity).setVisibility(View.GONE);
            AppSettingActivity.getListView(activity).setVisibility(View.GONE);
        } else if (msg.what == 0) {
            // msg.obj is shown through String.valueOf, so a null object appears as "null".
            Snackbar.make(AppSettingActivity.getListView(activity), String.valueOf(msg.obj), Snackbar.LENGTH_LONG).show();
        }
    }
}
