/*
 * A long-click handler bound to one position that passes the event to the app adapter's long-click
 * listener and returns that listener's result.
 */
package unnamed;

import android.view.View;

public class PositionLongClickListener implements View.OnLongClickListener {
    public final AppListAdapter adapter;
    public final int position;

    public PositionLongClickListener(AppListAdapter appListAdapter, int position) {
        this.adapter = appListAdapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        if (AppListAdapter.getItemLongClickListener(this.adapter) != null) {
            return AppListAdapter.getItemLongClickListener(this.adapter).onItemLongClick(view, this.position);
        }
        // Returning false when no listener is set leaves the event unconsumed, so the view's
        // default long-press handling can still run.
        return false;
    }
}
