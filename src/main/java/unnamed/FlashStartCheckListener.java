/*
 * Handles a switch in FlashStartActivity. It stores the new state as 1 or 0 through EventRecorder
 * under a fixed key, then calls the static FlashStartActivity.updateShortcuts with the owning
 * activity. The value is stored before that call runs.
 */
package unnamed;

import android.widget.CompoundButton;

import com.altaza.startUp.activity.extend.FlashStartActivity;

public class FlashStartCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final FlashStartActivity activity;

    public FlashStartCheckListener(FlashStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checked maps to 1 and unchecked to 0, boxed as Integer.
        Integer state = isChecked ? 1 : 0;
        EventRecorder.setInteger(decodeString("").intern(), state);
        FlashStartActivity.updateShortcuts(activity);
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x4b3d8));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x59c5c392));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x6d86448c));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }
}
