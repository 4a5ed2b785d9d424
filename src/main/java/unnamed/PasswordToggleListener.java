/*
 * Reacts to a TextInputLayout end-icon mode change by masking the field's text and removing the
 * host's text watcher from it.
 */
package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public class PasswordToggleListener implements TextInputLayout.OnEndIconChangedListener {

    public final PasswordFieldHost host;

    public PasswordToggleListener(PasswordFieldHost passwordFieldHost) {
        this.host = passwordFieldHost;
    }

    @Override
    public void onEndIconChanged(TextInputLayout textInputLayout, int i) {
        EditText editText = textInputLayout.getEditText();
        // Mode 1 is the library's password-toggle mode, and a layout with no EditText is ignored.
        if (editText != null && i == 1) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editText.removeTextChangedListener(PasswordFieldHost.getTextWatcher(this.host));
        }
    }
}
