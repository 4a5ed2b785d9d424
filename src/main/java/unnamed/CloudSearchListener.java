/*
 * When a query is submitted, stores it as the key, resets to page 1 and reloads the list.
 */
package unnamed;

import androidx.appcompat.widget.SearchView;

import com.altaza.startUp.activity.CustomCloudActivity;

/**
 * 云端规则：按关键字搜索，从第一页重新读取
 */
public class CloudSearchListener implements SearchView.OnQueryTextListener {
    public final CustomCloudActivity activity;

    public CloudSearchListener(CustomCloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.key = query;
        activity.page = 1;
        activity.loadData();
        // Returning false lets SearchView do its default action as well.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing alone does not trigger a search.
        return false;
    }
}
