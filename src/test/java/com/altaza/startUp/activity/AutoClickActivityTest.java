package com.altaza.startUp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.altaza.startUp.R;
import com.altaza.startUp.activity.extend.AutoClickActivity;
import com.altaza.startUp.service.skipAdService_Gesture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoClickActivityTest {

    @Test
    public void unpaidSwitchFlipsBackAndSequenceListOpens() {
        AutoClickActivity activity = Robolectric.setupActivity(AutoClickActivity.class);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(activity, skipAdService_Gesture.class).flattenToString());
        activity.autoClickSwitch.setChecked(true);
        assertFalse(activity.autoClickSwitch.isChecked());
        assertNull(shadowOf(activity).getNextStartedService());

        activity.autoClickSetting(null);
        assertEquals(AutoClickArrayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AutoClickArrayActivity list = Robolectric.setupActivity(AutoClickArrayActivity.class);
        assertNotNull(((RecyclerView) list.findViewById(R.id.auto_click_array_recyclerView)).getAdapter());
    }

    @Test
    public void autoToolOpensAndSettingGoesToSecondActivityTypeSeven() {
        AutoToolActivity activity = Robolectric.setupActivity(AutoToolActivity.class);
        activity.autoClickSetting(null);
        assertEquals(7, shadowOf(activity).getNextStartedActivity().getIntExtra("type", 0));
    }
}
