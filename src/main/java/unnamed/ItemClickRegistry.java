package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altaza.startUp.R;

import java.util.List;
import java.util.Map;

/**
 * 连点序列列表的适配器：名称、间隔与次数、是否默认；点击一行交给监听器。
 */
public class ItemClickRegistry extends RecyclerView.Adapter<ItemClickRegistry.ViewHolder> {
    public static final String KEY_ID = "id";
    public static final String KEY_DETAIL = "detail";
    public static final String KEY_DEFAULT = "isDefault";
    public static final String KEY_NAME = "name";

    public final Context context;
    public final List<Map<String, Object>> dataList;
    public OnItemClickListener onItemClickListener;

    public ItemClickRegistry(Context context, List<Map<String, Object>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.auto_click_array_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Map<String, Object> map = dataList.get(position);
        holder.name.setText((String) map.get(KEY_NAME));
        holder.detail.setText((String) map.get(KEY_DETAIL));
        holder.isDefault.setChecked(Boolean.TRUE.equals(map.get(KEY_DEFAULT)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView detail;
        public final RadioButton isDefault;

        public ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.auto_click_array_name);
            detail = v.findViewById(R.id.auto_click_array_detail);
            isDefault = v.findViewById(R.id.auto_click_array_default);
        }
    }
}
