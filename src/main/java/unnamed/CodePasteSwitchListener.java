/*
 * When the switch is toggled, stores 1 or 0 under the key built by decodeString. The same key and
 * the boolean state are then sent to ProviderBridge2 with the application context.
 */
package unnamed;

import android.widget.CompoundButton;

import com.altaza.startUp.activity.extend.CodeActivity;

public class CodePasteSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final CodeActivity activity;

    public CodePasteSwitchListener(CodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The state is boxed to match setInteger's argument.
        Integer state = isChecked ? 1 : 0;
        // intern returns the pooled instance of the key.
        String compName = decodeString("").intern();
        EventRecorder.setInteger(compName, state);
        // Uses the application context so the call does not hold the activity.
        ProviderBridge2.sendBoolean(activity.getApplicationContext(), compName, isChecked);
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            // The index modulo 4 picks the step. For example, index 1 is XORed with the second
            // constant, while indices 3 and 7 fall to default and are bit-complemented.
            switch (i % 4) {
                case 0:
                    {
                        // The cast to char keeps only the low 16 bits of the XOR result.
                        builder.append((char) (cs[i] ^ 0x522ec));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x59ef335e));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xe3556a05));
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
