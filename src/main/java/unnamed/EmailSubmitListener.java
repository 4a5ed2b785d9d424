package unnamed;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.altaza.startUp.wxapi.WXPayEntryActivity;

public class EmailSubmitListener implements View.OnClickListener {

    public final MenuClickListener menuListener;
    public final BottomAlertDialog dialog;

    public EmailSubmitListener(MenuClickListener menuListener, BottomAlertDialog dialog) {
        this.menuListener = menuListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the first input is read on this path; the third input, which holds the code, is
        // ignored.
        String email = dialog.getFirstInputText();
        if (!WXPayEntryActivity.checkPayCode(menuListener.activity, email)) {
            Snackbar.make(v, decode("").intern(), Snackbar.LENGTH_LONG).show();
            return;
        }

        // The clicked view is passed so the thread can get a Context for the IMEI lookup.
        new RequestThread(this, email, v).start();
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The position modulo 4 picks the transform, so the pattern repeats every four
            // characters.
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x21787));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5685e0d7));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xe09572bb));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
