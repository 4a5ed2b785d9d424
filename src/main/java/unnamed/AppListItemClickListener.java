package unnamed;

import android.view.View;

/** Row click of {@link AppListAdapter}: hands the row's view to the adapter's item click listener. */
public class AppListItemClickListener implements View.OnClickListener {
    public final AppListAdapter adapter;

    public AppListItemClickListener(AppListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (AppListAdapter.getItemClickListener(adapter) != null) {
            AppListAdapter.getItemClickListener(adapter).onItemClick(v);
        }
    }
}
