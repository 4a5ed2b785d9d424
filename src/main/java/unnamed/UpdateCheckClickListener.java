/*
 * Checks the text typed into a message dialog. If it passes, the dialog's first button is hidden,
 * its progress indicator is shown, and a UrlFetchTask starts on a new thread with a URL built from
 * the input and app and device details. Input that fails shows a long Snackbar and leaves the
 * dialog unchanged. The fetch task reads this listener's activity and dialog fields to report
 * back.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.altaza.startUp.activity.AppSettingActivity;

public class UpdateCheckClickListener implements View.OnClickListener{
    public final AppSettingActivity activity;
    public final MessageDialog dialog;

    public UpdateCheckClickListener(AppSettingActivity mainActivity, MessageDialog alertDialog) {
        this.activity = mainActivity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        String srcKey = dialog.getInput1Text();
        // Both conditions must hold: at least 10 chars and one of two prefixes. A 9-char input
        // with a valid prefix is rejected.
        if (srcKey.length() >= 10 && (srcKey.startsWith(decode("").intern()) || srcKey.startsWith(decode("").intern()))) {
            dialog.getButton1().setVisibility(View.GONE);
            dialog.setProgressVisibility(View.VISIBLE);

            StringBuilder stringBuilder = new StringBuilder();
            // Fixed segments alternate with values in this order: a stored int (default 0),
            // display name, package name, the entered text, app version, Build.MANUFACTURER and
            // the version name.
            String url = stringBuilder.append(decode("").intern())
                    .append(AppUtils2.getInt(decode("").intern(), 0)).append(decode("").intern())
                    .append(AppSettingActivity.getDisplayName(activity))
                    .append(decode("").intern())
                    .append(AppSettingActivity.getPackName( activity)).append(decode("").intern()).append(srcKey)
                    .append(decode("").intern()).append(AppSettingActivity.getVersion( activity))
                    .append(decode("").intern()).append(Build.MANUFACTURER).append(decode("") .intern())
                     .append(AppUtils2.getVersionName(v.getContext())).toString();

            // The early return keeps the Snackbar from showing once a request has started.
            new Thread(new UrlFetchTask(this, url)).start();
            return;
        }
        Snackbar.make(v, decode("").intern(),Snackbar.LENGTH_LONG).show();
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String s){
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();

        for(int i = 0; i < chars.length; ++i) {
            switch(i % 4) {
                case 0:
                    builder.append((char)(chars[i]  ^ 0x31308));
                    break;
                case 1:
                    builder.append((char)(chars[i]  ^ 0x580dc799));
                    break;
                case 2:
                    builder.append((char)(chars[i]  ^ 0xe75c4c9e));
                    break;
                default:
                    builder.append((char)(~chars[i]));
            }
        }

        return builder.toString();
    }
}
