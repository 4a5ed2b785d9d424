/*
 * Click listener that cancels the given bottom popup dialog; BottomPopupDialog attaches it to its
 * main button.
 */
package unnamed;

import android.view.View;

public class DialogCancelListener implements View.OnClickListener {

    public final BottomPopupDialog dialog;

    public DialogCancelListener(BottomPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }

}
