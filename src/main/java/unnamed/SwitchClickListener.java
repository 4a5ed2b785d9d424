/*
 * Saves a settings switch's new state. It finds the row's label and delay texts beside the switch
 * and writes 0 or 1 into the matching database rows. It then closes the helper and sends true
 * through ProviderBridge2 on the application context.
 */
package unnamed;

import android.content.ContentValues;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

public class SwitchClickListener implements View.OnClickListener {
    public final SettingViewBinder settingViewBinder;

    public SwitchClickListener(SettingViewBinder settingViewBinder) {
        this.settingViewBinder = settingViewBinder;
    }

    @Override
    public void onClick(View view) {
        // The switch and both TextViews must share this parent; otherwise findViewById returns
        // null and the casts or getText calls fail.
        View layout = (View) view.getParent();
        TextView textView = (TextView) layout.findViewById(R.id.setting_text);
        TextView delayTextView = (TextView) layout.findViewById(R.id.setting_delay_text);
        if (textView.getText() == null || delayTextView.getText() == null) {
            return;
        }
        String text = textView.getText().toString();
        String delay = delayTextView.getText().toString();
        // The mapping is inverted: a checked switch stores 0, and an unchecked one stores 1.
        int value = ((SwitchCompat) view).isChecked() ? 0 : 1;
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(settingViewBinder.context);
        ContentValues values = new ContentValues();
        values.put(decodeString("").intern(), value);
        // The selection arguments are the row's label text followed by its delay text, in that
        // order.
        dbHelper.update(decodeString("").intern(), values,
                decodeString("").intern(), new String[]{text, delay});
        dbHelper.close();
        ProviderBridge2.sendBoolean(settingViewBinder.context.getApplicationContext(), decodeString("").intern(), true);
    }

    /**
     * Maps chars by index mod 4 with XOR constants, or a bitwise NOT at every fourth index.
     */
    private static String decodeString(String argstr){
        StringBuilder res = new StringBuilder();
        char[] arg = argstr.toCharArray();
        for (int i = 0;i < arg.length; i++){
            switch (i%4){
                case 0:
                    res.append((char)(arg[i]^0x03790a));
                    break;
                case 1:
                    res.append((char)(arg[i]^0x582cb4b9));
                    break;
                case 2:
                    res.append((char)(arg[i]^0x5279438a));
                    break;
                default:
                    res.append((char)(~arg[i]));
                    break;
            }
        }
        return res.toString();
    }
}
