/*
 * Although this is a thread, run only posts work to the list view. Closing the dialog, showing the
 * progress bar and calling loadApps therefore all happen on the UI thread, in that order.
 */
package unnamed;

import android.view.View;

import com.altaza.startUp.activity.AppListActivity;

/** "Update" of AppListActivity: rebuilds the list of apps, then closes the progress dialog. */
public class ProgressDialogThread extends Thread {
    public final AppListActivity activity;
    public final MessageDialog dialog;

    public ProgressDialogThread(AppListActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        AppListActivity.getListView(activity).post(() -> {
            dialog.cancel();
            AppListActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
            activity.loadApps();
        });
    }
}
