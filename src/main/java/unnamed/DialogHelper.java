/*
 * Builds and shows simple alert dialogs with at most one positive and one negative button.
 * buildDialog gets a builder with buttons from buildAlertBuilder, then adds title and message and
 * creates the dialog. It then makes the dialog ignore taps outside it, attaches a BackKeyListener
 * and shows it.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class DialogHelper {

    public static Dialog buildDialog(Context context, String title, String message, String leftText, DialogInterface.OnClickListener leftAction, String rightText, DialogInterface.OnClickListener rightAction) {
        AlertDialog.Builder builder = buildAlertBuilder(context, title, leftText, leftAction, rightText, rightAction);
        builder.setTitle(title);
        builder.setMessage(message);
        Dialog dialog = builder.create();
        // Touches outside the dialog do not dismiss it, so only the buttons or the key listener
        // can close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new BackKeyListener());
        // Failures from show are logged and swallowed. The dialog is still returned, possibly
        // never shown.
        try {
            dialog.show();
        } catch (Throwable throwable) {
            Logger.logError(decodeString("").intern(), decodeString("").intern(), throwable);
        }
        return dialog;
    }

    public static AlertDialog.Builder buildAlertBuilder(Context context, String title, String leftText, DialogInterface.OnClickListener leftAction, String rightText, DialogInterface.OnClickListener rightAction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The right pair becomes the positive button and the left pair the negative one. Each is
        // added only when its text is non-empty and its action is non-null. For example,
        // SslErrorDialogTask passes null for the right pair, so its dialog gets only a negative
        // button.
        if (!TextUtils.isEmpty(rightText) && rightAction != null) {
            builder.setPositiveButton(rightText, rightAction);
        }
        if (!TextUtils.isEmpty(leftText) && leftAction != null) {
            builder.setNegativeButton(leftText, leftAction);
        }
        return builder;
    }

    // Decodes the obfuscated string constants of this class.
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x454d8));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x587f7b29));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xb8cd1762));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

}
