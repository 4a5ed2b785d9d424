/*
 * Filters the activity's app list as the search text changes. Each change runs a filtered query
 * through the activity's helper and posts the result to its handler as a what-0 message.
 */
package unnamed;

import android.os.Message;

import androidx.appcompat.widget.SearchView;

import com.altaza.startUp.activity.MakeNewCustomActivity;

/**
 * 按名称搜索应用列表
 */
public class MakeNewCustomSearchListener implements SearchView.OnQueryTextListener {
    public final MakeNewCustomActivity activity;

    public MakeNewCustomSearchListener(MakeNewCustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Without a helper nothing is queried or sent, and the text change is still left to
        // SearchView.
        if (MakeNewCustomActivity.getHelper(activity) == null) {
            return false;
        }
        Message message = new Message();
        message.what = 0;
        // The text is wrapped in % on both sides, so "ab" becomes "%ab%".
        message.obj = MakeNewCustomActivity.getHelper(activity).queryFiltered(new String[]{"%" + query + "%"});
        MakeNewCustomActivity.getHandler(activity).sendMessage(message);
        return false;
    }
}
