/*
 * Shows a full-width dialog docked to the bottom of the screen, with a close icon and one button
 * that both cancel it. onCreate only sets the layout. show() runs super.show() first, then
 * setupWindow, which reshapes the window and looks up the views. Because of that order, the public
 * button1 and close fields stay null until the dialog is first shown.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

public class BottomSheetDialog extends BaseDialog {
    public Button button1;
    public ImageView close;

    public BottomSheetDialog(Context context) {
        super(context, 2131821255);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492940);
    }

    @Override
    public void show() {
        // super.show() must run first: on the first call it triggers onCreate, so before it
        // setupWindow's findViewById calls would find no content.
        super.show();

        setupWindow();
    }

    /**
     * Runs on every show, so each time it looks up the views again and installs fresh listeners
     * over the previous ones.
     */
    public final void setupWindow() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setWindowAnimations(2131821256);
        // Zero padding on the decor view lets the content span the whole MATCH_PARENT width set
        // above.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        button1 = getWindow().findViewById(R.id.positive_button);
        close = getWindow().findViewById(R.id.close);
        close.setColorFilter(getContext().getColor(2131099902));
        // Clearing FLAG_ALT_FOCUSABLE_IM allows an input method to work with editable views inside
        // this dialog's window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        close.setOnClickListener(new CloseButtonListener(this));
        button1.setOnClickListener(new ButtonDismissListener(this));
        setCanceledOnTouchOutside(true);
    }

    /**
     * Transforms each char by its position: index mod 4 picks one of three XOR keys, and every
     * fourth char is bitwise complemented. The (char) cast keeps only the low 16 bits of each
     * result. For indexes 0 to 5 the cases run 0, 1, 2, default, 0, 1.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x40026));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x5862bdbd));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x50d0389f));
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
