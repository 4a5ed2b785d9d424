/*
 * Handler bound to a given looper that turns message codes into launcher UI steps. Code 0 creates
 * a progress dialog, stores it on the activity and shows it. Code 1 cancels the stored dialog.
 * Code 2 reads a stored integer and runs the permission check when it is nonzero, or shows the
 * agreement dialog when it is zero. Other codes do nothing.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.altaza.startUp.activity.LauncherActivity;

public class ProgressHandler extends Handler
{
    public final LauncherActivity activity;

    public ProgressHandler(LauncherActivity activity, Looper looper)
    {
        // handleMessage runs on the thread that owns the looper passed in here.
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        switch (msg.what)
        {
            case 0:
                // The dialog is stored on the activity so that case 1, arriving in a later
                // message, cancels this same instance.
                LauncherActivity.setProgressDialog(activity, new ProgressDialog(activity));
                LauncherActivity.getProgressDialog(activity).setTitle(decodeString("").intern());
                LauncherActivity.getProgressDialog(activity).setMessage(decodeString("").intern());
                LauncherActivity.getProgressDialog(activity).show();
                break;
            case 1:
                // This refers to the dialog stored by case 0, so a 0 must be handled before any 1.
                LauncherActivity.getProgressDialog(activity).cancel();
                break;
            case 2:
                // When the key is absent, the default 0 applies and the agreement dialog is shown;
                // any nonzero value leads to the permission check.
                if(AppUtils2.getInt(decodeString("").intern(),
                        0) != 0)
                    LauncherActivity.invokeCheckPermissions(activity);
                else
                    LauncherActivity.invokeShowAgreementDialog(activity);

                break;
            default:
                break;
        }
    }

    // Decodes an obfuscated string constant
    private static String decodeString(String encoded)
    {
        // Index mod 4 picks the transform: XOR with a per-position constant for 0 to 2 and bit
        // inversion for 3, truncated to a char.
        StringBuilder result = new StringBuilder();
        char[] data = encoded.toCharArray();

        for(int i = 0; i < data.length; ++i)
        {
            int byteVal;
            switch(i % 4)
            {
                case 0:
                    byteVal = 0x25D5B ^ data[i];
                    result.append((char)byteVal);
                    break;
                case 1:
                    byteVal = 0x56A0D443 ^ data[i];
                    result.append((char)byteVal);
                    break;
                case 2:
                    byteVal = 0x45A43A8A ^ data[i];
                    result.append((char)byteVal);
                    break;
                default:
                    result.append((char)(~data[i]));
                    break;
            }
        }

        return result.toString();
    }

}
