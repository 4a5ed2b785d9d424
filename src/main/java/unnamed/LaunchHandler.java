/*
 * Handles the three launch messages on whatever Looper it is given. Message 0 creates a progress
 * dialog, stores it on the activity and shows it. Message 1 cancels the dialog that message 0
 * stored. Message 2 reads a stored integer and either opens the agreement dialog or goes on to the
 * permission check. Any other code is ignored.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.altaza.startUp.activity.LauncherActivity;

public class LaunchHandler extends Handler {
    public final LauncherActivity launcherActivity;

    public LaunchHandler(LauncherActivity launcherActivity2, Looper looper) {
        super(looper);
        this.launcherActivity = launcherActivity2;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 0) {
            // A new dialog is built for every message 0 and replaces whatever dialog the activity
            // held before.
            LauncherActivity.setProgressDialog(this.launcherActivity, new ProgressDialog(this.launcherActivity));
            LauncherActivity.getProgressDialog(this.launcherActivity).setTitle(decodeString("").intern());
            LauncherActivity.getProgressDialog(this.launcherActivity).setMessage(decodeString("").intern());
            LauncherActivity.getProgressDialog(this.launcherActivity).show();
        } else if (message.what == 1) {
            // This only works if a message 0 came earlier and stored a dialog for this call to
            // cancel.
            LauncherActivity.getProgressDialog(this.launcherActivity).cancel();
        } else if (message.what == 2) {
            // The default 0 is used when nothing is stored, so a first run goes to the agreement
            // dialog. Any nonzero stored value skips it and checks permissions.
            if (AppUtils2.getInt(decodeString("").intern(), 0) == 0) {
                LauncherActivity.invokeShowAgreementDialog(this.launcherActivity);
            } else {
                LauncherActivity.invokeCheckPermissions(this.launcherActivity);
            }
        }
    }

    /**
     * Positions 0 to 2 of every four chars are XORed with separate constants, and position 3 is
     * complemented.
     */
    private static String decodeString(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (charArray[i] ^ 0x490cf));
                    break;
                case 1:
                    sb.append((char) (charArray[i] ^ 0x589035c4));
                    break;
                case 2:
                    sb.append((char) (charArray[i] ^ 0xef6665a1));
                    break;
                default:
                    sb.append((char) ((int) (~charArray[i])));
                    break;
            }
        }
        return sb.toString();
    }
}
