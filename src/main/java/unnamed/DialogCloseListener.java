/*
 * Click listener tied to one MessageDialog; MessageDialog.setupWindow installs it on the close
 * icon, and each click cancels the dialog.
 */
package unnamed;

import android.view.View;

public class DialogCloseListener implements View.OnClickListener {
    public final MessageDialog dialog;

    public DialogCloseListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Uses cancel(), so any OnCancelListener on the dialog fires before it is dismissed.
        dialog.cancel();
    }

    /**
     * Per-char transform keyed on index mod 4: three XOR keys, truncated to 16 bits by the cast,
     * then a bitwise complement at every fourth position.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x3ac2a));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x5845b8c2));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xe8b7b6cd));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }
}
