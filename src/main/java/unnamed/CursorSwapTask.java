/*
 * Second half of a search. It carries the cursor that SearchQueryTask produced on its worker
 * thread. Once posted to a view, it runs on the UI thread, puts that cursor into the activity's
 * adapter and hides the progress bar. It reaches the activity through the query task's listener.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;

import com.altaza.startUp.activity.AppListActivity;

public class CursorSwapTask implements Runnable {

    public final Cursor cursor;
    public final SearchQueryTask task;

    public CursorSwapTask(SearchQueryTask task, Cursor cursor) {

        this.task = task;
        this.cursor = cursor;
    }

    @Override
    public void run() {

        // Adapter changes must happen on the UI thread, which is why this runs through View.post
        // and not in the query thread.
        AppListActivity.getAdapter(task.listener.activity).swapCursor(cursor);
        // Hidden only after the swap; this pairs with the VISIBLE that SearchTextListener sets
        // when the text changes.
        AppListActivity.getProgressBar(task.listener.activity).setVisibility(View.GONE);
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
                    builder.append((char) (s.toCharArray()[i] ^ (0x85d00747)));
                    break;
                case 1:
                    builder.append((char) (s.toCharArray()[i] ^ (0x587239fb)));
                    break;
                case 0:
                    builder.append((char) (s.toCharArray()[i] ^ (0x433bf)));
                    break;
            }
        }
        return builder.toString();
    }
}
