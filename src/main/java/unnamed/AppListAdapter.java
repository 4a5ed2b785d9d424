/*
 * Shows a list of maps in a RecyclerView through AZBaseAdapter, inflating item_app_list for each
 * row and filling its title, subtitle, detail and icon from keyed map entries. The list given to
 * the constructor is passed to the superclass and also kept as data, so getItemCount and binding
 * read that same list. Each bind attaches new click and long-click listeners that refer back to
 * this adapter. The static accessors hand those listener classes the registered
 * OnItemClickListener and OnItemLongClickListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altaza.startUp.demo.azlist.AZBaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * App列表
 */
public class AppListAdapter extends AZBaseAdapter<AppListAdapter.ViewHolder> {
    public Context context;
    /**
     * Backing rows; each map must hold the text entries plus an icon that is either a Drawable or
     * an Integer resource id.
     */
    public final List<Map<String, Object>> data;
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener longClickListener;

    public AppListAdapter(Context context, final List<Map<String, Object>> data) {
        super(data);
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Each text entry is cast to String, so these values must be Strings or null.
        viewHolder.title.setText((String) data.get(position).get(decode("").intern()));
        viewHolder.subtitle.setText((String) data.get(position).get(decode("").intern()));
        viewHolder.detail.setText((String) data.get(position).get(decode("").intern()));
        Object icon = data.get(position).get(decode("").intern());
        // A non-Drawable icon is unboxed as an int resource id, so a null or non-Integer value
        // throws a runtime exception here.
        if (icon instanceof Drawable) {
            viewHolder.image.setImageDrawable((Drawable) icon);
        } else {
            viewHolder.image.setImageResource((int) icon);
        }
        // The card animation restarts on every bind, including when a recycled view is rebound
        // during scrolling.
        viewHolder.image.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_card_list));
        // New listeners are created on each bind. The long-click one keeps the position from bind
        // time, so it matches the item only until the row is rebound.
        viewHolder.parent.setOnClickListener(new AppListItemClickListener(this));
        viewHolder.parent.setOnLongClickListener(new PositionLongClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the item's child views once per inflated view, so rebinding does not repeat the
     * findViewById lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView title, subtitle, detail;
        public final ImageView image;
        public final LinearLayout parent;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.list_title);
            subtitle = view.findViewById(R.id.list_subTitle);
            detail = view.findViewById(R.id.list_detail);
            image = view.findViewById(R.id.list_image);
            parent = view.findViewById(R.id.list_parent);
        }

        /**
         * Uses the same per-index XOR and complement scheme as the outer decode, with its own
         * three constants.
         */
        private static String decode(String str) {
            StringBuilder sb = new StringBuilder();
            char[] chars = str.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        sb.append((char) (chars[i] ^ 0x59cf9));
                        continue;
                    case 1:
                        sb.append((char) (chars[i] ^ 0x5a19f643));
                        continue;
                    case 2:
                        sb.append((char) (chars[i] ^ 0xd58bca86));
                        continue;
                    default:
                        sb.append((char) (~chars[i]));
                }
            }
            return sb.toString();
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives row taps through AppListItemClickListener; only the tapped view is passed, not a
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(View v);

        private static String decode(String str) {
            StringBuilder sb = new StringBuilder();
            char[] chars = str.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        sb.append((char) (chars[i] ^ 0x4efdf));
                        continue;
                    case 1:
                        sb.append((char) (chars[i] ^ 0x59dfbb5d));
                        continue;
                    case 2:
                        sb.append((char) (chars[i] ^ 0xae5f504f));
                        continue;
                    default:
                        sb.append((char) (~chars[i]));
                }
            }
            return sb.toString();
        }
    }

    /**
     * Receives long presses along with the position that PositionLongClickListener captured at
     * bind time.
     */
    interface OnItemLongClickListener {
        boolean onItemLongClick(View v, int position);

        private static String decode(String str) {
            StringBuilder sb = new StringBuilder();
            char[] chars = str.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        sb.append((char) (chars[i] ^ 0x429a1));
                        continue;
                    case 1:
                        sb.append((char) (chars[i] ^ 0x5870ee8c));
                        continue;
                    case 2:
                        sb.append((char) (chars[i] ^ 0x842be1c3));
                        continue;
                    default:
                        sb.append((char) (~chars[i]));
                }
            }
            return sb.toString();
        }
    }

    /**
     * Lets the separate listener classes read the adapter's current listeners; either one is null
     * until it is assigned.
     */
    public static OnItemClickListener getItemClickListener(AppListAdapter adapter) { return adapter.itemClickListener; }

    public static OnItemLongClickListener getItemLongClickListener(AppListAdapter adapter) { return adapter.longClickListener; }

    /**
     * Index modulo 4 picks the operation: XOR with one of three constants for 0 to 2, and a
     * bitwise complement for 3. Only each constant's low 16 bits affect the char result.
     */
    private static String decode(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x35be8));
                    continue;
                case 1:
                    sb.append((char) (chars[i] ^ 0x58297664));
                    continue;
                case 2:
                    sb.append((char) (chars[i] ^ 0x4f007bfe));
                    continue;
                default:
                    sb.append((char) (~chars[i]));
            }
        }
        return sb.toString();
    }
}
