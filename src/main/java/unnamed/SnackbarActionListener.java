/*
 * Snackbar action handler on the app list screen. It cancels the given dialog, clears two recorded
 * strings and runs three SQL statements on the usage store. It then runs one more statement
 * through a short-lived SecondSchemaHelper and shows a long snackbar anchored to the list view.
 */
package unnamed;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.altaza.startUp.activity.AppListActivity;

public class SnackbarActionListener implements View.OnClickListener {
    public final AppListActivity activity;
    public final MessageDialog dialog;

    public SnackbarActionListener(AppListActivity activity, MessageDialog dialog) {
        this.activity = activity;

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is cancelled before any database work, so it is already closed if a later
        // statement throws.
        dialog.cancel();
        EventRecorder.setString(decodeString("").intern(), "");

        EventRecorder.setString(decodeString("").intern(), "");

        AppListActivity.getUsageStore(activity).execSql(decodeString("").intern());
        AppListActivity.getUsageStore(activity).execSql(decodeString("").intern());
        AppListActivity.getUsageStore(activity).execSql(decodeString("").intern());

        // This helper is built from the clicked view's context and closed right after its single
        // statement.
        SecondSchemaHelper helper = new SecondSchemaHelper(v.getContext());
        helper.execSql(decodeString("").intern());
        helper.close();

        // The list view serves as the anchor from which Snackbar finds a parent to show in.
        Snackbar.make(AppListActivity.getListView(activity), decodeString("").intern(), Snackbar.LENGTH_LONG).show();
    }

    // Reverses the per-position character mask applied to obfuscated strings
    private static String decodeString(String ciphertext) {
        // XOR masks by index mod 4 with every fourth char inverted, low 16 bits kept.
        StringBuilder sb = new StringBuilder();
        char[] chars = ciphertext.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x3fce5));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x5862506b));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0x50a6db12));
                    break;
                default:
                    sb.append((char) ~chars[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
