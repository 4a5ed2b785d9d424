package unnamed;

import android.view.View;

import com.altaza.startUp.activity.LauncherActivity;

/** Accepting the agreement: stores the flag LaunchHandler checks, then asks for the permissions. */
public class AgreementConfirmListener implements View.OnClickListener {
    public final LauncherActivity activity;
    public final MessageDialog dialog;

    public AgreementConfirmListener(LauncherActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        // LaunchHandler reads the flag under its emptied key; it is stored under the same one.
        EventRecorder.setInteger("", 1);
        LauncherActivity.invokeCheckPermissions(activity);
    }
}
