/*
 * Finishes the initial list load on the UI thread using the AppListLoader's activity and saved
 * position. In order, it wires the item click listener, hides the progress bar, attaches the
 * adapter and brings the saved row into view.
 */
package unnamed;

import android.view.View;

import com.altaza.startUp.activity.AppListActivity;

public class ListRefreshTask implements Runnable {

    public final AppListLoader loader;

    public ListRefreshTask(AppListLoader loader) {

        this.loader = loader;
    }

    @Override
    public void run() {

        AppListActivity.getListView(loader.activity).setOnItemClickListener(AppListActivity.getItemClickListener(loader.activity));
        AppListActivity.getProgressBar(loader.activity).setVisibility(View.GONE);
        // The adapter is attached before the position calls, because setSelection on a list with
        // no adapter has no rows to select.
        AppListActivity.getListView(loader.activity).setAdapter(AppListActivity.getAdapter(loader.activity));
        // Both calls target loader.position: setSelection jumps there at once, and
        // smoothScrollToPosition then animates to the same index.
        AppListActivity.getListView(loader.activity).setSelection(loader.position);
        AppListActivity.getListView(loader.activity).smoothScrollToPosition(loader.position);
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
                    builder.append((char) (s.toCharArray()[i] ^ (0xebfab460)));
                    break;
                case 1:
                    builder.append((char) (s.toCharArray()[i] ^ (0x5810f19c)));
                    break;
                case 0:
                    builder.append((char) (s.toCharArray()[i] ^ (0x32dba)));
                    break;
            }
        }
        return builder.toString();
    }
}
