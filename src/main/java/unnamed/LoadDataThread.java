package unnamed;

import android.view.View;

import com.altaza.startUp.activity.CustomLibraryActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 规则库：读取一页（27个）应用，第一页时设置表格，之后追加；没有数据时提示
 */
public class LoadDataThread extends Thread {
    /** The library's server address is not in the first commit: it stays empty, so no page arrives. */
    public static String address = "";
    public final CustomLibraryActivity activity;

    public LoadDataThread(CustomLibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final ArrayList<Map<String, Object>> pageItems = new ArrayList<>();
        try {
            String result = HttpUtil.httpGet(address + activity.page).trim();
            JSONArray array = result.startsWith("[") ? new JSONArray(result) : null;
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Map<String, Object> map = new HashMap<>();
                for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, item.get(key));
                }
                pageItems.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (pageItems.isEmpty()) {
            activity.recyclerView.post(new EmptyPageNoticeRunnable(this));
            return;
        }
        activity.page++;
        if (activity.adapter == null) {
            activity.items.addAll(pageItems);
            activity.adapter = new PackageListAdapter(activity, activity.items);
            activity.recyclerView.post(new GridSetupRunnable(this));
        } else {
            activity.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    activity.items.addAll(pageItems);
                    activity.adapter.notifyDataSetChanged();
                    activity.progressBar.setVisibility(View.GONE);
                }
            });
        }
    }
}
