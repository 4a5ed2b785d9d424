/*
 * Mirrors HideAdapter for the visible list, rendering the same map rows. Tapping a row hands the
 * item to the paired HideAdapter through a ShowItemClickListener. Pairing is done with
 * setHideAdapter. getArray and the static accessors expose the live list so the click listener and
 * HideAdapter can move items between the two lists.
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
import java.util.Map;

public class ShowAdapter extends RecyclerView.Adapter<ShowAdapter.ShowViewHolder> {

    /**
     * Must be set before a row is tapped, because the click listener reaches the hide list through
     * it without a null check.
     */
    public HideAdapter hideAdapter;
    public final Context context;
    public List<Map<String, Integer>> items;

    public static List getItems(ShowAdapter adapter) {
        return adapter.items;
    }

    public static HideAdapter getHideAdapter(ShowAdapter adapter) {
        return adapter.hideAdapter;
    }

    public ShowAdapter(Context context, List<Map<String, Integer>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ShowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                2131492945,
                parent,
                false
        );
        return new ShowViewHolder(view);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(ShowViewHolder holder, int position) {
        // The integer stored under this key in the row's map picks both the label and the icon.
        String key = decodeXor("").intern();
        holder.text.setText(FlashActions.getActionName(items.get(position).get(key)));
        holder.image.setImageDrawable(context.getDrawable(FlashActions.getIconResId(items.get(position).get(key))));
        holder.image.setAnimation(AnimationUtils.loadAnimation(context, 2130772001));
        // The listener gets the holder rather than a position, so the index is read at click time
        // and reflects earlier moves.
        holder.parent.setOnClickListener(new ShowItemClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<Map<String, Integer>> getArray() {
        return items;
    }

    public void setHideAdapter(HideAdapter flashToolSettingShowAdapter) {
        this.hideAdapter = flashToolSettingShowAdapter;
    }

    // Decodes a string by xor-ing each char with a key chosen by its index
    private static String decodeXor(String s) {
        // Uses the same index-mod-4 scheme as HideAdapter's decoder but with different xor
        // constants; the char cast keeps only the low 16 bits of each result.
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x1abf9));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x565c9576));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xf0121d92));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Caches the label, clickable container and icon views for reuse across binds.
     */
    public static class ShowViewHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public LinearLayout parent;
        public ImageView image;

        public ShowViewHolder(View item) {
            super(item);
            text = item.findViewById(2131296700);
            parent = item.findViewById(2131296601);
            image = item.findViewById(2131296487);
        }

    }

}
