/*
 * Applies the same start and stop gate for the auto-click service, bound to AutoClickActivity.
 * Enabling requires the accessibility check and the test that the stored string is non-empty and
 * ends with the suffix. On failure it shows a toast and unchecks the activity's own auto-click
 * switch rather than the button it was given. Disabling stops the service unconditionally.
 */
package unnamed;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.altaza.startUp.activity.extend.AutoClickActivity;
import com.altaza.startUp.service.AutoClickService;
import com.altaza.startUp.service.skipAdHelper;

public class AutoClickToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final AutoClickActivity activity;

    public AutoClickToggleListener(AutoClickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            if (skipAdHelper.getInstance().isAccessibilityEnabled(activity) && !AppUtils2.getString(decode("").intern()).isEmpty() &&
                    AppUtils2.getString(decode("").intern()).endsWith(
                            decode("").intern())) {
                activity.startService(new Intent().setClass(compoundButton.getContext(), AutoClickService.class));
            } else {
                Toast.makeText(activity, decode("").intern(), Toast.LENGTH_SHORT).show();
                // The switch comes from the activity through a static accessor, so this resets
                // that switch even when the listener is attached to some other button.
                AutoClickActivity.getAutoClickSwitch(activity).setChecked(false);
            }
        } else {
            activity.stopService(new Intent().setClass(compoundButton.getContext(), AutoClickService.class));
        }
    }

    // Unmasks a string: three rotating XOR keys, every fourth char inverted.
    private static String decode(String s) {
        // Each output char depends only on the input char and its position modulo 4. Positions 0,
        // 1 and 2 use their own XOR key and position 3 is bitwise-complemented, so the output is
        // always as long as the input.
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x4038f));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x58632e01));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x50f9b127));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
