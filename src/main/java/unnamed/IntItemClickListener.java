package unnamed;

import android.app.Activity;
import android.view.View;

/** Runs the tapped quick action of the flash-tool grid and closes the panel. */
public class IntItemClickListener implements View.OnClickListener {

    public final IntListAdapter adapter;
    public final int position;

    public IntItemClickListener(IntListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) IntListAdapter.getContext(adapter);
        activity.startActivity(FlashActions.createIntent((Integer) IntListAdapter.getItems(adapter).get(position)));
        activity.finish();
    }
}
