/*
 * Cancels the agreement dialog and then finishes LauncherActivity when the decline button is
 * clicked.
 */
package unnamed;

import android.view.View;

import com.altaza.startUp.activity.LauncherActivity;

/** Declining the agreement closes the app. */
public class AgreementCancelListener implements View.OnClickListener {
    public final LauncherActivity activity;
    public final MessageDialog dialog;

    public AgreementCancelListener(LauncherActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is cancelled first so it is not left showing over an activity that is
        // finishing.
        dialog.cancel();
        activity.finish();
    }
}
