/*
 * Applies the filter picked in the dialog. The item index becomes both the selected index and the
 * query type, the page goes back to 1, and the dialog closes before loadData runs.
 */
package unnamed;

import android.content.DialogInterface;

import com.altaza.startUp.activity.CustomCloudActivity;

/**
 * 云端规则：选择筛选方式，从第一页重新读取
 */
public class SearchModeClickListener implements DialogInterface.OnClickListener {
    public final CustomCloudActivity activity;

    public SearchModeClickListener(CustomCloudActivity activity, String[] items) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.selectedIndex = which;
        activity.type = which;
        activity.page = 1;
        dialog.dismiss();
        activity.loadData();
    }
}
