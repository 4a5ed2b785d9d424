/*
 * Undoes the edit-text hooks a TextInputController installed once the layout's end icon leaves
 * mode 2: the controller's text watcher is removed, and its focus listener is cleared if it is
 * still the one attached.
 */
package unnamed;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public class EndIconChangeListener implements TextInputLayout.OnEndIconChangedListener {

    public final TextInputController textInputController;

    public EndIconChangeListener(TextInputController textInputController) {
        this.textInputController = textInputController;
    }

    @Override
    public void onEndIconChanged(TextInputLayout layout, int previousIcon) {
        final EditText editText = layout.getEditText();
        if (editText != null && previousIcon == 2) {
            editText.removeTextChangedListener(TextInputController.getTextWatcher(textInputController));
            // The identity check means a focus listener set by other code after the controller's
            // is left untouched; only the controller's own listener is replaced with null.
            if (editText.getOnFocusChangeListener() == TextInputController.getFocusListener(textInputController)) {
                editText.setOnFocusChangeListener(null);
            }
        }
    }

}
