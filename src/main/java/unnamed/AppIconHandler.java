package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.altaza.startUp.activity.AppListActivity;

/** Loads the icon of a row of AppListActivity's list (what 0, obj = {ImageView, package name}). */
public class AppIconHandler extends Handler {
    public final AppListActivity activity;

    public AppIconHandler(AppListActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Object[] objects = (Object[]) msg.obj;
            ((ImageView) objects[0]).setImageDrawable(AppUtils2.getAppIcon(activity, (String) objects[1]));
        }
    }
}
