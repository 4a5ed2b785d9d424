/*
 * Loads the next page of cloud rules when the scroll view reaches its bottom.
 */
package unnamed;

import androidx.core.widget.NestedScrollView;

import com.altaza.startUp.activity.CustomCloudActivity;

/**
 * 云端规则：滚动到底部时读取下一页
 */
public class CloudScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final CustomCloudActivity activity;

    public CloudScrollListener(CustomCloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The bottom is reached when scrollY is at least content height minus view height; for
        // example, content 3000 and view 1000 trigger at 2000. The loading flag blocks repeats
        // until the handler clears it.
        if (scrollY >= v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() && !activity.loading) {
            activity.loading = true;
            activity.loadData();
        }
    }
}
