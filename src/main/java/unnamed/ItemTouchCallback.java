/*
 * ItemTouchHelper callback that turns gestures into calls on an ItemTouchAdapter. Items can be
 * dragged in all four directions after a long press, and swiped to the right. Each drag step
 * reports the two adapter positions involved, and a completed swipe reports the swiped position.
 * Holders that implement ItemTouchViewHolder are told when an interaction starts and when it has
 * ended.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    public ItemTouchAdapter adapter;

    public ItemTouchCallback(ItemTouchAdapter mAdapter) {
        adapter = mAdapter;
    }

    /**
     * 设置滑动类型标识
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 上、下、起始、结束方向拖动
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
        // 向右侧滑
        final int swipeFlags = ItemTouchHelper.RIGHT;
        // makeMovementFlags packs the drag and swipe flags into the single int ItemTouchHelper
        // expects.
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }


    @Override
    public boolean isLongPressDragEnabled() {
        // A long press starts dragging without the app calling startDrag itself.
        return true;
    }


    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move was applied. Either position can be
        // RecyclerView.NO_POSITION (-1) while a holder is being updated.
        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Only RIGHT is allowed, so the direction is not checked here.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    /**
     * 选中Item时
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 0 is the idle state. Any start of a drag or swipe marks the holder as selected. The idle
        // call may carry a null holder, which the instanceof test also rejects.
        if (actionState != 0) {
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemTouchHelperViewHolder = (ItemTouchViewHolder) viewHolder;
                itemTouchHelperViewHolder.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 恢复Item状态
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The base call resets the view's drag and swipe changes first. Only then does the holder
        // restore its own look.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemTouchViewHolder = (ItemTouchViewHolder) viewHolder;
            itemTouchViewHolder.onItemClear();
        }
    }

    /**
     * Rebuilds a string by cycling three XOR constants and a complement over character indexes.
     */
    private static String decode(String source) {
        StringBuilder builder = new StringBuilder();
        char[] chars = source.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            switch(i % 4) {
                case 0:
                    builder.append((char)(chars[i] ^ 321975));
                    break;
                case 1:
                    builder.append((char)(chars[i] ^ 1507779045));
                    break;
                case 2:
                    builder.append((char)(chars[i] ^ 2900689315L));
                    break;
                default:
                    builder.append((char)~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
