package unnamed;

import android.widget.RadioGroup;

import com.altaza.startUp.activity.CustomArrayChildSettingActivity;

/** Shows the description of the ad type chosen in CustomArrayChildSettingActivity (child index = type). */
public class RadioModeListener implements RadioGroup.OnCheckedChangeListener {
    public final CustomArrayChildSettingActivity activity;

    public RadioModeListener(CustomArrayChildSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.setDescriptionForType(group.indexOfChild(group.findViewById(checkedId)));
    }
}
