/*
 * Shows a list of integer action codes, with each row's label and icon resolved through
 * FlashActions. Each bound row's container gets an IntItemClickListener built from this adapter
 * and the row's position. Static accessors expose the backing list and context given to the
 * constructor.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class IntListAdapter extends RecyclerView.Adapter<IntListAdapter.IntListViewHolder> {

    public final Context context;
    public final List<Integer> items;

    /**
     * Returns the live list as a raw List, so callers lose the Integer element type and can modify
     * the adapter's data directly.
     */
    public static List getItems(IntListAdapter adapter) {
        return adapter.items;
    }

    public static Context getContext(IntListAdapter adapter) {
        return adapter.context;
    }

    public IntListAdapter(Context context, List<Integer> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public IntListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                2131492945,
                parent,
                false
        );
        return new IntListViewHolder(view);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(IntListViewHolder holder, int position) {
        // The stored Integer itself is the action code, so label and icon come from the same
        // value.
        holder.text.setText(FlashActions.getActionName(items.get(position)));
        holder.image.setImageDrawable(context.getDrawable(FlashActions.getIconResId(items.get(position))));
        // The listener receives the bind-time position as a fixed int. ShowAdapter's listener
        // instead reads the holder's current position on click, so after inserts or removals
        // without a rebind this one keeps the old index.
        holder.parent.setOnClickListener(new IntItemClickListener(this, position));
        holder.image.setAnimation(AnimationUtils.loadAnimation(context, 2130772001));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the label, the clickable row container and the icon, each found once when the row is
     * inflated.
     */
    static class IntListViewHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public LinearLayout parent;
        public ImageView image;

        public IntListViewHolder(View item) {
            super(item);
            text = item.findViewById(2131296700);
            parent = item.findViewById(2131296601);
            image = item.findViewById(2131296487);
        }

    }

}
