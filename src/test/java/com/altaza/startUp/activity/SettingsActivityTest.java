package com.altaza.startUp.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SwitchCompat;

import com.altaza.startUp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.BottomAlertDialog;

/** C5: the settings screen; hiding the launcher icon asks first, and its dialog's close icon leaves the switch as it was. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void hideIconSwitchAsksBeforeChanging() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchCompat hideIcon = settings.findViewById(R.id.setting_hide_icon);

        hideIcon.setChecked(true);
        BottomAlertDialog dialog = SettingsActivity.getDialog(settings);
        assertTrue(dialog.isShowing());
        assertFalse(hideIcon.isChecked());
        dialog.getCloseView().performClick();
        assertNull(SettingsActivity.getDialog(settings));
        assertFalse(hideIcon.isChecked());

        hideIcon.setChecked(true);
        SettingsActivity.getDialog(settings).getFirstButton().performClick();
        assertTrue(hideIcon.isChecked());
        assertNull(SettingsActivity.getDialog(settings));
    }
}
