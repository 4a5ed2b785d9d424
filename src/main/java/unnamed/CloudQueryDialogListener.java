/*
 * Stores the sort option chosen in the dialog, resets to page 1, closes the dialog and reloads the
 * list.
 */
package unnamed;

import android.content.DialogInterface;

import com.altaza.startUp.activity.CustomCloudActivity;

/**
 * 云端规则：选择排序方式，从第一页重新读取
 */
public class CloudQueryDialogListener implements DialogInterface.OnClickListener {
    public final CustomCloudActivity activity;

    public CloudQueryDialogListener(CustomCloudActivity activity, String[] items) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.selectedSortIndex = which;
        // which is the index of the chosen item, and it is used both as the selected index and as
        // the sort value.
        activity.sort = which;
        // Resetting to page 1 makes loadData start over from the first page.
        activity.page = 1;
        dialog.dismiss();
        activity.loadData();
    }
}
