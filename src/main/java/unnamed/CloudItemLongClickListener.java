/*
 * Responds to a long press on a cloud list row. It reads two integer columns at that row from the
 * activity's shared cursor. It shows a confirmation dialog only when column 2 equals the value
 * from AppUtils2.getInt, or when that value is 100000. Confirming the dialog passes column 1 to
 * DeleteConfirmListener.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.altaza.startUp.activity.CustomCloudActivity;

public class CloudItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final CustomCloudActivity activity;

    public CloudItemLongClickListener(CustomCloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The row after the last cursor entry has no record behind it
        if (position == CustomCloudActivity.getCursor(activity).getCount()) {
            // Returning true consumes the press on this extra row, so no dialog is built for it.
            return true;
        }
        // The cursor belongs to the activity, so this move also shifts its position for every
        // other reader.
        CustomCloudActivity.getCursor(activity).moveToPosition(position);
        int uid = CustomCloudActivity.getCursor(activity).getInt(2);
        int cid = CustomCloudActivity.getCursor(activity).getInt(1);
        int imeiUid = AppUtils2.getInt(decodeString("").intern(), 0);
        if (uid == imeiUid || imeiUid == 100000) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(view.getContext());
            alertDialog.setTitle(decodeString("").intern());
            alertDialog.setMessage(decodeString("").intern());
            alertDialog.setPositiveButton(decodeString("").intern(), new DeleteConfirmListener(this, cid));
            alertDialog.setNegativeButton(decodeString("").intern(), null).show();
        }
        // Returning false leaves the long press unconsumed, whether or not the dialog was shown.
        return false;
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String s) {
        // The index mod 4 picks the step: a XOR with one of three masks, or a bitwise NOT at 3.
        // The (char) cast keeps only the low 16 bits of each result.
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x3e48f));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x58560287));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x42fcfe62));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
