/*
 * Fills one list row on each adapter getView call. It reads title, label, package and start flag
 * from cursor columns 2 to 5, checks the toggle when the package's stored value is 0, and attaches
 * a CheckBoxClickListener. Icon loading is handed to the activity's handler as a message whose
 * what is 0, arg1 is the position and obj holds the ImageView and package.
 */
package unnamed;

import android.database.Cursor;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.altaza.startUp.R;
import com.altaza.startUp.activity.AppListActivity;

public class CursorRowBinder implements CursorListAdapter.OnGetViewListener {
    public final AppListActivity activity;

    public CursorRowBinder(AppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetView(Cursor cursor, int position, View view) {
        final ImageView imageView = view.findViewById(R.id.image_view);
        final TextView textView = view.findViewById(R.id.title_view);
        TextView hintView = view.findViewById(R.id.hint_view);
        TextView packView = view.findViewById(R.id.pack_view);
        CheckBox toggleCb = view.findViewById(R.id.toggle_cb);
        // The cursor is shared by all rows, so it must be moved to this row before reading;
        // columns 2 to 5 depend on the query's column order.
        cursor.moveToPosition(position);
        String title = cursor.getString(2);
        String pack = cursor.getString(4);
        String is_start = cursor.getString(5);
        // Checked means a stored 0; a stored 1 leaves the box unchecked.
        toggleCb.setChecked(PackageStatsStore.getPackageValueInDb(AppListActivity.getUsageStore(activity), pack, decodeString("").intern()) == 0);
        // A focusable child inside a list item stops the ListView's item click from firing, so
        // focus is turned off.
        toggleCb.setFocusable(false);
        // A new listener on each bind captures this row's package and flag even when the view is
        // recycled for another row.
        toggleCb.setOnClickListener(new CheckBoxClickListener(this, is_start, pack));
        // An empty title hides the hint line; a null title would make equals throw.
        hintView.setVisibility(title.equals("") ? View.GONE : View.VISIBLE);
        hintView.setText(title);
        packView.setText(pack);
        textView.setText(cursor.getString(3));

        // Only the ImageView and package travel in the message; the handler decides how the icon
        // is loaded.
        Message msg = new Message();
        Object[] objects = new Object[]{imageView, pack};
        msg.what = 0;
        msg.arg1 = position;
        msg.obj = objects;
        AppListActivity.getHandler(activity).sendMessage(msg);
    }

    // Reverses the per-position character mask applied to obfuscated strings
    private static String decodeString(String ciphertext) {
        // XOR per index mod 4, inversion at mod 4 of 3, result truncated to 16 bits per char.
        StringBuilder sb = new StringBuilder();
        char[] chars = ciphertext.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x26d01));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x56a2a5c5));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0x476b4926));
                    break;
                default:
                    sb.append((char) ~chars[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
