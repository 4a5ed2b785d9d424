/*
 * Click listener tied to one BottomSheetDialog; each click cancels that dialog.
 */
package unnamed;

import android.view.View;

public class ButtonDismissListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public ButtonDismissListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // cancel() rather than dismiss(), so an OnCancelListener set on the dialog also runs, just
        // as for a back press or an outside touch.
        dialog.cancel();
    }

    /**
     * XORs each char with a key chosen by index mod 4, or complements it when index mod 4 is 3.
     * For example, index 6 uses the case-2 key.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x1a50b));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x565bb47e));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xeea0268c));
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
