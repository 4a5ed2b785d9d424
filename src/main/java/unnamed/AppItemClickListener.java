/*
 * Opens the per-app settings screen for a tapped row. It reads the package name text from the row,
 * passes it as an Intent extra and starts AppSettingActivity for a result with request code 100.
 * It then swaps in a custom transition.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.altaza.startUp.activity.AppListActivity;
import com.altaza.startUp.activity.AppSettingActivity;

public class AppItemClickListener implements AdapterView.OnItemClickListener {

    public final AppListActivity activity;

    public AppItemClickListener(AppListActivity appListActivity) {

        activity = appListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // This is the same view id that AppListViewBinder fills with the package name.
        TextView tv = view.findViewById(2131296589);
        // A row without this view is ignored instead of causing a NullPointerException on getText.
        if (tv == null) return;

        String item = tv.getText().toString();
        Intent intent = new Intent();
        intent.putExtra(decode("").intern(), item);
        intent.setClass(activity, AppSettingActivity.class);
        // The activity gets 100 back as the request code in onActivityResult when the settings
        // screen finishes.
        activity.startActivityForResult(intent, 100);
        // Must come right after starting the activity; the two animation resource ids replace the
        // default enter and exit transitions.
        activity.overridePendingTransition(2130771998, 2130771999);
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(final String s) {
        // Same per-index scheme as the other listeners, but with its own three XOR constants, so a
        // string only round-trips through the decode of the class it belongs to.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < s.toCharArray().length; i++ ) {
            switch (i % 4) {
                case 3:
                    builder.append((char) (~s.toCharArray()[i]));
                    break;
                case 2:
                    builder.append((char) (s.toCharArray()[i] ^ (0x44ced41e)));
                    break;
                case 1:
                    builder.append((char) (s.toCharArray()[i] ^ (0x5857dc3e)));
                    break;
                case 0:
                    builder.append((char) (s.toCharArray()[i] ^ (0x3f532)));
                    break;
            }
        }
        return builder.toString();
    }
}
