/*
 * Backs a RecyclerView list of maps, each holding an integer under one key that FlashActions turns
 * into a row label and icon. It is paired with a ShowAdapter through setShowAdapter, and the two
 * share live list references through getArray. Drags reorder this list in place. A dismiss moves
 * the item to the top of the partner's list and notifies both adapters. getArray returns the list
 * itself, not a copy, so the partner's edits land directly in this adapter's data.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HideAdapter extends RecyclerView.Adapter<HideAdapter.HideViewHolder> implements ItemTouchAdapter {

    /**
     * Must be set before any swipe reaches onItemDismiss, which dereferences it without a null
     * check.
     */
    public ShowAdapter showAdapter;
    public final Context context;
    public List<Map<String, Integer>> items;

    public HideAdapter(Context context, List<Map<String, Integer>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public HideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                2131492945,
                parent,
                false
        );
        return new HideViewHolder(view);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(HideViewHolder holder, int position) {
        // The key is rebuilt on every bind. The integer stored under it in the row's map selects
        // both the label and the icon.
        String key = decodeXor("").intern();
        holder.text.setText(FlashActions.getActionName(items.get(position).get(key)));
        holder.image.setImageDrawable(context.getDrawable(FlashActions.getIconResId(items.get(position).get(key))));
        // Attaches a fresh animation each time a holder is bound or rebound.
        holder.image.setAnimation(AnimationUtils.loadAnimation(context, 2130772001));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<Map<String, Integer>> getArray() {
        return items;
    }

    public void setShowAdapter(ShowAdapter flashToolSettingHideAdapter) {
        this.showAdapter = flashToolSettingHideAdapter;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Exchanges only the two entries, without shifting the ones between. For example, moving 0
        // to 2 in [A, B, C] gives [C, B, A].
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        // Reads the item before removing it here, so the same map object ends up at index 0 of the
        // partner list. The partner's insert at 0 is announced after this adapter's removal.
        showAdapter.getArray().add(0, items.get(position));
        items.remove(position);
        notifyItemRemoved(position);
        showAdapter.notifyItemInserted(0);
    }

    // Decodes a string by xor-ing each char with a key chosen by its index
    private static String decodeXor(String s) {
        // Index mod 4 picks the transform: one of three xor constants for remainders 0 to 2,
        // bitwise NOT for remainder 3. The char cast keeps only the low 16 bits of each result.
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x37197));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x582bcfa0));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x50fd9a8d));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Looks up the label and icon views once per inflated row so later binds reuse them.
     */
    public static class HideViewHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public ImageView image;

        public HideViewHolder(View item) {
            super(item);
            text = item.findViewById(2131296700);
            image = item.findViewById(2131296487);
        }

    }
}
