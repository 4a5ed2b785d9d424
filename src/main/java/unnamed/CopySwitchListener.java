package unnamed;

import android.widget.CompoundButton;

import com.altaza.startUp.activity.AutoToolActivity;

/**
 * 自动系统：自动复制验证码开关，存下并交给跳过服务。
 */
public class CopySwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final AutoToolActivity activity;

    public CopySwitchListener(AutoToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        EventRecorder.setInteger("is_copy", isChecked ? 1 : 0);
        ProviderBridge2.sendBoolean(activity.getApplicationContext(), "is_copy", isChecked);
    }
}
