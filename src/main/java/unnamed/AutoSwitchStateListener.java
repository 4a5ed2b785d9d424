/*
 * Reacts to a compound button toggle by turning the checked flag into 1 or 0 and storing it
 * through EventRecorder under a key built by decode. The same flag is then forwarded as a boolean
 * through ProviderBridge2 with the activity's application context. The key is rebuilt and interned
 * on every toggle, and that one string is used for both calls.
 */
package unnamed;

import android.widget.CompoundButton;

import com.altaza.startUp.activity.extend.AutoLogicActivity;

/**
 * 自动切换状态的监听器
 */
public class AutoSwitchStateListener implements CompoundButton.OnCheckedChangeListener {

    public final AutoLogicActivity activity;

    public AutoSwitchStateListener(AutoLogicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Integer state = isChecked ? 1 : 0;
        String key = decode("").intern();
        EventRecorder.setInteger(key, state);
        final boolean wrapState = isChecked;
        ProviderBridge2.sendBoolean(activity.getApplicationContext(), key, wrapState);
    }

    // 按位置异或还原字符串
    private static String decode(String text) {
        StringBuilder result = new StringBuilder();
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            // The position modulo 4 picks the transform. Slots 0 to 2 XOR the char with a constant
            // and cast back to char, which keeps only the low 16 bits; slot 3 inverts every bit.
            int slot = i % 4;
            if (slot == 0) {
                result.append((char) (c ^ 0x48e51));
            } else if (slot == 1) {
                result.append((char) (c ^ 0x588fcd64));
            } else if (slot == 2) {
                result.append((char) (c ^ 0xef3dd615));
            } else {
                result.append((char) ~c);
            }
        }
        return result.toString();
    }
}
