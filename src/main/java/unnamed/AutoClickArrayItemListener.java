/*
 * When a row is clicked, opens AutoClickArraySettingActivity for that sequence and passes the
 * row's id as an extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.altaza.startUp.activity.AutoClickArrayActivity;
import com.altaza.startUp.activity.AutoClickArraySettingActivity;

import java.util.Map;

/**
 * 点击连点序列：打开它的配置页，带上序列 id。
 */
public class AutoClickArrayItemListener implements ItemClickRegistry.OnItemClickListener {
    /**
     * The extra name under which the sequence id is sent.
     */
    public static final String EXTRA_UID = "uid";

    public final AutoClickArrayActivity activity;

    public AutoClickArrayItemListener(AutoClickArrayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the activity's map list directly, so that list must be in the same
        // order as the rows shown.
        Map<?, ?> map = (Map<?, ?>) AutoClickArrayActivity.getMapList(activity).get(position);
        activity.startActivity(new Intent().setClass(activity, AutoClickArraySettingActivity.class)
                .putExtra(EXTRA_UID, (Integer) map.get(ItemClickRegistry.KEY_ID)));
    }
}
