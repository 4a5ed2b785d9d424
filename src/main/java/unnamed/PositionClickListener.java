/*
 * A click handler bound to one list position that forwards the click to the settings adapter's
 * item-click listener.
 */
package unnamed;

import android.view.View;

public class PositionClickListener implements View.OnClickListener {
    public final SettingsListAdapter adapter;
    public final int position;

    public PositionClickListener(SettingsListAdapter settingsListAdapter, int i) {
        this.adapter = settingsListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // With no listener registered, the click is simply dropped.
        if (SettingsListAdapter.getListener(this.adapter) != null) {
            SettingsListAdapter.getListener(this.adapter).onItemClick(view, this.position);
        }
    }
}
