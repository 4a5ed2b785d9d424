/*
 * Confirm action of a bottom dialog that wipes stored data. It cancels the dialog, sets two
 * EventRecorder strings to empty, and runs three SQL statements on the activity's usage store and
 * one on a new DefaultDatabaseHelper. Last, it shows a long Snackbar on the activity's list view.
 * All of this runs on the UI thread inside onClick.
 */
package unnamed;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.altaza.startUp.activity.AppListActivity;

public class ClearDataClickListener implements View.OnClickListener {

    public final AppListActivity activity;
    public final BottomAlertDialog dialog;

    public ClearDataClickListener(AppListActivity appListActivity, BottomAlertDialog bottomAlertDialog) {

        activity = appListActivity;
        dialog = bottomAlertDialog;
    }

    @Override
    public void onClick(View view) {

        // Cancelled first, so the dialog is gone before the database work starts.
        this.dialog.cancel();
        EventRecorder.setString(decode("").intern(), "");
        EventRecorder.setString(decode("").intern(), "");

        AppListActivity.getUsageStore(activity).execSql(decode("").intern());
        AppListActivity.getUsageStore(activity).execSql(decode("").intern());
        AppListActivity.getUsageStore(activity).execSql(decode("").intern());
        // A fresh helper is built from the clicked view's context for this single statement and
        // closed right after; the activity's usage store is not closed here.
        DefaultDatabaseHelper helper = new DefaultDatabaseHelper(view.getContext());
        helper.execSql(decode("").intern());
        helper.close();
        // Shown last, only after every statement above has run, and anchored to the activity's
        // list view.
        Snackbar.make(AppListActivity.getListView(activity), decode("").intern(), Snackbar.LENGTH_LONG)
                .show();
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
                    builder.append((char) (s.toCharArray()[i] ^ (0x43517ce4)));
                    break;
                case 1:
                    builder.append((char) (s.toCharArray()[i] ^ (0x5856eb83)));
                    break;
                case 0:
                    builder.append((char) (s.toCharArray()[i] ^ (0x3ec73)));
                    break;
            }
        }
        return builder.toString();
    }
}
