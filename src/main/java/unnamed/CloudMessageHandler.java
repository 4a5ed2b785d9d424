/*
 * Runs on the given looper and updates CustomCloudActivity from the sync thread's messages. The
 * what value selects the action: show a snackbar, show the announcement header, attach the first
 * page, or swap in the next page's cursor.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.altaza.startUp.activity.CustomCloudActivity;
import com.google.android.material.snackbar.Snackbar;

/**
 * 云端规则：同步线程的结果（0/2/3 提示，1 公告，5 第一页，6 下一页）
 */
public class CloudMessageHandler extends Handler {
    public final CustomCloudActivity activity;

    public CloudMessageHandler(CustomCloudActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A what value without a case, such as 4, is ignored.
        switch (msg.what) {
            case 0:
                // Unlike cases 2 and 3, this also hides the progress bar.
                activity.progressBar.setVisibility(View.GONE);
                Snackbar.make(activity.listView, (String) msg.obj, Snackbar.LENGTH_LONG).show();
                break;
            case 1:
                // The announcement is treated as HTML.
                activity.headerView.setText(Html.fromHtml((String) msg.obj));
                activity.headerView.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 3:
                Snackbar.make(activity.listView, (String) msg.obj, Snackbar.LENGTH_LONG).show();
                break;
            case 5:
                // The first page attaches the adapter and shows the footer; clearing loading lets
                // the scroll listener ask for the next page.
                activity.listView.setAdapter(activity.adapter);
                activity.footerView.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.GONE);
                activity.loading = false;
                break;
            case 6:
                // CursorAdapter.changeCursor also closes the previous cursor.
                activity.adapter.changeCursor(activity.cursor);
                activity.progressBar.setVisibility(View.GONE);
                activity.loading = false;
                break;
        }
    }
}
