/*
 * Opens the settings screen for a tapped app row. It reads the package name from the row's
 * pack_view text, starts AppSettingActivity for a result with request code 100, and plays a scale
 * animation.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.altaza.startUp.R;
import com.altaza.startUp.activity.AppListActivity;
import com.altaza.startUp.activity.AppSettingActivity;

public class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final AppListActivity activity;

    public ListItemClickListener(AppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView packageView = view.findViewById(R.id.pack_view);
        // A row without a pack_view child is ignored, so the click does nothing rather than
        // throwing.
        if (packageView == null) {
            return;
        }
        String currentPackage = packageView.getText().toString();
        Intent intent = new Intent();
        // The package travels as an extra under a decoded key, and the receiving screen has to
        // read the same key.
        intent.putExtra(decodeString("").intern(), currentPackage);
        intent.setClass(activity, AppSettingActivity.class);
        // 100 is the request code that comes back in the activity's result callback.
        activity.startActivityForResult(intent, 100);
        // overridePendingTransition applies only when called right after starting the activity.
        activity.overridePendingTransition(R.anim.scale_out_center,
                R.anim.scale_in_center);
    }

    // Reverses the per-position character mask applied to obfuscated strings
    private static String decodeString(String ciphertext) {
        // Index mod 4 picks one of three masks or bit inversion; chars keep the low 16 bits.
        StringBuilder sb = new StringBuilder();
        char[] chars = ciphertext.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x2c6d6));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x56c9bdac));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0xdf1caf33));
                    break;
                default:
                    sb.append((char) ~chars[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
