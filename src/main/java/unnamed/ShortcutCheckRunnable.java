/*
 * Runs after a shortcut request to check whether the shortcut for requestCode now exists. It first
 * cancels the waiting dialog, then calls FlashStartActivity.isShortcutInstalledFor with the action
 * name from FlashActions.getActionName. When the shortcut is found it shows a short toast.
 * Otherwise it starts an activity for an intent whose data URI ends in this app's package name,
 * then shows a different toast.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.altaza.startUp.activity.extend.FlashStartActivity;

public class ShortcutCheckRunnable implements Runnable {
    public final FlashStartActivity activity;
    public final MessageDialog dialog;
    public final int requestCode;

    public ShortcutCheckRunnable(FlashStartActivity activity, MessageDialog dialog, int requestCode) {
        this.activity = activity;
        this.dialog = dialog;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        // The dialog is cancelled before either branch, so it closes whatever the check finds.
        dialog.cancel();
        if (FlashStartActivity.isShortcutInstalledFor(activity, FlashActions.getActionName(requestCode))) {
            Toast.makeText(activity, decodeString("").intern(), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            String packageName = activity.getPackageName();
            String action = decodeString("").intern();
            intent.setAction(action);
            String data = decodeString("").intern();
            // The package name is appended to a fixed prefix and parsed as the intent's data, so
            // the URI names this app.
            intent.setData(Uri.parse(data + packageName));
            // startActivity throws ActivityNotFoundException when no installed activity handles
            // this action and data; nothing in this method catches it.
            activity.startActivity(intent);

            String message = decodeString("").intern();
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each char is XORed with a per-position constant at indices 0 to 2 of every group of four and
     * complemented at index 3; the char cast keeps the low 16 bits.
     */
    private static String decodeString(String encoded) {
        StringBuilder decoded = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char decodedChar;
            switch (i % 4) {
                case 0:
                    decodedChar = (char) (chars[i] ^ 0x581a8);
                    break;
                case 1:
                    decodedChar = (char) (chars[i] ^ 0x5a16c7c6);
                    break;
                case 2:
                    decodedChar = (char) (chars[i] ^ 0xd214d7a2);
                    break;
                default:
                    decodedChar = (char) ~chars[i];
                    break;
            }
            decoded.append(decodedChar);
        }
        return decoded.toString();
    }
}
