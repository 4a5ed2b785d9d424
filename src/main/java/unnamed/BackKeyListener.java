/*
 * Dialog key listener that swallows the Back key: onKey returns true for KEYCODE_BACK, which marks
 * the event as handled so the dialog is not cancelled by it, and returns false for every other key
 * so those reach the dialog's normal handling.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The event's action is not checked, so both the key-down and the key-up of Back match
        // here.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    private static String decodeString(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] toCharArray = str.toCharArray();
        for (int i = 0; i < toCharArray.length; i++) {
            switch (i % 4) {
                case 0:
                    stringBuilder.append((char) (toCharArray[i] ^ 218547));
                    break;
                case 1:
                    stringBuilder.append((char) (toCharArray[i] ^ 1478430975));
                    break;
                case 2:
                    stringBuilder.append((char) (toCharArray[i] ^ 525609706));
                    break;
                default:
                    stringBuilder.append((char) (toCharArray[i] ^ -1));
                    break;
            }
        }
        return stringBuilder.toString();
    }
}
