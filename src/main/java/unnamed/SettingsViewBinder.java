/*
 * Custom binding for SimpleAdapter rows on the settings screen, tried in order. A drawable goes
 * into an image view, empty text shrinks a text view to size 0, and a SwitchCompat gets its
 * checked state from the data plus a ToggleClickListener. Returning false for anything else leaves
 * the default SimpleAdapter binding in place.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.altaza.startUp.activity.AppSettingActivity;

public class SettingsViewBinder implements SimpleAdapter.ViewBinder {
    public final AppSettingActivity activity;

    public SettingsViewBinder(AppSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        if ((view instanceof ImageView) && (data instanceof Drawable)) {
            ImageView iv = (ImageView) view;
            iv.setImageDrawable((Drawable) data);
            return true;
        }
        // SimpleAdapter passes an empty string for null data. SwitchCompat is itself a TextView,
        // so a switch whose data is empty or null is handled here and never reaches the switch
        // branch.
        if ((view instanceof TextView) && (textRepresentation.length() == 0)) {
            ((TextView) view).setTextSize(0);
            return true;
        }
        if (view instanceof SwitchCompat) {
            ((SwitchCompat) view).setChecked(Integer.parseInt(data.toString()) == 0);
            // Kept non-focusable so taps on the row still reach the list's item click listener.
            view.setFocusable(false);
            view.setOnClickListener(new ToggleClickListener(activity));
            return true;
        }
        return false;
    }

    // Reverses the per-position character mask applied to obfuscated strings
    private static String decodeString(String s) {
        // Each index mod 4 picks a mask or bit inversion; casting keeps 16 bits.
        StringBuilder sb = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x44a71));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x587e7b28));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0xb74e4138));
                    break;
                default:
                    sb.append((char) ~chars[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
