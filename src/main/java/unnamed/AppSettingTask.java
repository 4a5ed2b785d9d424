package unnamed;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/** Adapter of AppSettingActivity's rule list; remembers whether the list is in multi-select mode. */
public class AppSettingTask extends SimpleAdapter {
    public boolean multiSelect;

    public AppSettingTask(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setChanged(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }
}
