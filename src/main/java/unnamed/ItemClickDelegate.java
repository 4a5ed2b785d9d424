/*
 * Turns a plain view click into a PositionedClickListener call by casting the clicked view to
 * PositionedView. The clicked view must be a PositionedView, otherwise the cast throws
 * ClassCastException.
 */
package unnamed;

import android.view.View;

public class ItemClickDelegate implements View.OnClickListener {

    public final PositionedView positionedView;
    public final PositionedView.PositionedClickListener listener;

    public ItemClickDelegate(PositionedView positionedView, PositionedView.PositionedClickListener listener) {
        this.positionedView = positionedView;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(((PositionedView) v));
    }
}
