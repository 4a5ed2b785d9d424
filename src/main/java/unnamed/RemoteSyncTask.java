/*
 * Sends the sync request for one rule type, then, on the UI thread, closes the progress dialog,
 * resets the activity's list and reloads it from page 1.
 */
package unnamed;

import android.view.View;

import com.altaza.startUp.activity.CustomLibraryActivity;

/**
 * 规则库同步任务（类型 1–4）：请求服务器，结束后关闭进度对话框并重新读取规则库
 */
public class RemoteSyncTask implements Runnable {
    /** The sync server address is not in the first commit: it stays empty, so the request returns nothing. */
    public static String address = "";
    public final CustomLibraryActivity activity;
    public final int type;
    public final MessageDialog dialog;

    public RemoteSyncTask(CustomLibraryActivity activity, int type, MessageDialog dialog) {
        this.activity = activity;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The URL is address, type and device id joined with no separator; type 3 and id "abc"
        // append "3abc". The answer is not used, so the list reloads whatever the request
        // returned.
        HttpUtil.httpGet(address + type + AppUtils2.getIMEI(activity));
        activity.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                activity.page = 1;
                // Items are cleared and the adapter is told before reloading, so stale rows are
                // not shown while page 1 loads.
                activity.items.clear();
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
                activity.progressBar.setVisibility(View.VISIBLE);
                CustomLibraryActivity.callLoadList(activity);
            }
        });
    }
}
