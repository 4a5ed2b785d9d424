/*
 * Starts a background search each time the search box text changes; submitting does nothing beyond
 * the default. Each change shows the progress bar and starts a new Thread running a
 * SearchQueryTask, whose CursorSwapTask later hides the bar again.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.altaza.startUp.activity.AppListActivity;

public class SearchTextListener implements SearchView.OnQueryTextListener {

    public final AppListActivity activity;

    public SearchTextListener(AppListActivity appListActivity) {

        activity = appListActivity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning false leaves submit handling to the SearchView's default action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {

        AppListActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
        // One new thread per text change; each thread posts its own cursor swap when its query
        // ends.
        Thread queryListTask = new Thread(new SearchQueryTask(this, query));
        queryListTask.start();

        // Returning false tells the SearchView that the listener did not fully handle the change.
        return false;
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(final String s) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < s.toCharArray().length; i++ ) {
            switch (i % 4) {
                case 3:
                    builder.append((char) (~s.toCharArray()[i]));
                    break;
                case 2:
                    builder.append((char) (s.toCharArray()[i] ^ (0x50fef405)));
                    break;
                case 1:
                    builder.append((char) (s.toCharArray()[i] ^ (0x582bdafb)));
                    break;
                case 0:
                    builder.append((char) (s.toCharArray()[i] ^ (0x372c6)));
                    break;
            }
        }
        return builder.toString();
    }
}
