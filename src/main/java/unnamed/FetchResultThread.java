package unnamed;

import android.app.ProgressDialog;
import android.view.View;

import com.altaza.startUp.activity.SecondActivity;
import com.google.android.material.snackbar.Snackbar;

/**
 * 备份：生成备份文件，完成后关闭进度对话框并提示文件路径
 */
public class FetchResultThread extends Thread {
    public final SecondActivity activity;
    public final boolean setting, custom, appSetting, autoClick;
    public final View view;
    public final ProgressDialog dialog;

    public FetchResultThread(SecondActivity activity, boolean setting, boolean custom, boolean appSetting,
                             boolean autoClick, View view, ProgressDialog dialog) {
        this.activity = activity;
        this.setting = setting;
        this.custom = custom;
        this.appSetting = appSetting;
        this.autoClick = autoClick;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        final String path = activity.buildBackupJson(setting, custom, appSetting, autoClick);
        view.post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                Snackbar.make(view, path, Snackbar.LENGTH_LONG).show();
            }
        });
    }
}
