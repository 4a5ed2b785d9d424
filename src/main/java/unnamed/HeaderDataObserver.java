/*
 * Relays change notifications from an inner adapter to a HeaderFooterAdapter, adding
 * getHeadersCount() to each position so that inner indices land after the header rows. For
 * example, with 2 headers, an insert of 3 items at inner position 0 becomes
 * notifyItemRangeInserted(2, 3).
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 数据监视器，作用是截获数据变化的调用，并将调用转发到相应的方法（位置加上头部数量）
 */
public class HeaderDataObserver extends RecyclerView.AdapterDataObserver {

    public final HeaderFooterAdapter headerFooterAdapter;

    public HeaderDataObserver(HeaderFooterAdapter headerFooterAdapter) {
        this.headerFooterAdapter = headerFooterAdapter;
    }

    @Override
    public void onChanged() {
        // A full change needs no offset, so it is passed straight through.
        this.headerFooterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {

        // This overload goes to the superclass and never reaches headerFooterAdapter; only the
        // payload overload below forwards range changes.
        super.onItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        this.headerFooterAdapter.notifyItemRangeChanged(this.headerFooterAdapter.getHeadersCount()
                + positionStart, itemCount, payload);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        this.headerFooterAdapter.notifyItemRangeInserted(this.headerFooterAdapter.getHeadersCount()
                + positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        this.headerFooterAdapter.notifyItemRangeRemoved(this.headerFooterAdapter.getHeadersCount()
                + positionStart, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        // The header count is read separately for each position, and both ends of the move are
        // shifted by it; itemCount is not passed on.
        this.headerFooterAdapter.notifyItemMoved(this.headerFooterAdapter.getHeadersCount()
                + fromPosition, this.headerFooterAdapter.getHeadersCount() + toPosition);
    }
}
