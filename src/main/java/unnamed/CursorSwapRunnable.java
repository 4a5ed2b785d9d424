/*
 * Delivers a query cursor to the app list screen. When run, it hands the cursor to the list
 * adapter and hides the progress bar, reaching both through static accessors on AppListActivity
 * with the activity held by the search task's listener. Because both calls touch views, it has to
 * run on the UI thread.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;

import com.altaza.startUp.activity.AppListActivity;

public class CursorSwapRunnable implements Runnable {

    public final SearchQueryTask searchTask;
    public final Cursor cursor;

    public CursorSwapRunnable(SearchQueryTask searchTask, Cursor c) {
        this.searchTask = searchTask;
        this.cursor = c;
    }

    @Override
    public void run() {
        // The adapter gets the new cursor before the progress bar is hidden, so the list already
        // holds its data when the bar goes away.
        AppListActivity.getAdapter(searchTask.listener.activity).swapCursor(cursor);
        // 取消进度条
        AppListActivity.getProgressBar(searchTask.listener.activity)
                .setVisibility(View.GONE);
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x1275f));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x31ff53c));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x322bbb15));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }
}
