/*
 * Mirrors a switch's state in two stores on each change. It records 1 or 0 through
 * EventRecorder.setInteger, then sends the boolean through ProviderBridge2 with the application
 * context, both under the same key.
 */
package unnamed;

import android.widget.CompoundButton;

import com.altaza.startUp.activity.extend.CodeActivity;

public class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    private static String decodeString(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] toCharArray = str.toCharArray();
        for (int i = 0; i < toCharArray.length; i++) {
            switch (i % 4) {
                case 0:
                    stringBuilder.append((char) (toCharArray[i] ^ 279389));
                    break;
                case 1:
                    stringBuilder.append((char) (toCharArray[i] ^ 1484000096));
                    break;
                case 2:
                    stringBuilder.append((char) (toCharArray[i] ^ -1398890436));
                    break;
                default:
                    stringBuilder.append((char) (toCharArray[i] ^ -1));
                    break;
            }
        }
        return stringBuilder.toString();
    }

    public final CodeActivity activity;

    public SwitchListener(CodeActivity codeActivity) {
        activity = codeActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked maps to 1 and unchecked to 0.
        Integer valueOf = isChecked ? 1 : 0;
        // The key is built once and used for both calls, so the two stores always share it.
        // decodeString XORs each character with one of four constants chosen by its index mod 4.
        String intern = decodeString("").intern();
        EventRecorder.setInteger(intern, valueOf);
        // The recorder is written first, then the bridge call passes the raw boolean rather than
        // the 1/0 value.
        ProviderBridge2.sendBoolean(activity.getApplicationContext(), intern, isChecked);
    }
}
