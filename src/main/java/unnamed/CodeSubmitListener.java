package unnamed;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.altaza.startUp.wxapi.WXPayEntryActivity;

public class CodeSubmitListener implements View.OnClickListener {

    public final MenuClickListener menuListener;
    public final BottomAlertDialog dialog;

    public CodeSubmitListener(MenuClickListener menuListener, BottomAlertDialog dialog) {
        this.menuListener = menuListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        final String email = dialog.getFirstInputText();
        // checkPayCode decides whether the email is accepted, and a false result ends the click
        // here.
        if (!WXPayEntryActivity.checkPayCode(menuListener.activity, email)) {
            Snackbar.make(v, decode("").intern(), Snackbar.LENGTH_LONG).show();
            return;
        }
        final String code = dialog.getThirdInputText();
        // The code must be exactly 8 characters long, so both "1234567" and "123456789" are
        // rejected.
        if (code.length() != 8) {
            Snackbar.make(v, decode("").intern(), Snackbar.LENGTH_LONG).show();
            return;
        }

        // Passing this listener lets the thread and its handlers reach the dialog and the menu
        // view later.
        new CodeRequestThread(this, email, code, v).start();
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    // Casting the int XOR result to char keeps only its low 16 bits, so only the
                    // lower half of each key has any effect.
                    builder.append((char) (chars[i] ^ 0x3d08d));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5849db80));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x11823681));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
