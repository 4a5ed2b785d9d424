package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The SDK's loading dialog while a pay or auth runs: shown by DialogShowTask, closed by LoadingDialogDismissTask,
 * and closed by DispatchHandler when it stays up longer than DialogShowTask's time-out.
 */
public class DialogHost {
    public final Activity activity;
    public final String message;
    public LoadingDialog dialog;
    public final Handler handler;

    public DialogHost(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
        this.handler = new DispatchHandler(this, Looper.getMainLooper());
    }

    public void show() {
        if (activity != null) {
            activity.runOnUiThread(new DialogShowTask(this));
        }
    }

    public void dismiss() {
        if (activity != null) {
            activity.runOnUiThread(new LoadingDialogDismissTask(this));
        }
    }

    public void onDispatchMessage() {
        dismiss();
    }

    public static LoadingDialog getDialog(DialogHost host) {
        return host.dialog;
    }

    public static LoadingDialog setDialog(DialogHost host, LoadingDialog dialog) {
        host.dialog = dialog;
        return dialog;
    }

    public static Handler getHandler(DialogHost host) {
        return host.handler;
    }

    public static Context getContext(DialogHost host) {
        return host.activity;
    }

    public static boolean isCancelable(DialogHost host) {
        return false;
    }

    public class LoadingDialog extends Dialog {
        public LoadingDialog(Context context) {
            super(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(40, 40, 40, 40);
            layout.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setText(message);
            layout.addView(text);
            setContentView(layout);
        }
    }
}
