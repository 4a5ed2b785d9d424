/*
 * Wraps another RecyclerView adapter and surrounds its items with fixed views: headers first, then
 * the wrapped items, then footers. Positions are translated by subtracting the header count before
 * anything is delegated. Fixed views are told apart purely by view type: onCreateViewHolder looks
 * the type up in the header and footer lists, and any type not found there goes to the wrapped
 * adapter. Holder lifecycle callbacks go to the base class for fixed holders and to the wrapped
 * adapter for all others. In a staggered grid, fixed rows are stretched across every span when
 * they attach.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed views placed before the wrapped items. Each entry's viewType must differ from every
     * other type in use, or findFixedView returns the wrong view.
     */
    public final List<FixedViewInfo> headerViews = new ArrayList<>();
    /**
     * Fixed views placed after the wrapped items, in the order they were added.
     */
    public final List<FixedViewInfo> footerViews = new ArrayList<>();
    /**
     * Created once and moved between wrapped adapters by setAdapter. observerRegistered records
     * whether it is currently registered with wrappedAdapter.
     */
    public final RecyclerView.AdapterDataObserver dataObserver;
    /**
     * May be null. In that case getItemCount counts only fixed views, so every position falls in
     * the header or footer range and nothing is delegated.
     */
    public RecyclerView.Adapter wrappedAdapter;
    public boolean observerRegistered;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        dataObserver = new ParentDataObserver(this);
        wrappedAdapter = adapter;
        if (wrappedAdapter != null) {
            wrappedAdapter.registerAdapterDataObserver(dataObserver);
            observerRegistered = true;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type that matches a header or footer entry gets a plain holder around that stored
        // view. Every other type is created by the wrapped adapter.
        View view = findFixedView(viewType);
        if (view != null) {
            return new FixedViewHolder(view);
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fixed views arrive already filled in, so only wrapped positions are bound, shifted down
        // by the header count. Example: with 2 headers, position 5 binds wrapped item 3.
        if (!isHeader(position) && !isFooter(position)) {
            position = position - getHeadersCount();
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Total is headers plus wrapped items plus footers. Example: 2 headers, 10 items and 1
        // footer give 13.
        return headerViews.size() + footerViews.size() + (wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return headerViews.get(position).viewType;
        } else if (isFooter(position)) {
            // Footer index is the position minus the headers and the wrapped items. Example: with
            // 2 headers, 10 items and 1 footer, position 12 maps to footer 0.
            int footerPosition = position - headerViews.size() - (wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount());
            return footerViews.get(footerPosition).viewType;
        } else {
            position = position - getHeadersCount();
            return wrappedAdapter.getItemViewType(position);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Nesting one header/footer adapter inside another is refused with an exception before any
        // state changes.
        if (adapter instanceof HeaderFooterAdapter) {
            throw new IllegalArgumentException(decode("").intern());
        }
        // the observer moves from the adapter it watched to the new one
        if (observerRegistered) {
            // Unregistering from the old adapter must happen before the field is replaced.
            // Otherwise the old adapter would keep sending change events here.
            wrappedAdapter.unregisterAdapterDataObserver(dataObserver);
            observerRegistered = false;
        }
        wrappedAdapter = adapter;
        // The flag is always false at this point after the block above. A null adapter leaves the
        // observer unregistered.
        if (wrappedAdapter != null && !observerRegistered) {
            wrappedAdapter.registerAdapterDataObserver(dataObserver);
            observerRegistered = true;
        }
        // Any item may have moved or changed type, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public RecyclerView.Adapter getAdapter() {
        return wrappedAdapter;
    }

    public boolean isHeader(int position) {
        // Headers occupy positions 0 to headerCount - 1.
        return position < this.getHeadersCount();
    }

    public boolean isFooter(int position) {
        // A position is a footer when it lies in the last footersCount positions. Example: with 13
        // items and 1 footer, only 12 qualifies, since 13 - 12 = 1 <= 1. With no footers the test
        // needs position >= itemCount, which no valid position meets.
        return ((this.getItemCount() - position) <= this.getFootersCount());
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    public int getFootersCount() {
        return footerViews.size();
    }

    public void addFooterView(View view) {
        // The footer gets a freshly generated type so onCreateViewHolder and findFixedView can
        // tell it apart from wrapped item types.
        addFixedView(view, generateViewType());
    }

    public final void addFixedView(View view, int viewType) {
        FixedViewInfo info = new FixedViewInfo();
        info.view = view;
        info.viewType = viewType;
        // Appended at the end, so footers appear in the order added. The whole list is then
        // refreshed.
        footerViews.add(info);
        notifyDataSetChanged();
    }

    // Picks a random positive view type that no current item uses
    public final int generateViewType() {
        // Sampled once, before drawing, and already including the fixed views. Each candidate lies
        // in 1 to Integer.MAX_VALUE because the random factor is below 1 and one is added. Each
        // draw costs one getItemViewType call per item, and a match with any current type draws
        // again.
        int size = getItemCount();
        boolean isExist;
        int viewType;

        do {
            viewType = (int) (Math.random() * Integer.MAX_VALUE) + 1;
            isExist = false;

            for (int i = 0; i < size; i++) {
                if (viewType == getItemViewType(i)) {
                    isExist = true;
                    break;
                }
            }
        } while (isExist);

        return viewType;
    }

    public final View findFixedView(int viewType) {
        // Headers are searched before footers, and the first match wins. A null result means the
        // type belongs to the wrapped adapter.
        for (FixedViewInfo info : headerViews) {
            if (info.viewType == viewType) {
                return info.view;
            }
        }
        for (FixedViewInfo info : footerViews) {
            if (info.viewType == viewType) {
                return info.view;
            }
        }
        return null;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Fixed holders get the base handling. Every other holder goes back to the adapter that
        // created it.
        if (holder instanceof FixedViewHolder) {
            super.onViewAttachedToWindow(holder);
        } else {
            wrappedAdapter.onViewAttachedToWindow(holder);
        }
        // In a staggered grid, header and footer rows are widened using the holder's current
        // layout position.
        if (isStaggeredGridItem(holder)) {
            setFullSpan(holder, holder.getLayoutPosition());
        }
    }

    public final boolean isStaggeredGridItem(RecyclerView.ViewHolder holder) {
       // True only when the params come from a StaggeredGridLayoutManager. That is what keeps the
       // cast in setFullSpan valid.
       ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
       return layoutParams instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    public final void setFullSpan(RecyclerView.ViewHolder holder, int position) {
        // Wrapped items keep their normal span; only fixed positions are stretched across all
        // spans.
        if (isHeader(position) || isFooter(position)) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof FixedViewHolder) {
            super.onViewDetachedFromWindow(holder);
        } else {
            wrappedAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // Fixed holders get the base answer. The wrapped adapter decides for its own holders.
        if (holder instanceof FixedViewHolder) {
            return super.onFailedToRecycleView(holder);
        }
        return wrappedAdapter.onFailedToRecycleView(holder);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // These attach and detach calls are only forwarded when an adapter is wrapped. Nothing is
        // added here.
        if (wrappedAdapter != null) {
            wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (wrappedAdapter != null) {
            wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof FixedViewHolder) {
            super.onViewRecycled(holder);
        } else {
            wrappedAdapter.onViewRecycled(holder);
        }
    }

    /**
     * Holder around a stored header or footer view. Its class marks holders that must never be
     * handed to the wrapped adapter.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        public FixedViewHolder(View itemView) {
            super(itemView);
        }

        private static String decode(String source) {
            StringBuilder builder = new StringBuilder();
            char[] chars = source.toCharArray();
            for(int i = 0; i < chars.length; i++) {
                switch(i % 4) {
                    case 0:
                        builder.append((char)(chars[i] ^ 229033));
                        break;
                    case 1:
                        builder.append((char)(chars[i] ^ 1479379447));
                        break;
                    case 2:
                        builder.append((char)(chars[i] ^ 1388441543));
                        break;
                    default:
                        builder.append((char)~chars[i]);
                        break;
                }
            }
            return builder.toString();
        }
    }

    /**
     * Pairs a fixed view with the view type that identifies it in getItemViewType and
     * onCreateViewHolder.
     */
    private static class FixedViewInfo {
        public View view;
        public int viewType;

        private static String decode(String source) {
            StringBuilder builder = new StringBuilder();
            char[] chars = source.toCharArray();
            for(int i = 0; i < chars.length; i++) {
                switch(i % 4) {
                    case 0:
                        builder.append((char)(chars[i] ^ 185349));
                        break;
                    case 1:
                        builder.append((char)(chars[i] ^ 1456175178));
                        break;
                    case 2:
                        builder.append((char)(chars[i] ^ 3772864167L));
                        break;
                    default:
                        builder.append((char)~chars[i]);
                        break;
                }
            }
            return builder.toString();
        }
    }

    /**
     * Index modulo four picks the rule: XOR with a constant for 0, 1 and 2, or complement for 3.
     * Casting the wider XOR result to char keeps only its low 16 bits.
     */
    private static String decode(String source) {
        StringBuilder builder = new StringBuilder();
        char[] chars = source.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            switch(i % 4) {
                case 0:
                    builder.append((char)(chars[i] ^ 287137));
                    break;
                case 1:
                    builder.append((char)(chars[i] ^ 1484861956));
                    break;
                case 2:
                    builder.append((char)(chars[i] ^ 3130689510L));
                    break;
                default:
                    builder.append((char)~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
