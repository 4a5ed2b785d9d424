/*
 * Stores the QQ switch as 1 or 0 under "auto_qq" and sends the same key and boolean through
 * ProviderBridge2, so the saved value and the service's copy change together.
 */
package unnamed;

import android.widget.CompoundButton;

import com.altaza.startUp.activity.AutoToolActivity;

/**
 * 自动系统：QQ 登录自动确认开关，存下并交给跳过服务。
 */
public class QqSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final AutoToolActivity activity;

    public QqSwitchListener(AutoToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        EventRecorder.setInteger("auto_qq", isChecked ? 1 : 0);
        ProviderBridge2.sendBoolean(activity.getApplicationContext(), "auto_qq", isChecked);
    }
}
