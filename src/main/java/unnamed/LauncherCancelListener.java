/*
 * Acts as a click handler that closes the given dialog and then calls
 * LauncherActivity.invokeGoToMain on the given activity. Both objects are supplied at
 * construction, so the dialog must exist before this listener is created.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

import com.altaza.startUp.activity.LauncherActivity;

public class LauncherCancelListener implements View.OnClickListener {
    public final LauncherActivity activity;
    /**
     * This is the dialog the click closes; unlike dismiss(), cancel() also runs any cancel
     * listener set on it.
     */
    public final AlertDialog dialog;

    public LauncherCancelListener(LauncherActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is cancelled before the navigation call, so it is already closed whatever
        // that call starts.
        dialog.cancel();
        LauncherActivity.invokeGoToMain(activity);
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x31b08));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x580eb366));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xe8d8d5c6));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
