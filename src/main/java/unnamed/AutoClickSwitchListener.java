/*
 * Starts or stops the auto-click service when a switch changes on the given activity. Turning it
 * on requires the accessibility check from skipAdHelper to pass and a string stored through
 * AppUtils2 to be non-empty and end with a given suffix. If any of these fails, a short toast is
 * shown and the switch is turned back off. Turning it off stops the service with no checks.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.altaza.startUp.service.AutoClickService;
import com.altaza.startUp.service.skipAdHelper;

public class AutoClickSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final Activity activity;

    public AutoClickSwitchListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // The conditions short-circuit left to right, so the stored string is read only once
            // accessibility passes, and it is read separately for the emptiness test and the
            // suffix test.
            if (skipAdHelper.getInstance().isAccessibilityEnabled(activity) && !AppUtils2.getString(decode("").intern()).isEmpty() &&
                    AppUtils2.getString(decode("").intern()).endsWith(
                            decode("").intern())) {
                activity.startService(new Intent().setClass(compoundButton.getContext(), AutoClickService.class));
            } else {
                Toast.makeText(activity, decode("").intern(), Toast.LENGTH_SHORT).show();
                // Turning the switch back off keeps its state in line with the service, which was
                // never started on this path.
                compoundButton.setChecked(false);
            }
        } else {
            activity.stopService(new Intent().setClass(compoundButton.getContext(), AutoClickService.class));
        }
    }

    // Unmasks a string: three rotating XOR keys, every fourth char inverted.
    private static String decode(String s) {
        // Casting the XOR result to char keeps only its low 16 bits, so higher key bits have no
        // effect: 0x37a17 acts as 0x7a17.
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x37a17));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x582cbf9e));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x527a9905));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
