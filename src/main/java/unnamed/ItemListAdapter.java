/*
 * RecyclerView adapter over a list of maps, one map per row, whose entries fill a card's title,
 * subtitle, detail text and icon. Each bind reads four values from the row's map and starts an
 * animation on the icon. It also installs fresh click and long-click handlers, and those call back
 * to the listeners stored in this adapter. The same list is passed to the base class and read here
 * by position, and getItemCount uses its size.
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

public class ItemListAdapter extends AZBaseAdapter<ItemListAdapter.ItemViewHolder> {
    public Context context;
    /**
     * Same list object given to the base class. Rows are looked up in it by adapter position.
     */
    public final List<Map<String, Object>> dataList;
    /**
     * Read by the per-row handlers when an event fires, not at bind time; either listener may be
     * null.
     */
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;

    public ItemListAdapter(Context context, List<Map<String, Object>> dataList) {
        super(dataList);
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same card layout whatever the viewType. attachToRoot is false so
        // RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_itemlist_card, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Each text field is read from the row's map under its own key. A value that is not a
        // String or null fails the cast with ClassCastException.
        holder.title.setText((String) dataList.get(position).get(decode("").intern()));
        holder.subtitle.setText((String) dataList.get(position).get(decode("").intern()));
        holder.detail.setText((String) dataList.get(position).get(decode("").intern()));
        // The icon may be a Drawable or an Integer resource id. Any other type fails the Integer
        // cast, and a missing entry fails when the null is unboxed.
        Object object = dataList.get(position).get(decode("").intern());
        if (object instanceof Drawable) {
            holder.image.setImageDrawable((Drawable) object);
        } else {
            holder.image.setImageResource((Integer) object);
        }
        // The animation restarts on every bind, including rebinds of a recycled holder.
        holder.image.startAnimation(AnimationUtils.loadAnimation(context, R.anim.roate));

        // New handler objects are made on each bind. The long-click one captures this bind's
        // position, so if items move without a rebind it reports the old position.
        holder.parent.setOnClickListener(new ItemClickListener(this));
        holder.parent.setOnLongClickListener(new ItemLongClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Receives only the clicked row view; no position is passed.
     */
    public interface OnItemClickListener {
        void onItemClick(View view);

        private static String decode(String source) {
            StringBuilder builder = new StringBuilder();
            char[] chars = source.toCharArray();
            for(int i = 0; i < chars.length; i++) {
                switch(i % 4) {
                    case 0:
                        builder.append((char)(chars[i] ^ 332211));
                        break;
                    case 1:
                        builder.append((char)(chars[i] ^ 1508725440));
                        break;
                    case 2:
                        builder.append((char)(chars[i] ^ 3783460066L));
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
     * Receives the row view and the position captured at bind time. Its return value becomes the
     * long-click result.
     */
    interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);

        private static String decode(String source) {
            StringBuilder builder = new StringBuilder();
            char[] chars = source.toCharArray();
            for(int i = 0; i < chars.length; i++) {
                switch(i % 4) {
                    case 0:
                        builder.append((char)(chars[i] ^ 207732));
                        break;
                    case 1:
                        builder.append((char)(chars[i] ^ 1477479549));
                        break;
                    case 2:
                        builder.append((char)(chars[i] ^ 3937031591L));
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
     * Looks up the card's child views once per holder, so binding does no view searches. Any id
     * missing from the layout leaves its field null.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder{
        public final TextView title;
        public final TextView subtitle;
        public final TextView detail;
        public final ImageView image;
        public final LinearLayout parent;

        public ItemViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.card_itemlist_title);
            subtitle = v.findViewById(R.id.card_itemlist_subtitle);
            detail = v.findViewById(R.id.card_itemlist_detail);
            image = v.findViewById(R.id.card_itemlist_icon);
            parent = v.findViewById(R.id.card_itemlist_parent);
        }

        private static String decode(String source) {
            StringBuilder builder = new StringBuilder();
            char[] chars = source.toCharArray();
            for(int i = 0; i < chars.length; i++) {
                switch(i % 4) {
                    case 0:
                        builder.append((char)(chars[i] ^ 259046));
                        break;
                    case 1:
                        builder.append((char)(chars[i] ^ 1482150044));
                        break;
                    case 2:
                        builder.append((char)(chars[i] ^ 1154316097));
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
     * Index modulo four picks XOR with one of three constants or a bitwise complement for each
     * character.
     */
    private static String decode(String source) {
        StringBuilder builder = new StringBuilder();
        char[] chars = source.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            switch(i % 4) {
                case 0:
                    builder.append((char)(chars[i] ^ 294221));
                    break;
                case 1:
                    builder.append((char)(chars[i] ^ 1485697028));
                    break;
                case 2:
                    builder.append((char)(chars[i] ^ 3963875458L));
                    break;
                default:
                    builder.append((char)~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
