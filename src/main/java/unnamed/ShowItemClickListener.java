/*
 * On tap, moves the row's map from the ShowAdapter's list to the end of its paired HideAdapter's
 * list. It announces the insert there before removing the item here.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ShowItemClickListener implements View.OnClickListener {

    public final ShowAdapter showAdapter;
    public final ShowAdapter.ShowViewHolder holder;

    public ShowItemClickListener(ShowAdapter showAdapter, ShowAdapter.ShowViewHolder holder) {
        this.showAdapter = showAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        final int index = holder.getAdapterPosition();
        // a second tap while the item is being removed has no position left
        if (index == RecyclerView.NO_POSITION) {
            return;
        }
        ((List) ShowAdapter.getHideAdapter(showAdapter).getArray()).add(ShowAdapter.getItems(showAdapter).get(index));
        // After the add, getItemCount is the new size, so size minus one is the appended item's
        // index. For example, 3 items become 4 and position 3 is notified.
        ShowAdapter.getHideAdapter(showAdapter).notifyItemInserted(ShowAdapter.getHideAdapter(showAdapter).getItemCount() - 1);
        ShowAdapter.getItems(showAdapter).remove(index);
        showAdapter.notifyItemRemoved(index);
    }

}
