/*
 * Fills one list row from the adapter's cursor. It reads columns 2 to 5 by index and sets the row
 * texts. It sets the check box from the usage store and attaches an AppCheckClickListener for that
 * package. The icon is handed off to the activity's handler as a message, so binding never fetches
 * the icon itself.
 */
package unnamed;

import android.database.Cursor;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.altaza.startUp.activity.AppListActivity;

public class AppListViewBinder implements CursorListAdapter.OnGetViewListener {

    public final AppListActivity activity;

    public AppListViewBinder(AppListActivity appListActivity) {

        this.activity = appListActivity;
    }

    @Override
    public void onGetView(Cursor cursor, int position, View convertView) {

        ImageView mImageView = convertView.findViewById(2131296483);
        TextView title_ = convertView.findViewById(2131296711);
        TextView desc = convertView.findViewById(2131296706);
        TextView packageName = convertView.findViewById(2131296589);
        CheckBox mCheckBox = convertView.findViewById(2131296501);
        // The cursor is shared by all rows, so it must be moved to this position before any
        // getString. Indexes 2 to 5 depend on the query's column order: 2 description, 3 title, 4
        // package, 5 start flag.
        cursor.moveToPosition(position);
        String custom_desc = cursor.getString(2);
        String package_name = cursor.getString(4);
        String is_start = cursor.getString(5);
        // Checked means the stored value for this package is 0, which AppCheckClickListener writes
        // when the start flag does not match its marker.
        mCheckBox.setChecked(PackageStatsStore.getPackageValueInDb(AppListActivity.getUsageStore(activity), package_name, decode("").intern()) == 0);
        // Not focusable, so a tap on the rest of the row still reaches the list's item click
        // listener instead of being taken by the box.
        mCheckBox.setFocusable(false);
        mCheckBox.setOnClickListener(new AppCheckClickListener(this, is_start, package_name));
        // An empty description hides the view entirely (GONE) instead of leaving a blank gap in
        // the row.
        desc.setVisibility(custom_desc.equals("".intern()) ? TextView.GONE : TextView.VISIBLE);
        desc.setText(custom_desc);
        packageName.setText(package_name);
        title_.setText(cursor.getString(3));

        // The icon is loaded asynchronously by the activity's handler
        Message message = new Message();
        // The handler must unpack obj in this order: the target ImageView first, then the package
        // name. The row position travels in arg1.
        Object[] objects = {mImageView, package_name};
        message.what = 0;
        message.arg1 = position;
        message.obj = objects;
        AppListActivity.getHandler(activity).sendMessage(message);
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(final String s) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < s.toCharArray().length; i++ ) {
            switch (i % 4) {
                case 3:
                    builder.append((char) (~s.toCharArray()[i]));
                    break;
                case 2:
                    builder.append((char) (s.toCharArray()[i] ^ (0xdad89013)));
                    break;
                case 1:
                    builder.append((char) (s.toCharArray()[i] ^ (0x5838e721)));
                    break;
                case 0:
                    builder.append((char) (s.toCharArray()[i] ^ (0x38e41)));
                    break;
            }
        }
        return builder.toString();
    }
}
