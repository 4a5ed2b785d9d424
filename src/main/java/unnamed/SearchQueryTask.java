/*
 * Worker-thread half of a search. It queries the activity's DatabaseHelper with the typed text and
 * posts the resulting cursor back to the UI thread inside a CursorSwapTask. The query text sits
 * between two decoded affixes and goes in as a selection argument, not into the SQL itself.
 */
package unnamed;

import android.database.Cursor;

import com.altaza.startUp.activity.AppListActivity;

public class SearchQueryTask implements Runnable {

    public final SearchTextListener listener;
    public final String query;

    public SearchQueryTask(SearchTextListener listener, String query) {

        this.listener = listener;
        this.query = query;
    }

    @Override
    public void run() {

        DatabaseHelper helper = AppListActivity.getHelper(listener.activity);
        // Because the text is passed in the argument array, any quotes the user types are bound as
        // data and do not change the SQL. For example, typing ab yields one argument: the prefix,
        // then ab, then the suffix.
        Cursor cursor = helper.queryWhereOrdered(decode("").intern(), decode("").intern(), new String[]{decode("").intern() + query + decode("").intern()}, decode("").intern());
        // Posting on the progress bar's view queues the swap on the main thread, the only thread
        // allowed to touch views.
        AppListActivity.getProgressBar(listener.activity).post(new CursorSwapTask(this, cursor));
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
                    builder.append((char) (s.toCharArray()[i] ^ (0x6bdf77b6)));
                    break;
                case 1:
                    builder.append((char) (s.toCharArray()[i] ^ (0x59c462b5)));
                    break;
                case 0:
                    builder.append((char) (s.toCharArray()[i] ^ (0x4a7bd)));
                    break;
            }
        }
        return builder.toString();
    }

}
