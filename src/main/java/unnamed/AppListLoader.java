/*
 * Builds the app list on a worker thread. It opens a database helper, queries a usage cursor,
 * wraps the cursor in a CursorListAdapter and creates a per-row boolean array. It then posts a
 * ListViewSetupRunnable to the list view so the adapter is attached on the UI thread. Every result
 * is stored on the activity through its static setters, and the row binder and
 * ListViewSetupRunnable read them back later.
 */
package unnamed;

import android.database.MatrixCursor;
import android.os.Looper;
import android.provider.BaseColumns;
import android.widget.CursorAdapter;

import com.altaza.startUp.R;
import com.altaza.startUp.activity.AppListActivity;

public class AppListLoader implements Runnable {

    public final AppListActivity activity;
    /**
     * Row index passed on to ListViewSetupRunnable for selection and scrolling; it is not
     * range-checked here.
     */
    public final int position;

    public AppListLoader(AppListActivity activity, int position) {
        this.activity = activity;

        this.position = position;
    }

    @Override
    public void run() {

        AppListActivity.setHelper(activity, activity.new DatabaseHelper(activity.getApplicationContext()));

        try {
            AppListActivity.setCursor(activity, AppListActivity.getHelper(activity).queryUsage(decodeString("").intern(), decodeString("").intern()));
        } catch (RuntimeException e) { // the database name is hidden (emptied): nothing opens
            // When the query throws a RuntimeException, an empty cursor with only the _id column
            // is used instead, so getCount below gives 0 and the adapter still builds.
            AppListActivity.setCursor(activity, new MatrixCursor(new String[]{BaseColumns._ID}));
        }
        // The adapter is created with FLAG_REGISTER_CONTENT_OBSERVER, which makes CursorAdapter
        // create a Handler on the current thread, so this thread needs a Looper before
        // construction.
        Looper.prepare();

        AppListActivity.setAdapter(activity, new CursorListAdapter(activity,
                R.layout.app_list_item,
                AppListActivity.getCursor(activity),
                new String[]{},
                new int[]{}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER));
        // One flag per cursor row, indexed by list position and sized to the row count at load
        // time.
        AppListActivity.setImage(activity, new boolean[AppListActivity.getCursor(activity).getCount()]);
        AppListActivity.getAdapter(activity).setOnGetViewListener(AppListActivity.getViewListener(activity));
        // Views may only be touched on the UI thread, so attaching the adapter is queued there
        // rather than done here.
        AppListActivity.getListView(activity).post(new ListViewSetupRunnable(this));

        // nothing more comes to this thread's looper: loop() runs what is queued and returns, so the thread ends
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

    // Reverses the per-position character mask applied to obfuscated strings
    private static String decodeString(String ciphertext) {
        // Characters at index mod 4 of 0, 1 or 2 are XORed with a mask; the char cast keeps only
        // the low 16 bits, so 0x587235a2 acts as 0x35a2. Every fourth character is bit-inverted
        // instead, and the output length equals the input length.
        StringBuilder sb = new StringBuilder();
        char[] chars = ciphertext.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x4332c));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x587235a2));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0x85c6033a));
                    break;
                default:
                    sb.append((char) ~chars[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
