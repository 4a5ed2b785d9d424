/*
 * Relays change events from a wrapped adapter to a HeaderFooterAdapter, offsetting every position
 * by the wrapper's current header count so inner indices map to outer ones. For example, with 2
 * headers an insert at inner position 0 is reported as an insert at outer position 2.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class ParentDataObserver extends RecyclerView.AdapterDataObserver {

    public final HeaderFooterAdapter headerFooterAdapter;

    public ParentDataObserver(HeaderFooterAdapter headerFooterAdapter) {
        this.headerFooterAdapter = headerFooterAdapter;
    }

    @Override
    public void onChanged() {
        // A whole-data change carries no positions to offset, so the wrapper redraws everything,
        // headers included.
        headerFooterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        // Defers to the base observer; the payload overload below is the one that forwards to the
        // wrapper.
        super.onItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        headerFooterAdapter.notifyItemRangeChanged(headerFooterAdapter.getHeadersCount() + positionStart,
                itemCount,
                payload);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        headerFooterAdapter.notifyItemRangeInserted(headerFooterAdapter.getHeadersCount() + positionStart,
                itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        headerFooterAdapter.notifyItemRangeRemoved(headerFooterAdapter.getHeadersCount() + positionStart,
                itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        // Both ends get the same header offset. itemCount is not used, so only the single from/to
        // pair is reported.
        headerFooterAdapter.notifyItemMoved(headerFooterAdapter.getHeadersCount() + fromPosition,
                headerFooterAdapter.getHeadersCount() + toPosition);
    }

}
