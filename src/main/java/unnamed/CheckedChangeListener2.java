/*
 * Stores a compound button's new checked state under one key in two places: as the integer 1 or 0
 * through EventRecorder, and as a boolean through ProviderBridge2 using the activity's application
 * context. The key is rebuilt by decodeString on every toggle.
 */
package unnamed;

import android.widget.CompoundButton;

import com.altaza.startUp.activity.extend.CodeActivity;

public class CheckedChangeListener2 implements CompoundButton.OnCheckedChangeListener {
    /**
     * Used only to reach the application context when a toggle is forwarded.
     */
    public final CodeActivity activity;

    public CheckedChangeListener2(CodeActivity activity) {
        this.activity = activity;
    }

    /**
     * Rebuilds a string one char at a time: positions 0, 1 and 2 of each group of four are XORed
     * with their own key constant, and the fourth is bitwise inverted. Each result is narrowed to
     * char, so only the low 16 bits of a key take effect, and the output has the input's length.
     */
    private static String decodeString(String encoded) {
        int keyChar;
        StringBuilder stringBuilder = new StringBuilder();
        char[] charArray = encoded.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            switch (i % 4) {
                case 0x0:
                    keyChar = 0x31953;
                    stringBuilder.append((char) (charArray[i] ^ keyChar));
                    break;
                case 0x1:
                    keyChar = 0x580ea173;
                    stringBuilder.append((char) (charArray[i] ^ keyChar));
                    break;
                case 0x2:
                    keyChar = 0xe8d69f09;
                    stringBuilder.append((char) (charArray[i] ^ keyChar));
                    break;
                default:
                    stringBuilder.append((char) ~charArray[i]);
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // EventRecorder gets the state as a number: checked becomes 1 and unchecked becomes 0.
        Integer toValueType = isChecked ? 1 : 0;
        // intern() returns the pooled instance, so every toggle passes the same String object as
        // the key.
        String KEY = decodeString("").intern();
        EventRecorder.setInteger(KEY,toValueType);
        ProviderBridge2.sendBoolean(activity.getApplicationContext(), KEY, isChecked);
    }
}
