/*
 * Can be run from any thread. It posts to the UI thread, where LicenseGuard fills the activity's
 * two text views.
 */
package unnamed;

import com.altaza.startUp.activity.AutoToolActivity;

/**
 * 自动系统：在界面线程填入两行会员状态文字。
 */
public class AutoToolStatusTask implements Runnable {
    public final AutoToolActivity activity;

    public AutoToolStatusTask(AutoToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The text views are touched only on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LicenseGuard.applyStatusText(AutoToolActivity.getFirstTextView(activity), AutoToolActivity.getSecondTextView(activity));
            }
        });
    }
}
